/*
 * Holds the signed-in user's session data, which Gson fills from the API's snake_case keys.
 * Preferences keeps the whole object as JSON under its session key. Preferences also falls back to
 * this object's last used shopping list id when no active list has been picked.
 */
package com.velrivel.android.consumer.model.user.me;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, as the API gives it and the session keeps it.
 */
public class Me {
    @SerializedName("selected_store_id")
    private String selectedStoreId;
    @SerializedName("store_card_number")
    private String storeCardNumber;
    @SerializedName("store_card_id")
    private String storeCardId;
    /**
     * This stays false when the JSON has no such key, since Gson leaves the field at its default.
     */
    @SerializedName("store_card_has_pin")
    private boolean storeCardHasPin;
    /**
     * Preferences.getActiveListId returns this only when no list id has been stored as the active
     * one.
     */
    @SerializedName("last_used_shopping_list_id")
    private String lastUsedShoppingListId;

    public String getSelectedStoreId() {
        return selectedStoreId;
    }

    public String getStoreCardNumber() {
        return storeCardNumber;
    }

    public String getStoreCardId() {
        return storeCardId;
    }

    /** Whether the store's card takes a PIN. */
    public boolean hasStoreCardPin() {
        return storeCardHasPin;
    }

    public void setStoreCardNumber(String storeCardNumber) {
        this.storeCardNumber = storeCardNumber;
    }

    public String getLastUsedShoppingListId() {
        return lastUsedShoppingListId;
    }

    /**
     * The setter changes only this object; the new id lasts across runs only once the object is
     * saved again with Preferences.setUserMeSessions.
     */
    public void setLastUsedShoppingListId(String lastUsedShoppingListId) {
        this.lastUsedShoppingListId = lastUsedShoppingListId;
    }
}

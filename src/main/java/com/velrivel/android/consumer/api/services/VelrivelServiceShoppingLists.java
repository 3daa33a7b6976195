package com.velrivel.android.consumer.api.services;

import android.content.Context;

import com.velrivel.android.consumer.model.shopping.ShoppingLists;
import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItem;
import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItems;
import com.velrivel.android.consumer.utils.Params;
import com.velrivel.android.consumer.utils.Preferences;

import java.util.HashMap;

import rx.Observable;

/**
 * The store API's calls on the items of the active shopping list.
 */
public class VelrivelServiceShoppingLists {
    /**
     * The active list's id (Preferences.getActiveListId); when none is known, the user's first
     * list, which then becomes the active one.
     */
    public static Observable<String> getActiveListId(Context context) {
        String id = Preferences.getActiveListId(context);
        if (id != null) {
            return Observable.just(id);
        }
        return VelrivelService.<ShoppingLists>request(context, "GET", "shopping_lists", new Params<String, String>(context), ShoppingLists.class)
            .map(lists -> {
                Preferences.setActiveListId(context, lists.getItems().get(0).getId());
                return lists.getItems().get(0).getId();
            });
    }

    /** The active list's items. */
    public static Observable<ShoppingListItems> getListItems(Context context) {
        return getActiveListId(context).flatMap(listId -> VelrivelService.<ShoppingListItems>request(context, "GET",
            "shopping_lists/" + listId + "/items", new Params<String, String>(context), ShoppingListItems.class));
    }

    /** Puts the product on the active list in that quantity; answers the item. */
    public static Observable<ShoppingListItem> updateListItem(Context context, String productId, double quantity) {
        HashMap<String, Object> params = new Params<>(context);
        params.put("quantity", quantity);
        return getActiveListId(context).flatMap(listId -> VelrivelService.<ShoppingListItem>request(context, "PUT",
            "shopping_lists/" + listId + "/items/" + productId, params, ShoppingListItem.class));
    }

    /** Takes the product off the active list; answers the item, now of quantity 0. */
    public static Observable<ShoppingListItem> removeListItem(Context context, String productId) {
        return getActiveListId(context).flatMap(listId -> VelrivelService.<ShoppingListItem>request(context, "DELETE",
            "shopping_lists/" + listId + "/items/" + productId, new Params<String, String>(context), ShoppingListItem.class));
    }
}

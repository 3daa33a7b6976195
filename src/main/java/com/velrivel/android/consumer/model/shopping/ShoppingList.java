package com.velrivel.android.consumer.model.shopping;

/**
 * One of the user's shopping lists, as the API gives it.
 */
public class ShoppingList {
    private String id;

    public String getId() {
        return id;
    }
}

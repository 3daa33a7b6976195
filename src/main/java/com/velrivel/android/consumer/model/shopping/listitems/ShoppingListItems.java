package com.velrivel.android.consumer.model.shopping.listitems;

import java.util.List;

/**
 * The items of a shopping list, as the API gives them ({"items": [...]}).
 */
public class ShoppingListItems {
    private List<ShoppingListItem> items;

    public List<ShoppingListItem> getItems() {
        return items;
    }
}

package com.velrivel.android.consumer.model.shopping.listitems;

import com.velrivel.android.consumer.model.products.Product;

/**
 * An item of a shopping list, as the API gives it: the product and how many of it the list holds.
 */
public class ShoppingListItem {
    private Product product;
    private double quantity;

    public Product getProduct() {
        return product;
    }

    public double getQuantity() {
        return quantity;
    }
}

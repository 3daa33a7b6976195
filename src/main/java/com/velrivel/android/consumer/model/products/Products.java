package com.velrivel.android.consumer.model.products;

import java.util.List;

/**
 * A page of products, as the API gives it ({"items": [...]}).
 */
public class Products {
    private List<Product> items;

    public List<Product> getItems() {
        return items;
    }
}

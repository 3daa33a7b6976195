package com.velrivel.android.consumer.model.products.searchsuggestions;

/**
 * A department suggested for a search text: its id, name and path (its ancestors' names and its
 * own, e.g. "Produce > Fresh Fruit").
 */
public class Department {
    private String id;
    private String name;
    private String path;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}

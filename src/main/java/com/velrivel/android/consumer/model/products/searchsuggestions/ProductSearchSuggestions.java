package com.velrivel.android.consumer.model.products.searchsuggestions;

import java.util.List;

/**
 * The API's search suggestions for a text: the matching query terms (q), then the matching
 * departments.
 */
public class ProductSearchSuggestions {
    private List<String> q;
    private List<Department> departments;

    public List<String> getQ() {
        return q;
    }

    public List<Department> getDepartments() {
        return departments;
    }
}

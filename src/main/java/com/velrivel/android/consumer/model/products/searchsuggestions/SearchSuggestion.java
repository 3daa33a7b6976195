package com.velrivel.android.consumer.model.products.searchsuggestions;

/**
 * One row of the search dropdown: a query term (empty id and path) or a department.
 */
public class SearchSuggestion {
    private String id;
    private String name;
    private String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The row's text, and the text the dropdown's own completion puts in the field. */
    @Override
    public String toString() {
        return name;
    }
}

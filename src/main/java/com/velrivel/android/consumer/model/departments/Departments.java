package com.velrivel.android.consumer.model.departments;

import java.util.List;

/**
 * A list of departments, as the API gives it ({"items": [...]}).
 */
public class Departments {
    private List<Department> items;

    public Departments(List<Department> items) {
        this.items = items;
    }

    public List<Department> getItems() {
        return items;
    }
}

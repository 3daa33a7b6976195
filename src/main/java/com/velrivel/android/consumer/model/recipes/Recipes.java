package com.velrivel.android.consumer.model.recipes;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of recipes, as the API gives it ({"items": [...]}); empty, not null, when made here.
 */
public class Recipes {
    private List<Recipe> items = new ArrayList<>();

    public List<Recipe> getItems() {
        return items;
    }
}

package com.velrivel.android.consumer.model.recipes;

/**
 * The API's answer to a change of a recipe favourite: whether the recipe is now a favourite.
 */
public class RecipeFavorite {
    private boolean favorite;

    public boolean getFavorite() {
        return favorite;
    }
}

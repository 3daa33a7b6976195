package com.velrivel.android.consumer.api.services;

import android.content.Context;

import com.velrivel.android.consumer.model.recipes.RecipeFavorite;
import com.velrivel.android.consumer.utils.Params;

import java.util.HashMap;

import rx.Observable;

/**
 * The store API's calls about the signed-in user.
 */
public class VelrivelServiceUsers {
    /** Makes the recipe one of the user's favourites, or no longer one. */
    public static Observable<RecipeFavorite> postUserFavoritesRecipes(Context context, String recipeId, boolean favorite) {
        HashMap<String, Object> params = new Params<>(context);
        params.put("recipe_id", recipeId);
        params.put("favorite", favorite);
        return VelrivelService.request(context, "POST", "users/me/favorites/recipes", params, RecipeFavorite.class);
    }
}

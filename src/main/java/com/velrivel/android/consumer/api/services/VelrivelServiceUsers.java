package com.velrivel.android.consumer.api.services;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velrivel.android.consumer.model.recipes.RecipeFavorite;
import com.velrivel.android.consumer.model.user.me.Me;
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

    /** The signed-in user as the API keeps it, store card included. */
    public static Observable<Me> getUserMe(Context context) {
        return VelrivelService.request(context, "GET", "users/me", new Params<String, String>(context), Me.class);
    }

    /** Adds the user's store card; a null PIN is not sent. Answers with the card. */
    public static Observable<JsonObject> createUserStoreCards(Context context, String number, String pin) {
        HashMap<String, String> params = new Params<>(context);
        params.put("number", number);
        params.put("pin", pin);
        return VelrivelService.request(context, "POST", "users/me/store_cards", params, JsonObject.class);
    }

    /** Changes the card's number, and its PIN unless that is null. Answers with the card. */
    public static Observable<JsonObject> updateUserStoreCards(Context context, String id, String number, String pin) {
        HashMap<String, String> params = new Params<>(context);
        params.put("number", number);
        params.put("pin", pin);
        return VelrivelService.request(context, "PUT", "users/me/store_cards/" + id, params, JsonObject.class);
    }

    /** Removes the card. Answers with the card removed. */
    public static Observable<JsonObject> deleteUserStoreCard(Context context, String id) {
        return VelrivelService.request(context, "DELETE", "users/me/store_cards/" + id, new Params<String, String>(context), JsonObject.class);
    }
}

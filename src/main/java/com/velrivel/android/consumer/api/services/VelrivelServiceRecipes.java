package com.velrivel.android.consumer.api.services;

import android.content.Context;

import com.velrivel.android.consumer.model.departments.Departments;
import com.velrivel.android.consumer.model.recipes.Recipes;
import com.velrivel.android.consumer.utils.Params;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The store API's recipe calls.
 */
public class VelrivelServiceRecipes {
    public static final int GRID_PAGE = 30;

    /** The store's recipe departments (store_id; category_ids narrows them to that department's). */
    public static Observable<Departments> getRecipeDepartments(Context context, HashMap<String, String> params) {
        return VelrivelService.request(context, "GET", "recipes/departments", params, Departments.class);
    }

    /**
     * Every recipe that matches the query and params, in any sub-department too: what tells which
     * departments hold matches.
     */
    public static Observable<Recipes> getFilteredRecipeDepartments(Context context, HashMap<String, String> params, String query) {
        Map<String, String> all = new HashMap<>(params);
        all.put("q", query != null ? query : "");
        all.put("category_id_cascade", "true");
        return VelrivelService.request(context, "GET", "recipes", all, Recipes.class);
    }

    /** Recipes by category_ids, q, limit, filter flags and sort, as params give them. */
    public static Observable<Recipes> getRecipesByDepartments(Context context, HashMap<String, String> params) {
        return VelrivelService.request(context, "GET", "recipes", params, Recipes.class);
    }

    /**
     * One page of the recipe grid: the department's recipes (all the store's without one), sub-
     * departments included, skip recipes in.
     */
    public static Observable<Recipes> getRecipeGrid(Context context, String storeId, String departmentId, String q, int skip) {
        HashMap<String, String> params = new Params<>(context);
        params.put("store_id", storeId != null ? storeId : "");
        if (departmentId != null) {
            params.put("category_ids", departmentId);
        }
        params.put("category_id_cascade", "true");
        params.put("q", q);
        params.put("skip", String.valueOf(skip));
        params.put("limit", String.valueOf(GRID_PAGE));
        return VelrivelService.request(context, "GET", "recipes", params, Recipes.class);
    }
}

package com.velrivel.android.consumer.api.services;

import android.content.Context;

import com.velrivel.android.consumer.model.departments.Departments;
import com.velrivel.android.consumer.model.products.Products;
import com.velrivel.android.consumer.model.products.searchsuggestions.ProductSearchSuggestions;
import com.velrivel.android.consumer.utils.Params;
import com.google.gson.JsonObject;

import java.util.HashMap;

import rx.Observable;

/**
 * The store API's product calls.
 */
public class VelrivelServiceProducts {
    /**
     * The filter tags of a store's products (optionally of one department and its
     * sub-departments): one array per include_&lt;type&gt;=true parameter, named as the type, and
     * "ranges" as the products' lowest and highest unit price.
     */
    public static Observable<JsonObject> getTags(Context context, HashMap<String, String> params) {
        return VelrivelService.request(context, "GET", "products/tags", params, JsonObject.class);
    }

    /** The store's product departments (store_id), each with the count of products it holds. */
    public static Observable<Departments> getProductDepartments(Context context, HashMap<String, String> params) {
        return VelrivelService.request(context, "GET", "products/departments", params, Departments.class);
    }

    /** Suggestions for a search text: the store's product names and departments that hold it. */
    public static Observable<ProductSearchSuggestions> getProductSearchSuggestions(Context context, String storeId, String text) {
        HashMap<String, String> params = new Params<>(context);
        params.put("store_id", storeId);
        params.put("q", text);
        return VelrivelService.request(context, "GET", "products/search_suggestions", params, ProductSearchSuggestions.class);
    }

    /**
     * Products as params ask (store_id; department_id, with its sub-departments when
     * department_id_cascade is true; q; sort; skip and limit), each with its quantity on the
     * active shopping list.
     */
    public static Observable<Products> getProducts(Context context, HashMap<String, String> params) {
        return VelrivelServiceShoppingLists.getActiveListId(context).flatMap(listId -> {
            HashMap<String, String> all = new HashMap<>(params);
            all.put("shopping_list_id", listId);
            return VelrivelService.<Products>request(context, "GET", "products", all, Products.class);
        });
    }
}

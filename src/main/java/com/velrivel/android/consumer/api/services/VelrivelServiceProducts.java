package com.velrivel.android.consumer.api.services;

import android.content.Context;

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
}

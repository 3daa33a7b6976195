package com.velrivel.android.consumer.utils;

import android.content.Context;

import com.velrivel.android.consumer.api.utils.AppProperties;

import java.util.HashMap;

/**
 * Request parameters, starting with the ones every request carries.
 */
public class Params<K, V> extends HashMap<K, V> {
    @SuppressWarnings("unchecked")
    public Params(Context context) {
        put((K) "api_key", (V) AppProperties.appKey(context, AppProperties.VelrivelURIType.API));
    }
}

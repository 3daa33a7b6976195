package com.velrivel.android.consumer.services;

import android.content.Context;

import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.helper.AlertDialogs;
import com.velrivel.android.consumer.model.error.ResponseError;
import com.velrivel.android.consumer.model.store.Store;
import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.utils.Params;
import com.velrivel.android.consumer.utils.Preferences;
import com.google.gson.JsonObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads a store and makes it the user's store.
 */
public class StoreService {
    private final Context context;

    public StoreService(Context context) {
        this.context = context;
    }

    /**
     * Loads the store; a failure goes to onError, or is shown as a toast when there is none.
     */
    public Subscription getStore(String storeId, Action1<ResponseError> onError, Action1<Store> callback) {
        return VelrivelService.service(
            VelrivelService.<Store>request(context, "GET", "stores/" + storeId, new Params<String, String>(context), Store.class),
            callback,
            onError != null ? onError : error -> AlertDialogs.showToast(context, error.getErrorMessage()));
    }

    /**
     * Loads the store's configuration, keeps both as the user's store, then calls back.
     */
    public Subscription updateStore(Store store, Action1<Store> callback) {
        return VelrivelService.service(
            VelrivelService.<JsonObject>request(context, "GET", "stores/" + store.getId() + "/configuration", new Params<String, String>(context), JsonObject.class),
            configuration -> {
                Preferences.setUserStore(context, store);
                Preferences.setStoreConfiguration(context, new Configuration(configuration));
                callback.call(store);
            },
            error -> AlertDialogs.showToast(context, error.getErrorMessage()));
    }
}

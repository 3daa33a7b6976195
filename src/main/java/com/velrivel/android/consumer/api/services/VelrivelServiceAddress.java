/*
 * Builds requests for the signed-in user's addresses under users/me/addresses, each answered as a
 * UserAddress. The request only runs once the returned Observable is subscribed.
 */
package com.velrivel.android.consumer.api.services;

import android.content.Context;

import com.velrivel.android.consumer.model.useraddress.UserAddress;
import com.velrivel.android.consumer.utils.Params;

import java.util.HashMap;

import rx.Observable;

/**
 * The signed-in user's addresses. Each call answers with the address it created, changed or
 * removed.
 */
public class VelrivelServiceAddress {
    public static Observable<UserAddress> createAddress(Context context, HashMap<String, String> params) {
        // POST sends params as a JSON body.
        return VelrivelService.request(context, "POST", "users/me/addresses", params, UserAddress.class);
    }

    public static Observable<UserAddress> updateAddress(Context context, String id, HashMap<String, String> params) {
        // PUT sends params as a JSON body.
        return VelrivelService.request(context, "PUT", "users/me/addresses/" + id, params, UserAddress.class);
    }

    public static Observable<UserAddress> deleteAddress(Context context, String id) {
        // DELETE sends the Params built from context as query parameters, because request puts
        // non-body params in the URL.
        return VelrivelService.request(context, "DELETE", "users/me/addresses/" + id, new Params<String, String>(context), UserAddress.class);
    }
}

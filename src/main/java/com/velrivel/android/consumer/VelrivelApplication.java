package com.velrivel.android.consumer;

import android.app.Application;

import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.android.consumer.utils.Theme;

import okhttp3.OkHttpClient;

/**
 * The app's Application: one HTTP client for every request, with the response cache of
 * AppProperties, and the theme colours of the saved store configuration.
 */
public class VelrivelApplication extends Application {
    public static OkHttpClient httpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        httpClient = new OkHttpClient.Builder().cache(AppProperties.okhttpCache(this)).build();
        Theme.load(this, Preferences.getStoreConfiguration(this));
    }
}

package com.velrivel.android.consumer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.velrivel.android.consumer.model.store.Store;
import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.model.user.me.Me;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * What the app keeps between runs, in its shared preferences; objects are kept as Gson JSON.
 */
public class Preferences {
    private static final String FILE = "velrivel";
    private static final String STORE = "user.store";
    private static final String STORE_CONFIGURATION = "store.configuration";
    private static final String ME = "user.me";
    private static final String GUEST_LOGIN = "user.guest";
    private static final String ACTIVE_LIST_ID = "shopping.active_list_id";
    private static final String CURRENT_ENV = "api.env";
    private static final String STRING_VALUE = "string.value";
    private static final Gson gson = new Gson();

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static <T> T get(Context context, String key, Class<T> type) {
        String json = preferences(context).getString(key, null);
        return json != null ? gson.fromJson(json, type) : null;
    }

    private static void put(Context context, String key, Object value) {
        preferences(context).edit().putString(key, value != null ? gson.toJson(value) : null).apply();
    }

    public static Store getUserStore(Context context) {
        return get(context, STORE, Store.class);
    }

    public static void setUserStore(Context context, Store store) {
        put(context, STORE, store);
    }

    public static Configuration getStoreConfiguration(Context context) {
        JsonObject json = get(context, STORE_CONFIGURATION, JsonObject.class);
        return json != null ? new Configuration(json) : null;
    }

    public static void setStoreConfiguration(Context context, Configuration configuration) {
        put(context, STORE_CONFIGURATION, configuration != null ? configuration.getJson() : null);
    }

    public static Me getUserMeSessions(Context context) {
        return get(context, ME, Me.class);
    }

    public static void setUserMeSessions(Context context, Me me) {
        put(context, ME, me);
    }

    public static boolean getGuestLogin(Context context) {
        return preferences(context).getBoolean(GUEST_LOGIN, true);
    }

    public static void setGuestLogin(Context context, boolean guest) {
        preferences(context).edit().putBoolean(GUEST_LOGIN, guest).apply();
    }

    public static void setActiveListId(Context context, String listId) {
        preferences(context).edit().putString(ACTIVE_LIST_ID, listId).apply();
    }

    /**
     * The API environment picked for this install; "pre-production" switches AppProperties to the
     * pre-production base.
     */
    public static String getCurrentEnv(Context context) {
        return preferences(context).getString(CURRENT_ENV, null);
    }

    /**
     * The shopping list picked as the active one, else the session's last used list; null when
     * neither is known.
     */
    public static String getActiveListId(Context context) {
        Me me = getUserMeSessions(context);
        return preferences(context).getString(ACTIVE_LIST_ID, me != null ? me.getLastUsedShoppingListId() : null);
    }

    /**
     * Whether the store's sponsored products are tracked: its configuration's "hooklogic" flag.
     */
    public static boolean getHooklogicAvailable(Context context) {
        Configuration configuration = getStoreConfiguration(context);
        return configuration != null && configuration.getJson().has("hooklogic") && configuration.getJson().get("hooklogic").getAsBoolean();
    }

    /**
     * One slot for a string handed from one screen to the next.
     */
    public static void setStringValue(Context context, String value) {
        preferences(context).edit().putString(STRING_VALUE, value).apply();
    }

    public static String getStringValue(Context context) {
        return preferences(context).getString(STRING_VALUE, null);
    }

    /**
     * Facebook's analytics is an outside service that is not rebuilt here: the event is written
     * to the log.
     */
    public static void logFacebookEvent(Context context, String event) {
        logFacebookEvent(context, event, null);
    }

    public static void logFacebookEvent(Context context, String event, Bundle params) {
        Log.i("Preferences", "facebook event: " + event + (params != null ? " " + params : ""));
    }
}

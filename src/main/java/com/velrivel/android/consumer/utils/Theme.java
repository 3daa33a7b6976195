/*
 * Holds the store's colours in static fields that load fills from a store configuration. Any key
 * the configuration lacks, and every key when the configuration is null, falls back to the app's
 * colour resources. Screens read the fields directly, so load has to run before they theme their
 * views; until then every field is 0. hudDismiss closes a progress HUD only when there is one and
 * it is showing.
 */
package com.velrivel.android.consumer.utils;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * The store's colours, which every screen reads when it themes its views.
 */
public class Theme {
    /**
     * These static fields are shared by every screen and are overwritten together by each call to
     * load.
     */
    public static int navBarColor;
    public static int primaryColor;
    public static int primaryDarkColor;
    public static int secondaryColor;
    public static int favoriteColor;

    /**
     * Starts from the app's colours and takes each one the configuration's "colors" object gives
     * (e.g. {"primary": "#2E7D32"}).
     */
    public static void load(Context context, Configuration configuration) {
        navBarColor = color(context, configuration, "navBar", R.color.colorNavBar);
        primaryColor = color(context, configuration, "primary", R.color.colorPrimary);
        primaryDarkColor = color(context, configuration, "primaryDark", R.color.colorPrimaryDark);
        secondaryColor = color(context, configuration, "secondary", R.color.colorSecondary);
        favoriteColor = color(context, configuration, "favorite", R.color.colorFavorite);
    }

    /**
     * The colour comes from "colors"[key] only when the configuration, a "colors" JSON object and
     * that key all exist; otherwise it comes from the resource. For example, "#2E7D32" parses to
     * opaque green, while a string Color.parseColor cannot read throws IllegalArgumentException
     * instead of falling back.
     */
    private static int color(Context context, Configuration configuration, String key, int defaultColor) {
        JsonObject json = configuration != null ? configuration.getJson() : null;
        if (json != null && json.has("colors") && json.get("colors").isJsonObject()
                && json.getAsJsonObject("colors").has(key)) {
            return Color.parseColor(json.getAsJsonObject("colors").get(key).getAsString());
        }
        return ContextCompat.getColor(context, defaultColor);
    }

    public static void hudDismiss(KProgressHUD hud) {
        // Checks for null and for showing first, so calling this twice or before the HUD is shown
        // does nothing.
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }
}

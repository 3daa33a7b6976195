/*
 * Reads app settings from "pathmark.properties" through PropertiesReader and turns them into base
 * URIs, keys, feature flags and splash settings. Each lookup method makes a new reader and loads
 * the file on every call, so nothing is kept between calls. Most string getters fall back to ""
 * when their key is absent, while getValue returns null. Boolean getters fall back to a fixed
 * default. apiUri also checks Preferences for the current environment and, for WORDPRESS, the
 * saved store configuration.
 */
package com.velrivel.android.consumer.api.utils;

import android.content.Context;

import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.android.consumer.utils.PropertiesReader;
import com.google.gson.JsonObject;

import java.util.Properties;

import okhttp3.Cache;

public class AppProperties {
    /**
     * Builds an OkHttp response cache in the app's cache directory, capped at 10 * 1024 * 1024 =
     * 10,485,760 bytes. A new Cache object is made on every call.
     */
    public static Cache okhttpCache(Context context) {
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        return new Cache(context.getCacheDir(), cacheSize);
    }

    /**
     * Chooses which base address apiUri builds; appKey handles only API and ASSET and returns null
     * for the other two.
     */
    public enum VelrivelURIType {
        API,
        ASSET,
        API_2,
        WORDPRESS
    }

    /**
     * API and API_2 use "pre_prod_api" when Preferences reports "pre-production" and
     * "api_environment" otherwise; ASSET always uses "asset_environment". The suffix is "/1/" for
     * API and ASSET and "/2/" for API_2, and it is added only when apiVersion is non-empty; the
     * version text itself never enters the URI. Example: api_environment "X" with api_version "3"
     * gives "X/1/", and with no api_version it gives just "X".
     */
    public static String apiUri(Context context, VelrivelURIType type) {
        // Stays "" when the chosen key is absent, so the three properties-based types return an
        // empty string rather than null.
        String uri = "";
        PropertiesReader reader = new PropertiesReader(context);
        Properties pathmark = reader.getProperties("pathmark.properties");

        if (type == VelrivelURIType.API) {

            // The null check keeps equals from running on a null environment. Null or any value
            // other than "pre-production" falls through to the production key.
            if(Preferences.getCurrentEnv(context)!=null && Preferences.getCurrentEnv(context).equals("pre-production")){
                if (pathmark.containsKey("pre_prod_api")) {
                    // apiVersion loads the properties file again, so this branch reads the file
                    // twice.
                    uri = pathmark.getProperty("pre_prod_api")+
                            (apiVersion(context).isEmpty() ? "" : "/1/");
                }

            } else{
                if (pathmark.containsKey("api_environment")) {
                    uri = pathmark.getProperty("api_environment")+
                            (apiVersion(context).isEmpty() ? "" : "/1/");
                }
            }
        }
        else if (type == VelrivelURIType.ASSET) {
            if (pathmark.containsKey("asset_environment")) {
                uri = pathmark.getProperty("asset_environment")+
                        (apiVersion(context).isEmpty() ? "" : "/1/");
            }
        }
        else if (type == VelrivelURIType.API_2) {
            // Makes the same environment choice as API; only the "/2/" suffix differs.
            if(Preferences.getCurrentEnv(context)!=null && Preferences.getCurrentEnv(context).equals("pre-production")){
                if (pathmark.containsKey("pre_prod_api")) {
                    uri = pathmark.getProperty("pre_prod_api")+
                            (apiVersion(context).isEmpty() ? "" : "/2/");
                }

            } else{
                if (pathmark.containsKey("api_environment")) {
                    uri = pathmark.getProperty("api_environment")+
                            (apiVersion(context).isEmpty() ? "" : "/2/");
                }
            }
        }
        else if(type== VelrivelURIType.WORDPRESS){
            // Comes from the saved store configuration, not the properties file. Null when the
            // configuration, its wordpress object or the url is missing. A url U yields
            // "U/wp-json/velrivel/v1/".
            Configuration configuration = Preferences.getStoreConfiguration(context);
            JsonObject configurationObj = configuration != null ? configuration.getJson() : null;

            if(configurationObj!=null && configurationObj.has("wordpress")){
                JsonObject wordPressObject= configurationObj.getAsJsonObject("wordpress");
                if(wordPressObject!=null && wordPressObject.has("url")){
                    // The url is used as stored, so a value ending in "/" gives "//wp-json/...".
                    return wordPressObject.get("url").getAsString()+"/wp-json/velrivel/v1/";
                }
            }
            return null;
        }
        else {
            // Reached only when type is null, because all four enum constants are handled above.
            return null;
        }


        return uri;
    }

    /**
     * Returns "api_key" for API and "asset_key" for ASSET, or "" when that key is missing. It
     * returns null for API_2, WORDPRESS or a null type.
     */
    public static String appKey(Context context, VelrivelURIType type) {
        String key = "";
        PropertiesReader reader = new PropertiesReader(context);
        Properties pathmark = reader.getProperties("pathmark.properties");
        if (type == VelrivelURIType.API) {
            if (pathmark.containsKey("api_key")) {
                key = pathmark.getProperty("api_key");
            }
        }
        else if (type == VelrivelURIType.ASSET) {
            if (pathmark.containsKey("asset_key")) {
                key = pathmark.getProperty("asset_key");
            }
        }
        else {
            return null;
        }
        return key;
    }

    /**
     * Looks up any key by name. Unlike the fixed getters, it returns null, not "", when the key is
     * absent.
     */
    public static String getValue(Context context, String key) {
        String value = null;
        PropertiesReader reader = new PropertiesReader(context);
        Properties pathmark = reader.getProperties("pathmark.properties");
        if (pathmark.containsKey(key)) {
            value = pathmark.getProperty(key);
        }
        return value;
    }

    /**
     * Returns the raw "api_version" text, or "" when absent. apiUri uses only whether it is empty
     * to decide on adding a path suffix.
     */
    public static String apiVersion(Context context) {
        String key = "";
        PropertiesReader reader = new PropertiesReader(context);
        Properties pathmark = reader.getProperties("pathmark.properties");
        if (pathmark.containsKey("api_version")) {
            key = pathmark.getProperty("api_version");
        }
        return key;
    }

    public static String apiBuild(Context context) {
        String key = "";
        PropertiesReader reader = new PropertiesReader(context);
        Properties pathmark = reader.getProperties("pathmark.properties");
        if (pathmark.containsKey("api_build")) {
            key = pathmark.getProperty("api_build");
        }
        return key;
    }

    public static String trackerId(Context context) {
        String key = "";
        PropertiesReader reader = new PropertiesReader(context);
        Properties pathmark = reader.getProperties("pathmark.properties");
        if (pathmark.containsKey("analytics_id")) {
            key = pathmark.getProperty("analytics_id");
        }
        return key;
    }

    public  static String firebaseAppId(Context context){
        String key = "";
        PropertiesReader reader = new PropertiesReader(context);
        Properties pathmark = reader.getProperties("pathmark.properties");
        if (pathmark.containsKey("firebase_app_id")) {
            key = pathmark.getProperty("firebase_app_id");
        }
        return key;
    }

    /**
     * Defaults to true when "use_firebase" is absent. When it is present, Boolean.valueOf gives
     * true only for "true", ignoring case, so any other text such as "yes" turns it off.
     */
    public static boolean useFirebase(Context context) {
        boolean firebase = true;
        PropertiesReader reader = new PropertiesReader(context);
        Properties pathmark = reader.getProperties("pathmark.properties");
        if (pathmark.containsKey("use_firebase")) {
            firebase = Boolean.valueOf(pathmark.getProperty("use_firebase"));
        }
        return firebase;
    }

    public static String firebaseApiKey(Context context) {
        String key = "";
        PropertiesReader reader = new PropertiesReader(context);
        Properties pathmark = reader.getProperties("pathmark.properties");
        // Matches the key exactly as spelled here, "firebas_api_key"; the properties file must use
        // the same spelling for a value to be found.
        if (pathmark.containsKey("firebas_api_key")) {
            key = pathmark.getProperty("firebas_api_key");
        }
        return key;
    }

    /**
     * Returns the "splash_background" text as stored, or "" when absent.
     */
    public static String splashBackground(Context context) {
        String drawable = "";
        PropertiesReader reader = new PropertiesReader(context);
        Properties pathmark = reader.getProperties("pathmark.properties");
        if (pathmark.containsKey("splash_background")) {
            drawable = pathmark.getProperty("splash_background");
        }
        return drawable;
    }

    public static String splashLogo(Context context) {
        String drawable = "";
        PropertiesReader reader = new PropertiesReader(context);
        Properties pathmark = reader.getProperties("pathmark.properties");
        if (pathmark.containsKey("splash_logo")) {
            drawable = pathmark.getProperty("splash_logo");
        }
        return drawable;
    }

    public static String splashColorBackgroundValue(Context context) {
        String color = "";
        PropertiesReader reader = new PropertiesReader(context);
        Properties pathmark = reader.getProperties("pathmark.properties");
        if (pathmark.containsKey("color_background_value")) {
            color = pathmark.getProperty("color_background_value");
        }
        return color;
    }

    /**
     * Declared Boolean but never returns null. An absent key gives false, and any text other than
     * "true", ignoring case, also gives false.
     */
    public static Boolean splashColorBackground(Context context) {
        Boolean background = null;
        PropertiesReader reader = new PropertiesReader(context);
        Properties pathmark = reader.getProperties("pathmark.properties");

        if (pathmark.containsKey("color_background")) {
            background = Boolean.valueOf(pathmark.getProperty("color_background"));
        }

        return background != null ? background : false;
    }

    /**
     * Uses the same false default as splashColorBackground. A null context also yields false
     * instead of failing, because the file is read only when context is set.
     */
    public static Boolean storeSelectorRequired(Context context) {
        Boolean storeSelectorRequired = null;
        PropertiesReader reader = null;
        Properties pathmark = null;
        if (context != null) {
            reader = new PropertiesReader(context);
            pathmark = reader.getProperties("pathmark.properties");
            if (pathmark.containsKey("store_selector")) {
                storeSelectorRequired = Boolean.valueOf(pathmark.getProperty("store_selector"));
            }
        }

        return storeSelectorRequired != null ? storeSelectorRequired : false;
    }


    /**
     * Uses the same null-context and false-default handling as storeSelectorRequired, keyed by
     * "hideStoreTitle".
     */
    public static Boolean hideStoreTitle(Context context) {
        Boolean hideStoreTitle = null;
        PropertiesReader reader = null;
        Properties pathmark = null;
        if (context != null) {
            reader = new PropertiesReader(context);
            pathmark = reader.getProperties("pathmark.properties");
            if (pathmark.containsKey("hideStoreTitle")) {
                hideStoreTitle = Boolean.valueOf(pathmark.getProperty("hideStoreTitle"));
            }
        }

        return hideStoreTitle != null ? hideStoreTitle : false;
    }

    /**
     * Uses the same null-context and false-default handling as storeSelectorRequired, keyed by
     * "hideCategoriesCount".
     */
    public static Boolean hideCategoriesCount(Context context) {
        Boolean hideCategoriesCount = null;
        PropertiesReader reader = null;
        Properties pathmark = null;
        if (context != null) {
            reader = new PropertiesReader(context);
            pathmark = reader.getProperties("pathmark.properties");
            if (pathmark.containsKey("hideCategoriesCount")) {
                hideCategoriesCount = Boolean.valueOf(pathmark.getProperty("hideCategoriesCount"));
            }
        }

        return hideCategoriesCount!= null ? hideCategoriesCount : false;
    }


    /**
     * Unlike appKey(ASSET), this falls back to "velrivel" when the key is absent or empty, so it
     * never returns "".
     */
    public static String assetKey(Context context) {
        String key = "";
        PropertiesReader reader = new PropertiesReader(context);
        Properties pathmark = reader.getProperties("pathmark.properties");
        if (pathmark.containsKey("asset_key")) {
            key = pathmark.getProperty("asset_key");
        }

        if (key.isEmpty()) {
            key = "velrivel";
        }

        return key;
    }

    public static String facebookAppId(Context context) {
        String key = "";
        PropertiesReader reader = new PropertiesReader(context);
        Properties pathmark = reader.getProperties("pathmark.properties");
        if (pathmark.containsKey("facebook_app_id")) {
            key = pathmark.getProperty("facebook_app_id");
        }
        return key;
    }

}

package com.velrivel.android.consumer.model.store.configuration;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A store's configuration: the modules, menus, logos and colours the app shows for it.
 */
public class Configuration {
    private final JsonObject json;

    public Configuration(JsonObject json) {
        this.json = json;
    }

    public JsonObject getJson() {
        return json;
    }

    /**
     * Whether the store offers recipes: its "modules" hold a "recipe" module.
     */
    public boolean isRecipe() {
        return json != null && json.has("modules") && json.get("modules").isJsonObject()
            && json.getAsJsonObject("modules").has("recipe");
    }

    /**
     * mobileModules.disableStoreTitle, false when absent.
     */
    public boolean getMobileDisableStoreTitle() {
        JsonObject mobileModules = object(json, "mobileModules");
        return mobileModules != null && mobileModules.has("disableStoreTitle")
            && mobileModules.get("disableStoreTitle").getAsBoolean();
    }

    /**
     * The label the store gives a menu key in mobileMenuConfig.override.<key>.friendlyName, or
     * null when it gives none.
     */
    public String friendlyNameFromConfig(String key) {
        JsonObject item = object(object(object(json, "mobileMenuConfig"), "override"), key);
        return item != null && item.has("friendlyName") ? item.get("friendlyName").getAsString() : null;
    }

    private static JsonObject object(JsonObject parent, String key) {
        JsonElement element = parent != null ? parent.get(key) : null;
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }
}

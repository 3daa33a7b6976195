package com.velrivel.android.consumer.helper;

import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DataHelper {
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * The title a filter group and the filter tags screen show for a filter type.
     */
    public static String getTagTitle(String type) {
        switch (type) {
            case "tags": return "Tags";
            case "ranges": return "Price";
            case "offer_tags": return "Offers";
            case "private_labels": return "Store Brands";
            case "regions": return "Regions";
            case "countries": return "Countries of Origin";
            case "offered_together": return "Offered Together";
            case "sizes": return "Sizes";
            case "styles": return "Styles";
            case "brands": return "Brands";
            case "properties": return "Properties";
            case "keywords": return "Keywords";
            default: return type;
        }
    }

    /**
     * The store's default logo, its image URL per screen density ("1x", "2x", "3x"):
     * mobileLogo.default of the configuration, or null when it has none.
     */
    public static JsonObject getLogos(Configuration configuration) {
        JsonElement logos = configuration != null && configuration.getJson() != null ? configuration.getJson().get("mobileLogo") : null;
        JsonElement logo = logos != null && logos.isJsonObject() ? logos.getAsJsonObject().get("default") : null;
        return logo != null && logo.isJsonObject() ? logo.getAsJsonObject() : null;
    }
}

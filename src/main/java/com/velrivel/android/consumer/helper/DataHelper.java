package com.velrivel.android.consumer.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velrivel.android.consumer.model.departments.Department;
import com.velrivel.android.consumer.model.departments.Departments;
import com.velrivel.android.consumer.model.recipes.Recipe;
import com.velrivel.android.consumer.model.recipes.Recipes;
import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.utils.Preferences;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataHelper {
    /** The filter screen's flags (its extras are "filter." + flag), sent as flag=true. */
    private static final String[] FILTER_FLAGS = {"featured", "just_for_me", "purchased_by_me", "my_favorites",
        "on_sale", "store_specials", "has_digital_coupons", "include_out_of_stock"};

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * The sort options the store's configuration gives a source's screens (4: recipes, otherwise
     * products) in modules.<module>.sort, as key to label in the configured order, so the first is
     * the default. Recipe and product sorts have no search variant, so isSearch changes nothing.
     */
    public static Map<String, String> sortFilters(Context context, int source, boolean isSearch) {
        Map<String, String> sorts = new LinkedHashMap<>();
        Configuration configuration = Preferences.getStoreConfiguration(context);
        JsonObject modules = configuration != null && configuration.getJson().has("modules")
            ? configuration.getJson().getAsJsonObject("modules") : null;
        JsonElement module = modules != null ? modules.get(source == 4 ? "recipe" : "products") : null;
        if (module != null && module.isJsonObject() && module.getAsJsonObject().has("sort")) {
            for (Map.Entry<String, JsonElement> sort : module.getAsJsonObject().getAsJsonObject("sort").entrySet()) {
                sorts.put(sort.getKey(), sort.getValue().getAsString());
            }
        }
        return sorts;
    }

    /**
     * A department's group: its sub-departments in the list's order, then the department itself,
     * last, as the server lists a parent after its children.
     */
    public static Departments getParentRecipeDepartmentWithSubDepartments(Departments departments, Department parent) {
        List<Department> group = new ArrayList<>();
        for (Department department : departments.getItems()) {
            if (parent.getId().equals(department.getParentId())) {
                group.add(department);
            }
        }
        group.add(parent);
        return new Departments(group);
    }

    /**
     * Adds the filter screen's choices (none without its result): each chosen flag as flag=true,
     * the shelf tags joined by commas as tags, and the sort.
     */
    public static void addRecipeFilterParams(HashMap<String, String> params, Intent filters) {
        if (filters == null) {
            return;
        }
        for (String flag : FILTER_FLAGS) {
            if (filters.getBooleanExtra("filter." + flag, false)) {
                params.put(flag, "true");
            }
        }
        ArrayList<String> tags = filters.getStringArrayListExtra("filter.shelf_tags");
        if (tags != null && !tags.isEmpty()) {
            params.put("tags", TextUtils.join(",", tags));
        }
        if (filters.hasExtra("filter.sort")) {
            params.put("sort", filters.getStringExtra("filter.sort"));
        }
    }

    /**
     * Keeps the departments that hold one of the recipes, themselves or through a sub-department;
     * null when none does. Without recipes (another answer) the departments stay as they are.
     */
    public static Departments filterRecipeDepartments(Departments departments, Recipes recipes) {
        if (departments == null || departments.getItems() == null || recipes == null) {
            return departments;
        }
        Map<String, String> parents = new HashMap<>();
        for (Department department : departments.getItems()) {
            parents.put(department.getId(), department.getParentId());
        }
        Set<String> holding = new HashSet<>();
        for (Recipe recipe : recipes.getItems()) {
            if (recipe.getCategoryIds() != null) {
                for (String id : recipe.getCategoryIds()) {
                    // Up the tree until a department already counted, whose parents are too.
                    while (id != null && holding.add(id)) {
                        id = parents.get(id);
                    }
                }
            }
        }
        List<Department> kept = new ArrayList<>();
        for (Department department : departments.getItems()) {
            if (holding.contains(department.getId())) {
                kept.add(department);
            }
        }
        return kept.isEmpty() ? null : new Departments(kept);
    }

    /**
     * The first department whose parent is not in the list: the root of the tree it holds.
     */
    public static Department getRootParentDepartment(List<Department> departments) {
        if (departments == null) {
            return null;
        }
        Set<String> ids = new HashSet<>();
        for (Department department : departments) {
            ids.add(department.getId());
        }
        for (Department department : departments) {
            if (!ids.contains(department.getParentId())) {
                return department;
            }
        }
        return null;
    }

    public static List<Department> sortBySequence(ArrayList<Department> departments) {
        List<Department> sorted = new ArrayList<>(departments);
        Collections.sort(sorted, (a, b) -> Integer.compare(a.getSequence(), b.getSequence()));
        return sorted;
    }

    /**
     * The app's mipmap of that name, or 0 when there is none.
     */
    public static int getLocalResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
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

/*
 * Part of the stub API server (see StubApiServer): the stores' recipe departments, their recipes
 * and the user's favourite recipes.
 */
package stub.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class RecipeRoutes {
    static void register(StubApiServer server) {
        server.route("GET", "recipes/departments", call -> departments(server, call));
        server.route("GET", "recipes", call -> recipes(server, call));
        server.route("POST", "users/me/favorites/recipes", call -> favorite(server, call));
    }

    /**
     * The store's recipe departments below category_ids (below the store's root without it), by
     * sequence, and that top department last; each with the count of recipes it holds.
     */
    private static JsonObject departments(StubApiServer server, StubApiServer.Call call) {
        List<JsonObject> store = StubApiServer.ofStore(server.data().getAsJsonArray("recipe_departments"), call.param("store_id"));
        String top = call.param("category_ids");
        for (JsonObject department : store) {
            if (empty(top) && empty(text(department, "parent_id"))) {
                top = text(department, "id");
            }
        }
        Set<String> below = StubApiServer.subtree(store, top);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject department : store) {
            if (below.contains(text(department, "id"))) {
                JsonObject copy = department.deepCopy();
                copy.addProperty("count", select(server, store, StubApiServer.subtree(store, text(department, "id"))).size());
                items.add(copy);
            }
        }
        String last = top;
        items.sort(Comparator.comparing((JsonObject d) -> text(d, "id").equals(last))
            .thenComparing(d -> d.get("sequence").getAsInt()));
        return StubApiServer.items(items);
    }

    /**
     * The store's recipes in category_ids (with their sub-departments when category_id_cascade
     * is true), whose name holds q, that have every flag sent as true (my_favorites: the user's
     * favourites) and one of the tags; sorted by name when asked, then skip and limit.
     */
    private static JsonObject recipes(StubApiServer server, StubApiServer.Call call) {
        List<JsonObject> store = StubApiServer.ofStore(server.data().getAsJsonArray("recipe_departments"), call.param("store_id"));
        Set<String> categories = new HashSet<>();
        if (empty(call.param("category_ids"))) {
            store.forEach(department -> categories.add(text(department, "id")));
        } else {
            for (String id : call.param("category_ids").split(",")) {
                categories.addAll("true".equals(call.param("category_id_cascade")) ? StubApiServer.subtree(store, id) : Arrays.asList(id));
            }
        }
        String q = call.param("q") != null ? call.param("q").trim().toLowerCase() : "";
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject recipe : select(server, store, categories)) {
            boolean keep = text(recipe, "name").toLowerCase().contains(q);
            for (String flag : call.query.keySet()) {
                if ("true".equals(call.param(flag)) && !flag.equals("category_id_cascade") && !flag.equals("include_out_of_stock")) {
                    keep &= flag.equals("my_favorites") ? recipe.get("is_favorite").getAsBoolean()
                        : recipe.has(flag) && recipe.get(flag).getAsBoolean();
                }
            }
            if (!empty(call.param("tags"))) {
                keep &= recipe.has("tags") && !Collections.disjoint(Arrays.asList(call.param("tags").split(",")),
                    Arrays.asList(new Gson().fromJson(recipe.get("tags"), String[].class)));
            }
            if (keep) {
                items.add(recipe);
            }
        }
        if ("name".equals(call.param("sort"))) {
            items.sort(Comparator.comparing(recipe -> text(recipe, "name")));
        }
        int skip = empty(call.param("skip")) ? 0 : Integer.parseInt(call.param("skip"));
        int limit = empty(call.param("limit")) ? items.size() : Integer.parseInt(call.param("limit"));
        return StubApiServer.items(items.subList(Math.min(skip, items.size()), Math.min(skip + limit, items.size())));
    }

    /** Makes the recipe a favourite of the user, or no longer one; answers the new state. */
    private static JsonObject favorite(StubApiServer server, StubApiServer.Call call) {
        String id = call.param("recipe_id");
        if (StubApiServer.byId(server.data().getAsJsonArray("recipes"), id) == null) {
            throw new StubApiServer.Refused(404, "recipe_not_found", "Recipe " + id + " was not found");
        }
        JsonArray favorites = server.data().getAsJsonArray("recipe_favorites");
        favorites.remove(new JsonPrimitive(id));
        boolean favorite = "true".equals(call.param("favorite"));
        if (favorite) {
            favorites.add(id);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("recipe_id", id);
        answer.addProperty("favorite", favorite);
        return answer;
    }

    /**
     * The recipes in one of the categories, as the app gets them: category_ids also names each
     * special department whose filter flag the recipe has, and is_favorite tells the user's.
     */
    private static List<JsonObject> select(StubApiServer server, List<JsonObject> store, Set<String> categories) {
        JsonArray favorites = server.data().getAsJsonArray("recipe_favorites");
        List<JsonObject> selected = new ArrayList<>();
        for (JsonElement element : server.data().getAsJsonArray("recipes")) {
            JsonObject recipe = element.getAsJsonObject().deepCopy();
            JsonArray ids = recipe.getAsJsonArray("category_ids");
            for (JsonObject department : store) {
                JsonElement flag = recipe.get(text(department, "filter"));
                if (department.has("special") && department.get("special").getAsBoolean() && flag != null && flag.getAsBoolean()) {
                    ids.add(text(department, "id"));
                }
            }
            recipe.addProperty("is_favorite", favorites.contains(recipe.get("id")));
            for (JsonElement id : ids) {
                if (categories.contains(id.getAsString())) {
                    selected.add(recipe);
                    break;
                }
            }
        }
        return selected;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && !value.isJsonNull() ? value.getAsString() : "";
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}

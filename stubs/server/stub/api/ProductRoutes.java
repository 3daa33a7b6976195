/*
 * Part of the stub API server (see StubApiServer): the store's products, their departments, filter
 * tags and search suggestions, and the sponsored products' tracking URLs, which note each hit in
 * tracking_hits.
 */
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class ProductRoutes {
    static void register(StubApiServer server) {
        server.route("GET", "products/tags", call -> tags(server, call));
        server.route("GET", "products/departments", call -> departments(server, call));
        server.route("GET", "products/search_suggestions", call -> suggestions(server, call));
        server.route("GET", "products", call -> page(server, call));
        server.route("GET", "/tracking/(.+)", call -> {
            server.data().getAsJsonArray("tracking_hits").add(call.path.group(1));
            return new JsonObject();
        });
    }

    /**
     * A page of the store's products (of department_id, with its sub-departments when
     * department_id_cascade is true) whose name, or the name of its department or of one above
     * it, holds q, case aside; by name when sort is name; skip and limit cut the page. Each tells
     * its quantity on the list shopping_list_id.
     */
    private static JsonObject page(StubApiServer server, StubApiServer.Call call) {
        String q = call.param("q") != null ? call.param("q").trim().toLowerCase(Locale.ROOT) : "";
        JsonArray all = server.data().getAsJsonArray("product_departments");
        Set<String> matching = new HashSet<>();
        for (JsonObject department : departmentsNamed(server, call.param("store_id"), q)) {
            matching.addAll(StubApiServer.subtree(all, department.get("id").getAsString()));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products(server, call.param("store_id"), call.param("department_id"),
                "true".equals(call.param("department_id_cascade")))) {
            if (product.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q)
                    || matching.contains(product.get("department_id").getAsString())) {
                found.add(product.deepCopy());
            }
        }
        if ("name".equals(call.param("sort"))) {
            found.sort(Comparator.comparing(product -> product.get("name").getAsString()));
        }
        int skip = call.param("skip") != null ? Integer.parseInt(call.param("skip")) : 0;
        int limit = call.param("limit") != null ? Integer.parseInt(call.param("limit")) : found.size();
        JsonArray items = new JsonArray();
        for (JsonObject product : found.subList(Math.min(skip, found.size()), Math.min(skip + limit, found.size()))) {
            product.addProperty("quantity", ShoppingListRoutes.quantity(server, call.param("shopping_list_id"), product.get("id").getAsString()));
            items.add(product);
        }
        return StubApiServer.items(items);
    }

    /** The store's product departments, each with the count of products in it and below it. */
    private static JsonObject departments(StubApiServer server, StubApiServer.Call call) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject department : StubApiServer.ofStore(server.data().getAsJsonArray("product_departments"), call.param("store_id"))) {
            JsonObject copy = department.deepCopy();
            copy.addProperty("count", products(server, call.param("store_id"), department.get("id").getAsString(), true).size());
            items.add(copy);
        }
        return StubApiServer.items(items);
    }

    /**
     * What a search text q suggests in the store: q, the names of its products that hold the text,
     * and departments, those of its departments whose name holds it (id, name and path, the names
     * from the top department down); case aside.
     */
    private static JsonObject suggestions(StubApiServer server, StubApiServer.Call call) {
        String text = call.param("q").toLowerCase(Locale.ROOT);
        JsonArray q = new JsonArray();
        for (JsonObject product : products(server, call.param("store_id"), null, false)) {
            String name = product.get("name").getAsString();
            if (name.toLowerCase(Locale.ROOT).contains(text) && !q.contains(product.get("name"))) {
                q.add(name);
            }
        }
        JsonArray all = server.data().getAsJsonArray("product_departments");
        JsonArray departments = new JsonArray();
        for (JsonObject department : departmentsNamed(server, call.param("store_id"), text)) {
            String path = department.get("name").getAsString();
            for (JsonElement up = department.get("parent_id"); up != null && !up.isJsonNull(); ) {
                JsonObject parent = StubApiServer.byId(all, up.getAsString());
                path = parent.get("name").getAsString() + " > " + path;
                up = parent.get("parent_id");
            }
            JsonObject suggestion = new JsonObject();
            suggestion.add("id", department.get("id"));
            suggestion.add("name", department.get("name"));
            suggestion.addProperty("path", path);
            departments.add(suggestion);
        }
        JsonObject answer = new JsonObject();
        answer.add("q", q);
        answer.add("departments", departments);
        return answer;
    }

    /**
     * The tags of the store's products (of one department, with its sub-departments when
     * department_id_cascade is true): for each include_<type>=true, the distinct {id, name} of
     * that type by name; for ranges, the lowest and highest unit price.
     */
    private static JsonObject tags(StubApiServer server, StubApiServer.Call call) {
        List<JsonObject> products = products(server, call.param("store_id"), call.param("department_id"),
            "true".equals(call.param("department_id_cascade")));
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, String> param : call.query.entrySet()) {
            if (!param.getKey().startsWith("include_") || !"true".equals(param.getValue())) {
                continue;
            }
            String type = param.getKey().substring("include_".length());
            if (type.equals("ranges")) {
                JsonObject range = new JsonObject();
                products.stream().mapToDouble(p -> p.get("unit_price").getAsDouble()).min()
                    .ifPresent(min -> range.addProperty("unit_price_minimum", min));
                products.stream().mapToDouble(p -> p.get("unit_price").getAsDouble()).max()
                    .ifPresent(max -> range.addProperty("unit_price_maximum", max));
                answer.add(type, range);
                continue;
            }
            Map<String, JsonObject> byId = new LinkedHashMap<>();
            for (JsonObject product : products) {
                if (product.has(type)) {
                    product.getAsJsonArray(type).forEach(tag -> byId.putIfAbsent(
                        tag.getAsJsonObject().get("id").getAsString(), tag.getAsJsonObject()));
                }
            }
            List<JsonObject> sorted = new ArrayList<>(byId.values());
            sorted.sort(Comparator.comparing(tag -> tag.get("name").getAsString()));
            JsonArray array = new JsonArray();
            sorted.forEach(array::add);
            answer.add(type, array);
        }
        return answer;
    }

    /** The store's departments whose name holds text, which is in lower case; case aside. */
    private static List<JsonObject> departmentsNamed(StubApiServer server, String storeId, String text) {
        List<JsonObject> named = new ArrayList<>();
        for (JsonObject department : StubApiServer.ofStore(server.data().getAsJsonArray("product_departments"), storeId)) {
            if (department.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text)) {
                named.add(department);
            }
        }
        return named;
    }

    /** The store's products, of one department (and its sub-departments on cascade) when given. */
    static List<JsonObject> products(StubApiServer server, String storeId, String departmentId, boolean cascade) {
        Set<String> departments = cascade
            ? StubApiServer.subtree(server.data().getAsJsonArray("product_departments"), departmentId)
            : Collections.singleton(departmentId);
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement element : server.data().getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("store_id").getAsString().equals(storeId)
                    && (departmentId == null || departments.contains(product.get("department_id").getAsString()))) {
                products.add(product);
            }
        }
        return products;
    }
}

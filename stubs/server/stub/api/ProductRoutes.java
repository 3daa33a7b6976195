/*
 * Part of the stub API server (see StubApiServer): the store's products and their filter tags.
 */
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ProductRoutes {
    static void register(StubApiServer server) {
        server.route("GET", "products/tags", call -> tags(server, call));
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

    /** The store's products, of one department (and its sub-departments on cascade) when given. */
    static List<JsonObject> products(StubApiServer server, String storeId, String departmentId, boolean cascade) {
        Set<String> departments = new HashSet<>();
        if (departmentId != null) {
            departments.add(departmentId);
            for (int added = 1; cascade && added > 0; ) {
                added = 0;
                for (JsonElement element : server.data().getAsJsonArray("product_departments")) {
                    JsonObject department = element.getAsJsonObject();
                    JsonElement parent = department.get("parent_id");
                    if (parent != null && !parent.isJsonNull() && departments.contains(parent.getAsString())
                            && departments.add(department.get("id").getAsString())) {
                        added++;
                    }
                }
            }
        }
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

/*
 * Part of the stub API server (see StubApiServer): the items of the user's shopping lists (each
 * list of shopping_lists holds its items as product_id and quantity), read, set and removed. An
 * item is answered as its product and its quantity on the list.
 */
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ShoppingListRoutes {
    static void register(StubApiServer server) {
        server.route("GET", "shopping_lists/([^/]+)/items", call -> {
            JsonArray items = new JsonArray();
            for (JsonElement item : items(server, call.path.group(1))) {
                String productId = item.getAsJsonObject().get("product_id").getAsString();
                items.add(answer(server, productId, item.getAsJsonObject().get("quantity").getAsDouble()));
            }
            return StubApiServer.items(items);
        });
        server.route("PUT", "shopping_lists/([^/]+)/items/([^/]+)", call -> {
            JsonArray items = items(server, call.path.group(1));
            String productId = call.path.group(2);
            double quantity = Double.parseDouble(call.param("quantity"));
            JsonObject answer = answer(server, productId, quantity);
            JsonObject item = item(items, productId);
            if (item == null) {
                item = new JsonObject();
                item.addProperty("product_id", productId);
                items.add(item);
            }
            item.addProperty("quantity", quantity);
            return answer;
        });
        server.route("DELETE", "shopping_lists/([^/]+)/items/([^/]+)", call -> {
            JsonObject item = item(items(server, call.path.group(1)), call.path.group(2));
            if (item == null) {
                throw new StubApiServer.Refused(404, "item_not_found", "The list holds no product " + call.path.group(2));
            }
            items(server, call.path.group(1)).remove(item);
            return answer(server, call.path.group(2), 0);
        });
    }

    /** How many of the product the list holds; 0 when it holds none or there is no such list. */
    static double quantity(StubApiServer server, String listId, String productId) {
        JsonObject list = listId != null ? StubApiServer.byId(server.data().getAsJsonArray("shopping_lists"), listId) : null;
        JsonObject item = list != null ? item(list.getAsJsonArray("items"), productId) : null;
        return item != null ? item.get("quantity").getAsDouble() : 0;
    }

    private static JsonArray items(StubApiServer server, String listId) {
        JsonObject list = StubApiServer.byId(server.data().getAsJsonArray("shopping_lists"), listId);
        if (list == null) {
            throw new StubApiServer.Refused(404, "shopping_list_not_found", "Shopping list " + listId + " was not found");
        }
        return list.getAsJsonArray("items");
    }

    private static JsonObject item(JsonArray items, String productId) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("product_id").getAsString().equals(productId)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject answer(StubApiServer server, String productId, double quantity) {
        JsonObject product = StubApiServer.byId(server.data().getAsJsonArray("products"), productId);
        if (product == null) {
            throw new StubApiServer.Refused(404, "product_not_found", "Product " + productId + " was not found");
        }
        JsonObject answer = new JsonObject();
        answer.add("product", product);
        answer.addProperty("quantity", quantity);
        return answer;
    }
}

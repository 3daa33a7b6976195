/*
 * Part of the stub API server (see StubApiServer): the signed-in user's addresses, the "addresses"
 * array of its state.
 */
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

class AddressRoutes {
    static void register(StubApiServer server) {
        server.route("GET", "users/me/addresses", call -> addresses(server));
        server.route("POST", "users/me/addresses", call -> {
            int max = 0;
            for (JsonElement element : addresses(server)) {
                max = Math.max(max, element.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject address = new JsonObject();
            address.addProperty("id", String.valueOf(max + 1));
            address.addProperty("is_primary", false);
            addresses(server).add(copy(call.body, address));
            return address;
        });
        // An update replaces the address's fields with the ones sent; its id and primary mark stay.
        server.route("PUT", "users/me/addresses/([^/]+)", call -> {
            JsonObject address = address(server, call.path.group(1));
            for (String key : new ArrayList<>(address.keySet())) {
                if (!key.equals("id") && !key.equals("is_primary")) {
                    address.remove(key);
                }
            }
            return copy(call.body, address);
        });
        server.route("DELETE", "users/me/addresses/([^/]+)", call -> {
            JsonObject address = address(server, call.path.group(1));
            addresses(server).remove(address);
            return address;
        });
    }

    private static JsonArray addresses(StubApiServer server) {
        return server.data().getAsJsonArray("addresses");
    }

    private static JsonObject address(StubApiServer server, String id) {
        JsonObject address = StubApiServer.byId(addresses(server), id);
        if (address == null) {
            throw new StubApiServer.Refused(404, "address_not_found", "Address " + id + " was not found");
        }
        return address;
    }

    /** Puts every field the body sends, but the api_key, into the address. */
    private static JsonObject copy(JsonObject body, JsonObject address) {
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (!field.getKey().equals("api_key")) {
                address.add(field.getKey(), field.getValue());
            }
        }
        return address;
    }
}

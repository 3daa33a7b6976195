/*
 * Part of the stub API server (see StubApiServer): the stores and their configurations.
 */
package stub.api;

import com.google.gson.JsonObject;

class StoreRoutes {
    static void register(StubApiServer server) {
        server.route("GET", "stores/([^/]+)", call -> store(server, call.path.group(1)));
        server.route("GET", "stores/([^/]+)/configuration", call -> {
            store(server, call.path.group(1));
            return server.data().getAsJsonObject("configurations").get(call.path.group(1));
        });
    }

    private static JsonObject store(StubApiServer server, String id) {
        JsonObject store = StubApiServer.byId(server.data().getAsJsonArray("stores"), id);
        if (store == null) {
            throw new StubApiServer.Refused(404, "store_not_found", "Store " + id + " was not found");
        }
        return store;
    }
}

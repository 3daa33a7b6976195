/*
 * Part of the stub API server (see StubApiServer): signing in as the server's one user (no
 * password; the app's sign-in is a stand-in too) and that user's shopping lists.
 */
package stub.api;

import com.google.gson.JsonObject;

class UserRoutes {
    static void register(StubApiServer server) {
        server.route("POST", "users/login", call -> server.data().getAsJsonObject("user"));
        server.route("GET", "shopping_lists", call -> {
            JsonObject lists = new JsonObject();
            lists.add("items", server.data().getAsJsonArray("shopping_lists"));
            return lists;
        });
    }
}

/*
 * Part of the stub API server (see StubApiServer): signing in as the server's one user (no
 * password; the app's sign-in is a stand-in too), that user's shopping lists and store card. The
 * card lives on the user record (store_card_id, _number, _pin; store_card_has_pin says whether
 * the store's cards take a PIN).
 */
package stub.api;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

class UserRoutes {
    /** Ids for new cards, never given twice, so a deleted card's id stays unknown. */
    private static final AtomicInteger lastCardId = new AtomicInteger(5000);

    static void register(StubApiServer server) {
        server.route("POST", "users/login", call -> server.data().getAsJsonObject("user"));
        server.route("GET", "users/me", call -> server.data().getAsJsonObject("user"));
        // The user holds one card: adding one replaces any card held.
        server.route("POST", "users/me/store_cards", call -> {
            JsonObject user = server.data().getAsJsonObject("user");
            user.addProperty("store_card_id", String.valueOf(lastCardId.incrementAndGet()));
            user.remove("store_card_pin");
            return change(user, call);
        });
        server.route("PUT", "users/me/store_cards/([^/]+)", call -> change(card(server, call), call));
        server.route("DELETE", "users/me/store_cards/([^/]+)", call -> {
            JsonObject user = card(server, call);
            JsonObject card = answer(user);
            user.remove("store_card_id");
            user.remove("store_card_number");
            user.remove("store_card_pin");
            return card;
        });
        server.route("GET", "shopping_lists", call -> StubApiServer.items(server.data().getAsJsonArray("shopping_lists")));
    }

    /** The user whose card has the path's id; any other id is refused. */
    private static JsonObject card(StubApiServer server, StubApiServer.Call call) {
        JsonObject user = server.data().getAsJsonObject("user");
        String id = call.path.group(1);
        if (!user.has("store_card_id") || !user.get("store_card_id").getAsString().equals(id)) {
            throw new StubApiServer.Refused(404, "store_card_not_found", "Store card " + id + " was not found");
        }
        return user;
    }

    /** Sets the number sent, and the PIN if one is sent. */
    private static JsonObject change(JsonObject user, StubApiServer.Call call) {
        user.addProperty("store_card_number", call.param("number"));
        if (call.param("pin") != null) {
            user.addProperty("store_card_pin", call.param("pin"));
        }
        return answer(user);
    }

    private static JsonObject answer(JsonObject user) {
        JsonObject card = new JsonObject();
        card.add("id", user.get("store_card_id"));
        card.add("number", user.get("store_card_number"));
        card.add("has_pin", user.get("store_card_has_pin"));
        return card;
    }
}

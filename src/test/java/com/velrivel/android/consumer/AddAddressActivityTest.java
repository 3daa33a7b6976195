/*
 * Runs AddAddressActivity under Robolectric against the stub API server and checks both the screen
 * and the server's "addresses" array after each save or delete. open parses a UserAddress from
 * JSON and passes it as the "order" extra, which puts the screen in editing mode; without it the
 * screen adds an address. The tests cover adding with a required-field error and a state picked
 * from the bottom sheet, editing across a recreate, the delete menu item being hidden for the
 * primary address, and an update the server refuses.
 */
package com.velrivel.android.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrivel.android.consumer.helper.fragments.StatesBottomFragment;
import com.velrivel.android.consumer.model.useraddress.UserAddress;
import com.velrivel.android.consumer.testing.Stub;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import stub.api.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {
    /**
     * JUnit makes a new instance for each test method, so Stub.server() runs once per test.
     */
    private final StubApiServer server = Stub.server();

    /**
     * A null addressJson leaves out the "order" extra. setup() runs the activity through create,
     * start, resume and visible before returning.
     */
    private ActivityController<AddAddressActivity> open(String addressJson) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddAddressActivity.class);
        if (addressJson != null) {
            intent.putExtra("order", new Gson().fromJson(addressJson, UserAddress.class));
        }
        return Robolectric.buildActivity(AddAddressActivity.class, intent).setup();
    }

    /**
     * Reads the server's data on each call, so it reflects whatever the activity's requests have
     * changed by then.
     */
    private JsonArray addresses() {
        return server.data().getAsJsonArray("addresses");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks save as a user would, after letting pending work run.
     */
    private static void save(Activity activity) {
        Stub.idleUntil(() -> true); // lets the debounced save button take a click again
        activity.findViewById(R.id.save).performClick();
    }

    @Test
    public void addCreatesTheAddressWithTheStatePickedFromTheSheet() {
        ActivityController<AddAddressActivity> controller = open(null);
        AddAddressActivity picking = controller.get();
        assertEquals("Add Address", text(picking, R.id.toolbar_title));
        assertNull(picking.findViewById(R.id.save).getBackgroundTintList()); // the store's colours show untinted
        type(picking, R.id.address_city, "Peoria");
        type(picking, R.id.address_zip_code, "61602");
        type(picking, R.id.phone, "3095550111");
        picking.findViewById(R.id.address_state).performClick();
        Stub.idleUntil(() -> !picking.getSupportFragmentManager().getFragments().isEmpty());
        StatesBottomFragment sheet = (StatesBottomFragment) picking.getSupportFragmentManager().getFragments().get(0);
        ListView states = (ListView) sheet.getView();
        // Position 13 of the sheet's list is expected to be Illinois, as the next assertion
        // checks.
        states.performItemClick(null, 13, 13);
        assertEquals("Illinois", text(picking, R.id.address_state));
        // Waits for the sheet to close before recreating, so no fragment is carried into the new
        // activity.
        Stub.idleUntil(() -> picking.getSupportFragmentManager().getFragments().isEmpty());
        AddAddressActivity activity = controller.recreate().get(); // the form and the picked state are kept

        save(activity);
        assertEquals("Address Line 1 is required", activity.input_layout_address_1.getError().toString());
        assertNull(activity.input_layout_city.getError());
        assertNull(activity.l_address_state.getError());
        assertNull(activity.input_layout_zip_code.getError());
        assertNull(activity.l_phone.getError());

        type(activity, R.id.address_1, "9 Main Street");
        save(activity);
        Stub.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, addresses().size()); // the first save sent nothing
        // The new address is appended after the two in the data and gets id 803 from the server.
        JsonObject created = addresses().get(2).getAsJsonObject();
        assertEquals("803", created.get("id").getAsString());
        assertEquals("9 Main Street", created.get("address_1").getAsString());
        // The field shows the state's name, but the abbreviation is what is sent.
        assertEquals("IL", created.get("state").getAsString());
        assertFalse(created.has("address_2"));
        // The api_key that Params adds to each request must not be stored on the address.
        assertFalse(created.has("api_key"));
    }

    @Test
    public void editPrefillsTheFormAndUpdatesThatAddressAfterARecreate() {
        // Index 1 of the data is address 802, a non-primary address with a second line in Ohio.
        ActivityController<AddAddressActivity> controller = open(addresses().get(1).toString());
        assertEquals("Update Address", text(controller.get(), R.id.toolbar_title));
        AddAddressActivity activity = controller.recreate().get(); // "order" is kept
        assertEquals("Update Address", text(activity, R.id.toolbar_title));
        assertEquals("220 Harbor Road", text(activity, R.id.address_1));
        assertEquals("Apt 3B", text(activity, R.id.address_2));
        assertEquals("Ohio", text(activity, R.id.address_state));
        assertEquals("45402", text(activity, R.id.address_zip_code));

        type(activity, R.id.address_2, "");
        type(activity, R.id.address_city, "Kettering");
        save(activity);
        Stub.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject updated = StubApiServer.byId(addresses(), "802");
        assertEquals("Kettering", updated.get("city").getAsString());
        assertEquals("OH", updated.get("state").getAsString());
        assertFalse(updated.has("address_2"));
        // Still two addresses, so the update changed 802 in place rather than adding one.
        assertEquals(2, addresses().size());
    }

    @Test
    public void deleteIsHiddenForThePrimaryAddressAndRemovesAnother() {
        // Index 0 is the primary address, for which the options menu hides delete.
        AddAddressActivity primary = open(addresses().get(0).toString()).get();
        assertTrue(shadowOf(primary).clickMenuItem(R.id.action_options));
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.delete).isVisible());

        AddAddressActivity activity = open(addresses().get(1).toString()).get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_options));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(R.id.delete).isVisible());
        assertFalse(popup.getMenu().findItem(R.id.checkout).isVisible());
        // Calls the popup's listener directly with the delete item, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
        Stub.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The data held two addresses, so one is left after 802 is removed.
        assertEquals(1, addresses().size());
        assertNull(StubApiServer.byId(addresses(), "802"));
    }

    @Test
    public void aRefusedUpdateKeepsTheScreenOpenWithTheServersMessage() {
        // Id 999 is not in the server's data, so the update is expected to fail with the server's
        // message.
        AddAddressActivity activity = open("{\"id\": \"999\", \"address_1\": \"1 Gone Road\", \"city\": \"Nowhere\","
            + " \"postal_code\": \"10001\", \"phone\": \"2125550100\"}").get();
        // Sets the state directly instead of going through the bottom sheet.
        activity.setSelectedState("New York", "NY");
        save(activity);
        Stub.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertNotNull(message);
        assertEquals("Address 999 was not found", message.getText().toString());
        assertFalse(activity.isFinishing());
        assertEquals(2, addresses().size());
        // After the failure the progress HUD must be closed and the screen must stay open for
        // another try.
        assertFalse(activity.hud.isShowing());
    }
}

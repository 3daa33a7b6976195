/*
 * Checks the store card form on BarcodeActivity against the stub server's user record, after
 * signing in through LoginActivity before each test. Tests read and change that record directly
 * through server.data(), both to check what a save or delete sent and to set up cases such as a
 * card without a PIN or a card id changed elsewhere. The card number kept in the Preferences
 * session is checked alongside, so each step shows that the server and the local copy agree.
 */
package com.velrivel.android.consumer.fragments.mycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.velrivel.android.consumer.BarcodeActivity;
import com.velrivel.android.consumer.LoginActivity;
import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.testing.Stub;
import com.velrivel.android.consumer.utils.Preferences;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.api.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyCardEditFragmentTest {
    /**
     * Kept from Stub.server so the tests can reach the stub's data.
     */
    private StubApiServer server;
    private BarcodeActivity activity;

    @Before
    public void signIn() {
        // Signing in first gives the card screen a user to load; the login screen finishes once
        // that is done.
        server = Stub.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Stub.idleUntil(login::isFinishing);
    }

    /**
     * This is the same object the stub answers from, so adding or removing a property here changes
     * what the next request sees.
     */
    private JsonObject user() {
        return server.data().getAsJsonObject("user");
    }

    /** Opens the card screen and waits for the form. */
    private void open() {
        activity = Robolectric.buildActivity(BarcodeActivity.class).setup().get();
        // The form is built only after the user request answers, so the wait is on the card field
        // existing.
        Stub.idleUntil(() -> activity.findViewById(R.id.store_card) != null);
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Running the main looper after the click lets posted work, such as starting the request,
        // happen before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String session() {
        return Preferences.getUserMeSessions(activity).getStoreCardNumber();
    }

    @Test
    public void changeDeleteAndAddTheCard() {
        open();
        assertEquals("600412345678", field(R.id.store_card).getText().toString());
        // Changing the number and PIN keeps the card id 4101, so the save updates the existing
        // card, and a successful save finishes the screen.
        field(R.id.store_card).setText("600499990000");
        field(R.id.store_card_pin).setText("1357");
        click(R.id.save);
        Stub.idleUntil(activity::isFinishing);
        assertEquals("4101", user().get("store_card_id").getAsString());
        assertEquals("600499990000", user().get("store_card_number").getAsString());
        assertEquals("1357", user().get("store_card_pin").getAsString());
        assertEquals("600499990000", session());

        open();
        assertEquals("600499990000", field(R.id.store_card).getText().toString());
        // Delete removes both the id and the number on the server and clears the session's card
        // number.
        click(R.id.delete);
        Stub.idleUntil(activity::isFinishing);
        assertFalse(user().has("store_card_id") || user().has("store_card_number"));
        assertNull(session());

        open();
        assertEquals("", field(R.id.store_card).getText().toString());
        // With no card there is nothing to delete, so the button is hidden.
        assertEquals(View.GONE, visibility(R.id.delete));
        field(R.id.store_card).setText("600411112222");
        // Saving with no id adds a new card under a new id, and with no PIN typed, none is stored.
        click(R.id.save);
        Stub.idleUntil(activity::isFinishing);
        assertNotEquals("4101", user().get("store_card_id").getAsString());
        assertEquals("600411112222", user().get("store_card_number").getAsString());
        assertFalse(user().has("store_card_pin"));
        assertEquals("600411112222", session());

        // the added card is read back with its id, so it can be deleted
        open();
        assertEquals("600411112222", field(R.id.store_card).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.delete));
    }

    @Test
    public void pinFieldAndDeleteButtonShowOnlyWhenTheyApply() {
        open();
        assertEquals(View.VISIBLE, visibility(R.id.l_store_card_pin));
        assertEquals(View.VISIBLE, visibility(R.id.delete));

        // store_card_has_pin false hides the PIN field even while a card exists; the delete button
        // depends only on there being a card.
        user().addProperty("store_card_has_pin", false);
        open();
        assertEquals(View.GONE, visibility(R.id.l_store_card_pin));
        assertEquals(View.VISIBLE, visibility(R.id.delete));

        user().remove("store_card_id");
        user().remove("store_card_number");
        open();
        assertEquals(View.GONE, visibility(R.id.l_store_card_pin));
        assertEquals(View.GONE, visibility(R.id.delete));
    }

    @Test
    public void emptyNumberShowsTheErrorAndSendsNothing() {
        open();
        // A number of spaces only counts as empty: the layout shows the error, and neither the
        // number nor the PIN reaches the server.
        field(R.id.store_card).setText("  ");
        field(R.id.store_card_pin).setText("9999");
        click(R.id.save);
        TextInputLayout layout = activity.findViewById(R.id.il_store_card);
        assertEquals("Store card number is required", layout.getError().toString());
        assertFalse(activity.isFinishing());
        assertEquals("600412345678", user().get("store_card_number").getAsString());
        assertEquals("2468", user().get("store_card_pin").getAsString());
    }

    @Test
    public void refusedRequestShowsTheAlertAndKeepsTheScreen() {
        open();
        // With the id changed on the server, save and delete still send the old id 4101, which the
        // stub refuses; the screen stays and the session keeps the old number.
        user().addProperty("store_card_id", "4102"); // the card changed elsewhere
        click(R.id.save);
        assertAlert("Store card 4101 was not found");
        click(R.id.delete);
        assertAlert("Store card 4101 was not found");
        assertEquals("600412345678", session());

        user().remove("store_card_id");
        open();
        field(R.id.store_card).setText("600455556666");
        // With the server stopped, the save fails as a lost connection.
        Stub.stopServer();
        click(R.id.save);
        assertAlert("No internet connection");
    }

    private void assertAlert(String message) {
        Stub.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
            && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(alert).getMessage().toString());
        alert.dismiss();
        // Resetting the shadow's dialog record makes the next assertAlert wait for a new dialog
        // instead of finding this one.
        ShadowAlertDialog.reset();
        assertFalse(activity.isFinishing());
    }
}

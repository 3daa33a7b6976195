/*
 * Drives ListDetailsActivity against the first shopping list in the stub server's data. launch
 * waits for the loading overlay to go, and rows reads each shown row as "name size quantity". open
 * taps a row's quantity and returns the picker's content, and items reads the server's item array
 * to see what the app sent. The first test changes and removes items through the picker and covers
 * an item already gone from the server. The second checks the picker's labels.
 */
package com.velrivel.android.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.velrivel.android.consumer.testing.QuantityPickers.label;
import static com.velrivel.android.consumer.testing.QuantityPickers.pick;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.testing.QuantityPickers;
import com.velrivel.android.consumer.testing.Stub;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.api.StubApiServer;

/** The active shopping list's items and their quantity picker, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ListDetailsActivityTest {
    @Test
    public void pickedQuantitiesChangeAndRemoveTheActiveListsItems() {
        StubApiServer server = Stub.server();
        ListDetailsActivity activity = launch();
        assertEquals(Arrays.asList("Whole Milk 1 gal 1", "Navel Oranges 3 lb bag 2"), rows(activity));

        // Picks 3 on the milk row and taps the choice; the popup closes at once while the overlay
        // covers the screen until the request ends.
        pick(open(activity, 0), 3).performClick();
        View overlay = activity.findViewById(R.id.overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(popup().isShowing());
        Stub.idleUntil(() -> overlay.getVisibility() == View.GONE);
        // The changed quantity is stored as 3.0, as the app sent it, while the untouched oranges
        // keep the 2 from the data.
        assertEquals("[{\"product_id\":\"p201\",\"quantity\":3.0},{\"product_id\":\"p103\",\"quantity\":2}]", items(server).toString());
        assertEquals(Arrays.asList("Whole Milk 1 gal 3", "Navel Oranges 3 lb bag 2"), rows(activity));

        // Picking 0 removes the oranges from the list instead of setting their quantity.
        pick(open(activity, 1), 0).performClick();
        Stub.idleUntil(() -> overlay.getVisibility() == View.GONE);
        assertEquals("[{\"product_id\":\"p201\",\"quantity\":3.0}]", items(server).toString());
        assertEquals(Arrays.asList("Whole Milk 1 gal 3"), rows(activity));

        // An item gone from the server meanwhile: its message, and the list stays.
        items(server).remove(0);
        // p201 was just removed from the server, so picking 0 for it is refused and the row stays.
        pick(open(activity, 0), 0).performClick();
        Stub.idleUntil(() -> overlay.getVisibility() == View.GONE);
        assertEquals("The list holds no product p201",
            ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(Arrays.asList("Whole Milk 1 gal 3"), rows(activity));
    }

    @Test
    public void pickerLabelsByQuantityLabelsThenSize() {
        StubApiServer server = Stub.server();
        // Adds bananas, p102, as a third row with quantity 1, and takes the size off the milk,
        // p201.
        items(server).add(JsonParser.parseString("{product_id: p102, quantity: 1}"));
        StubApiServer.byId(server.data().getAsJsonArray("products"), "p201").remove("size");
        ListDetailsActivity activity = launch();
        LinearLayout bananas = open(activity, 2);
        // The picker starts at the row's current quantity.
        assertEquals(1, ((NumberPicker) bananas.getChildAt(0)).getValue());
        // Bananas use their quantity labels: singular for 1, plural for 2, and no label for 0.
        assertEquals("bunch", label(bananas));
        assertEquals("bunches", label(bananas, 2));
        assertNull(label(bananas, 0));
        LinearLayout oranges = open(activity, 1);
        // The oranges have no quantity labels, so the picker shows their size whatever the count.
        assertEquals("3 lb bag", label(oranges));
        assertEquals("3 lb bag", label(oranges, 1));
        // The milk now has neither labels nor size, so it has no label.
        assertNull(label(open(activity, 0), 4));
    }

    private static ListDetailsActivity launch() {
        ListDetailsActivity activity = Robolectric.buildActivity(ListDetailsActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), ListDetailsActivity.class)).setup().get();
        // Waits until the overlay hides, which marks the end of the list's first load.
        Stub.idleUntil(() -> activity.findViewById(R.id.overlay).getVisibility() == View.GONE);
        return activity;
    }

    /** Each row's name, size and quantity. */
    private static List<String> rows(ListDetailsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list_items);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.product_name) + " " + text(row, R.id.product_size) + " " + text(row, R.id.quantity));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the row's quantity: the picker's content. */
    private static LinearLayout open(ListDetailsActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.list_items);
        return QuantityPickers.open(list.getChildAt(row).findViewById(R.id.quantity));
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The active (first) list's items on the server. */
    private static JsonArray items(StubApiServer server) {
        // The first list in the server's data is the active one.
        return server.data().getAsJsonArray("shopping_lists").get(0).getAsJsonObject().getAsJsonArray("items");
    }
}

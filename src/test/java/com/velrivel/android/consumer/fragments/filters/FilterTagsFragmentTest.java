/*
 * Checks FilterTagsFragment in its in-line form, hosted on a plain FragmentActivity, using tags
 * fetched from the stub server. The brands test follows the selection on a round trip: the
 * fragment hands the full list to FilterTagsActivity through Preferences, that screen returns its
 * choices in a result intent, and the fragment merges them into its own selection and checkboxes.
 * The ranges test checks that the price bands run from the lowest to the highest price and that
 * clicking a band moves or clears the single choice.
 */
package com.velrivel.android.consumer.fragments.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrivel.android.consumer.FilterTagsActivity;
import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.api.services.VelrivelServiceProducts;
import com.velrivel.android.consumer.testing.Stub;
import com.velrivel.android.consumer.utils.Params;
import com.velrivel.android.consumer.utils.Preferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The in-line form (showMore true) belongs to a filters screen that is not part of this code: a
 * plain activity hosts it here, with the tags the stub server answers for store 2774.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTagsFragmentTest {
    /**
     * Starts the stub server and fetches one kind of tag for store 2774; toBlocking().first()
     * blocks until the observable emits, so the data is at hand before any view is built.
     */
    private static JsonObject tags(String type) {
        Stub.server();
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> params = new Params<>(context);
        params.put("store_id", "2774");
        // The include_ key names the kind, for example include_brands, and the answer then holds
        // the tags under that same name.
        params.put("include_" + type, "true");
        return VelrivelServiceProducts.getTags(context, params).toBlocking().first();
    }

    private static ActivityController<FragmentActivity> host(FilterTagsFragment fragment) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment at once, so getView is ready when this returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * Gives the checkbox texts under l_tags in order, with [x] before a checked one. When the list
     * is missing it gives an empty list, which lets idleUntil poll before the screen is built.
     */
    private static List<String> boxes(View root) {
        List<String> texts = new ArrayList<>();
        ViewGroup list = root.findViewById(R.id.l_tags);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) list.getChildAt(i);
            texts.add((box.isChecked() ? "[x] " : "") + box.getText());
        }
        return texts;
    }

    @Test
    public void showsTenBrandsAndViewMoreRoundTripsThroughTheFullListScreen() {
        JsonArray brands = tags("brands").getAsJsonArray("brands");
        // showMore true selects the in-line form; the empty list is the starting selection.
        FilterTagsFragment fragment = FilterTagsFragment.newInstance("brands", brands, new ArrayList<>(), null, true, 1, null, "2774");
        FragmentActivity host = host(fragment).get();
        View root = fragment.getView();
        ViewGroup list = root.findViewById(R.id.l_tags);
        TextView more = root.findViewById(R.id.lbl_more);

        assertEquals(18, brands.size());
        // Of the 18 brands the in-line form shows the first 10 and counts the rest in the more
        // label: 18 - 10 = 8, hence View 8 More.
        assertEquals(10, list.getChildCount());
        assertEquals("Brands", ((TextView) root.findViewById(R.id.lbl_title)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.txt_search).getVisibility());
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("View 8 More", more.getText().toString());
        // Clicking the second box twice cancels out, so only the first box's id, b06, stays
        // selected.
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("b06"), fragment.getSelected());

        more.performClick();
        // The more label starts FilterTagsActivity for a result; the full brand list travels
        // through Preferences rather than the intent.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(FilterTagsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(brands, JsonParser.parseString(Preferences.getStringValue(host)));
        // No store configuration here: the screen makes no request and lists what was handed over.
        FilterTagsActivity screen = Robolectric.buildActivity(FilterTagsActivity.class, started.intent).setup().get();
        // The full screen fills its list after it starts, so the test waits for all 18 boxes.
        Stub.idleUntil(() -> boxes(screen.findViewById(R.id.l_tags_container)).size() == 18);
        EditText search = screen.findViewById(R.id.txt_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // The search matches regardless of case, so OR keeps the four names containing or:
        // Brightmoor, Corrabel, Orchard Lane and Tellford.
        search.setText("OR");
        View full = screen.findViewById(R.id.l_tags_container);
        assertEquals(Arrays.asList("Brightmoor", "Corrabel", "Orchard Lane", "Tellford"), boxes(full));
        ((ViewGroup) full.findViewById(R.id.l_tags)).getChildAt(1).performClick();
        // Home finishes the screen with a result that includes the second filtered box, Corrabel,
        // now checked.
        shadowOf(screen).clickMenuItem(android.R.id.home);

        // The result is passed to the host through its shadow; the fragment adds b14 to b06, and
        // its in-line boxes show both checked.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(Arrays.asList("b06", "b14"), fragment.getSelected());
        assertEquals(Arrays.asList("[x] Ashgrove", "Brightmoor", "[x] Corrabel"), boxes(root).subList(0, 3));
    }

    @Test
    public void rangeBandsRunFromTheLowestToTheHighestPriceWithOneChosen() {
        // The ranges answer is a single object, so it is wrapped in an array to match newInstance.
        JsonArray range = new JsonArray();
        range.add(tags("ranges").getAsJsonObject("ranges"));
        // The chosen band is given by id; id 2 checks the second band.
        JsonObject chosen = JsonParser.parseString("{\"id\": 2}").getAsJsonObject();
        FilterTagsFragment fragment = FilterTagsFragment.newInstance("ranges", range, null, chosen, true, 1, null, "2774");
        ActivityController<FragmentActivity> host = host(fragment);
        View root = fragment.getView();
        ViewGroup list = root.findViewById(R.id.l_tags);

        // 0.69 to 24.99: the bands from "Under $10" to the one holding 24.99.
        assertEquals(Arrays.asList("Under $10", "[x] $10.00 - $19.99", "$20.00 - $29.99"), boxes(root));
        assertEquals("Price", ((TextView) root.findViewById(R.id.lbl_title)).getText().toString());
        // Clicking another band moves the check to it, so only one band is chosen at a time.
        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList("Under $10", "$10.00 - $19.99", "[x] $20.00 - $29.99"), boxes(root));
        assertEquals(3, fragment.getSelectedRange().get("id").getAsInt());
        // Clicking the chosen band again clears the choice: getSelectedRange gives null and no box
        // is checked.
        list.getChildAt(2).performClick();
        assertNull(fragment.getSelectedRange());
        assertFalse(((CheckBox) list.getChildAt(0)).isChecked());
        // made again by the system, the fragment lists its bands again
        assertEquals(3, boxes(host.recreate().get().findViewById(android.R.id.content)).size());
    }
}

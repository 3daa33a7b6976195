/*
 * Runs FilterTagsActivity in tags mode under Robolectric. The intent carries a store id, a
 * department id and the tags already chosen ("t5"), and store 2774's configuration is saved in
 * preferences before each launch. The first test checks that the department's tags are loaded from
 * the stub server, that the incoming tag starts checked, and that Up returns the new choice. The
 * second checks that with no store id, or with the server stopped, no list is shown and Up returns
 * the incoming choice unchanged.
 */
package com.velrivel.android.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.testing.Stub;
import com.velrivel.android.consumer.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.api.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class FilterTagsActivityTest {
    /**
     * storeId and departmentId may be null; the second test passes null for both in its first
     * pass.
     */
    private static Intent intent(String storeId, String departmentId) {
        return new Intent(RuntimeEnvironment.getApplication(), FilterTagsActivity.class)
            .putExtra("filter.type", "tags").putExtra("store.id", storeId)
            .putExtra("velrivel.department.id", departmentId)
            .putStringArrayListExtra("filter.tags", new ArrayList<>(Arrays.asList("t5")));
    }

    /** The texts of the screen's check boxes (none when no list was added). */
    static List<String> boxes(Activity activity) {
        // Stays empty when the activity never added the l_tags list, so callers can poll it while
        // the load is still running.
        List<String> texts = new ArrayList<>();
        ViewGroup list = activity.findViewById(R.id.l_tags);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            texts.add(((CheckBox) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void listsTheTagsOfTheDepartmentFromTheServerAndReturnsTheChoiceOnUp() {
        StubApiServer server = Stub.server();
        // Saves store 2774's configuration from the stub data to preferences before the activity
        // starts.
        Preferences.setStoreConfiguration(RuntimeEnvironment.getApplication(),
            new Configuration(server.data().getAsJsonObject("configurations").getAsJsonObject("2774")));
        FilterTagsActivity activity = Robolectric.buildActivity(FilterTagsActivity.class, intent("2774", "30")).setup().get();
        // The tags arrive asynchronously, so this waits until at least one box is shown.
        Stub.idleUntil(() -> !boxes(activity).isEmpty());

        // Pantry's products are in its sub-departments; "Local" and "Low Fat" are on other shelves.
        assertEquals(Arrays.asList("Gluten Free", "Kosher", "Organic", "Vegan", "Whole Grain"), boxes(activity));
        assertEquals("Tags", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        ViewGroup list = activity.findViewById(R.id.l_tags);
        // Box 1, "Kosher", is expected to start checked, which ties it to the incoming "t5".
        assertTrue(((CheckBox) list.getChildAt(1)).isChecked());
        // Tapping box 3, "Vegan", checks it.
        list.getChildAt(3).performClick();
        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The incoming tag comes first and the newly checked one, "t4", is added after it.
        assertEquals(Arrays.asList("t5", "t4"), shadowOf(activity).getResultIntent().getStringArrayListExtra("filter.tags"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutStoreIdOrServerNothingIsListedAndUpReturnsTheIncomingChoice() {
        StubApiServer server = Stub.server();
        Preferences.setStoreConfiguration(RuntimeEnvironment.getApplication(),
            new Configuration(server.data().getAsJsonObject("configurations").getAsJsonObject("2774")));
        // Two passes: first with no store id and the server running, then with store 2774 but the
        // server stopped.
        for (String storeId : new String[] {null, "2774"}) {
            if (storeId != null) {
                Stub.stopServer();
            }
            FilterTagsActivity activity = Robolectric.buildActivity(FilterTagsActivity.class, intent(storeId, null)).setup().get();
            // No boxes will appear to wait for, so this waits for the HUD to close, which marks
            // the end of loading.
            Stub.idleUntil(() -> !activity.hud.isShowing());

            // No tags list was added to the container in either pass.
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.l_tags_container)).getChildCount());
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertEquals(Arrays.asList("t5"), shadowOf(activity).getResultIntent().getStringArrayListExtra("filter.tags"));
        }
    }
}

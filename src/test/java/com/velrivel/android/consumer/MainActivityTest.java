/*
 * Drives MainActivity under Robolectric against the stub API server that Stub starts, and checks
 * the first load, switching tabs, and the case where no server answers. Each test builds the
 * activity with setup() and then polls with Stub.idleUntil until a view shows the result, because
 * the requests answer after setup returns. The store and its configuration are read back through
 * Preferences, and the colour through a static field of Theme, so these checks show what was saved
 * as well as what was drawn.
 */
package com.velrivel.android.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.testing.Stub;
import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.android.consumer.utils.Theme;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startLoadsTheStoreAndItsConfiguration() {
        Stub.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.toolbar_title);
        // The title is filled only once the store request has answered, so waiting for a non-empty
        // title orders every assert below after the load.
        Stub.idleUntil(() -> title.getText().length() > 0);

        assertEquals("Velrivel Main Street", title.getText().toString());
        assertEquals("2774", Preferences.getUserStore(activity).getId());
        // Walks mobileModules, then menu, then logo in the saved configuration's raw JSON; a key
        // missing on that path makes getAsJsonObject give null and the chain throw instead of
        // failing the assert.
        assertEquals("wide", Preferences.getStoreConfiguration(activity).getJson()
            .getAsJsonObject("mobileModules").getAsJsonObject("menu").get("logo").getAsString());
        assertEquals(0xFF2E7D32, Theme.navBarColor);
    }

    @Test
    public void anotherTabDropsTheBackIconOfADrilledInTab() {
        Stub.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Waits until the navigation is shown so the tab is selected on the loaded screen.
        Stub.idleUntil(() -> navigation.getVisibility() == View.VISIBLE);
        navigation.setSelectedItemId(R.id.nav_recipes);
        // Both conditions are needed: the departments list must exist and must also have a child,
        // since the recipes tab fills it later.
        Stub.idleUntil(() -> activity.findViewById(R.id.departments) != null
            && ((RecyclerView) activity.findViewById(R.id.departments)).getChildCount() > 0);
        ((RecyclerView) activity.findViewById(R.id.departments)).getChildAt(0).performClick();
        // Opening a department shows the back icon; the wait confirms that state before another
        // tab is chosen.
        Stub.idleUntil(() -> activity.getBackButtonIcon().getVisibility() == View.VISIBLE);

        navigation.setSelectedItemId(R.id.nav_home);
        // Choosing another tab must hide the icon and also drop its click listener, so no action
        // from the recipes tab stays attached.
        assertEquals(View.GONE, activity.getBackButtonIcon().getVisibility());
        assertFalse(activity.getBackButtonIcon().hasOnClickListeners());
    }

    @Test
    public void unreachableServerLeavesAnErrorShown() {
        // With the server stopped every request fails, and the activity reports this as a lost
        // connection.
        Stub.stopServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stub.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);

        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No internet connection",
            ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The activity stays open behind the dialog, and no store is saved because none was
        // loaded.
        assertFalse(activity.isFinishing());
        assertNull(Preferences.getUserStore(activity));
    }
}

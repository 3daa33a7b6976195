/*
 * Checks NoResultsFragment as NoResultsHostActivity shows it from intent extras named after
 * newInstance's parameters. show builds a fresh host each time and keeps the panel, whose bound
 * view fields the tests then read. The three tests cover the given texts and image, the settings
 * flag sending button_1 to the app's settings, and the defaults kept when the texts are empty and
 * the image id is -1.
 */
package com.velrivel.android.consumer.fragments.noresults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.velrivel.android.consumer.AccountActivity;
import com.velrivel.android.consumer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoResultsFragmentTest {
    private NoResultsHostActivity host;
    private NoResultsFragment panel;

    /**
     * The extras match newInstance's parameters; the class travels as a Serializable extra.
     */
    private void show(String button1txt, String txt1, String txt2, int resId, Class<?> classname, boolean hassettings) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoResultsHostActivity.class)
            .putExtra("button1txt", button1txt).putExtra("txt1", txt1).putExtra("txt2", txt2)
            .putExtra("resId", resId).putExtra("classname", classname).putExtra("hassettings", hassettings);
        host = Robolectric.buildActivity(NoResultsHostActivity.class, intent).setup().get();
        // The host adds the panel to android.R.id.content with commitNow, so it can be found there
        // right after setup.
        panel = (NoResultsFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Clicks and runs the main looper, which lets ButterKnife's debounce take the next click. */
    private Intent click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void showsTheGivenPanelOpensTheGivenScreenAndCloses() {
        show("Start a list", "No lists yet", "Lists you make show here.", R.mipmap.fp_icon_arrow_left, AccountActivity.class, false);

        assertEquals("Start a list", panel.button_1.getText().toString());
        assertEquals("No lists yet", panel.no_results_txt1.getText().toString());
        assertEquals("Lists you make show here.", panel.no_results_txt2.getText().toString());
        assertEquals(R.mipmap.fp_icon_arrow_left, shadowOf(panel.no_results_image.getDrawable()).getCreatedFromResId());
        // A given image is tinted white with SRC_ATOP, and the panel's background takes the colour
        // Theme holds after loading without a store.
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), panel.no_results_image.getColorFilter());
        assertEquals(0xFF2E7D32, ((ColorDrawable) panel.no_results.getBackground()).getColor());

        // button_1 starts the given screen and leaves the host open, while button_2 closes the
        // host.
        assertEquals(AccountActivity.class.getName(), click(panel.button_1).getComponent().getClassName());
        assertFalse(host.isFinishing());
        click(panel.button_2);
        assertTrue(host.isFinishing());
    }

    @Test
    public void settingsComeBeforeTheGivenScreen() {
        // The null texts and the -1 image play no part here; only the settings flag and the target
        // class matter.
        show(null, null, null, -1, AccountActivity.class, true);

        Intent started = click(panel.button_1);
        // With hassettings, the first button opens this app's details settings, naming the package
        // as a package: URI, instead of the given screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.velrivel.android.consumer", started.getDataString());
    }

    @Test
    public void emptyTextsAndNoImageKeepTheDefaultsAndNothingToOpenDoesNothing() {
        // Empty strings count as not given, so the layout's default texts remain.
        show("", "", "", -1, null, false);

        assertEquals(host.getString(R.string.no_results_continue), panel.button_1.getText().toString());
        assertEquals(host.getString(R.string.no_results_title), panel.no_results_txt1.getText().toString());
        assertEquals(host.getString(R.string.no_results_message), panel.no_results_txt2.getText().toString());
        // An image id of -1 keeps the default image, which is not tinted.
        assertEquals(R.mipmap.ic_no_results, shadowOf(panel.no_results_image.getDrawable()).getCreatedFromResId());
        assertNull(panel.no_results_image.getColorFilter());
        // With no class to open, button_1 starts nothing and the host stays open.
        assertNull(click(panel.button_1));
        assertFalse(host.isFinishing());
    }
}

/*
 * Exercises the Home tab's search field on MainActivity against the stub server: its suggestion
 * dropdown, the clear and voice buttons, the department sheet and voice search. Each test builds
 * the activity with homeTab and then works directly on HomeFragment's fields: searchField, clear,
 * voiceSearch, searchDepartment and the pending request subscriptionSearch. Typing goes through
 * type, which waits until the dropdown shows and the request has finished. Checks are made on the
 * suggestion adapter's rows and on the intents the shadow activity recorded.
 */
package com.velrivel.android.consumer.fragments.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velrivel.android.consumer.MainActivity;
import com.velrivel.android.consumer.ProductSearchResultsActivity;
import com.velrivel.android.consumer.ProductsShowcaseActivity;
import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.testing.Stub;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import rx.Subscription;

/** The Home tab's search against the stub server (seed data: stubs/data.json, store 2774). */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Test
    public void typingSuggestsAndATapSearchesThatName() {
        MainActivity activity = homeTab();
        HomeFragment home = home(activity);
        // The field is focused and the soft keyboard shown first, so that the later check can
        // prove a tap on a suggestion hides it.
        shadowOf(activity).setCurrentFocus(home.searchField);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(home.searchField, 0);

        type(home, "sauce");
        // Product names first, then departments; case aside.
        assertEquals(Arrays.asList("Marinara Sauce", "Pasta & Sauces"), rows(home));
        // While the field holds text, the clear button takes the voice button's place.
        assertEquals(View.VISIBLE, home.clear.getVisibility());
        assertEquals(View.GONE, home.voiceSearch.getVisibility());

        tap(0);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductSearchResultsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Marinara Sauce", search.getStringExtra("search.products.suggestion.item.name"));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // The analytics event is read from the log under the "AnalyticsManager" tag. Only the most
        // recent entry is checked.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AnalyticsManager");
        assertEquals("search: Marinara Sauce", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void emptyTextSendsNothingAndANewerTextCancelsTheOlderRequest() {
        HomeFragment home = home(homeTab());
        type(home, "sauce");
        // A finished request stays in subscriptionSearch. Clearing the text starts no new one, so
        // the same object is still there afterwards.
        Subscription answered = home.subscriptionSearch;
        home.searchField.setText("");
        assertFalse(home.searchField.isPopupShowing());
        assertSame(answered, home.subscriptionSearch);

        // setText is used without waiting, so the request for "an" is still running when "spin"
        // replaces it and unsubscribes it.
        home.searchField.setText("an");
        Subscription older = home.subscriptionSearch;
        type(home, "spin");
        assertTrue(older.isUnsubscribed());
        assertEquals(Arrays.asList("Baby Spinach"), rows(home));
    }

    @Test
    public void departmentSuggestionKeepsTheTypedTextAndClearBringsBackVoice() {
        MainActivity activity = homeTab();
        HomeFragment home = home(activity);
        type(home, "fr");
        // "Gluten Free Penne" matches through "Free", and it comes before the two department
        // names.
        assertEquals(Arrays.asList("Gluten Free Penne", "Fresh Fruit", "Fresh Vegetables"), rows(home));
        // Row 2 is a department. Picking it leaves "fr" in the field but searches by the
        // department's name.
        tap(2);
        assertEquals("fr", home.searchField.getText().toString());
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("Fresh Vegetables", search.getStringExtra("search.products.suggestion.item.name"));
        // The results screen is built from the recorded intent to check that it lists that
        // department's products.
        View results = ProductShowcaseFragmentTest.view(Robolectric.buildActivity(ProductSearchResultsActivity.class, search).setup().get());
        Stub.idleUntil(() -> ProductShowcaseFragmentTest.texts(results, R.id.product_name)
            .equals(Arrays.asList("Baby Spinach", "Vine Tomatoes", "Russet Potatoes")));

        click(home.clear);
        assertEquals("", home.searchField.getText().toString());
        assertEquals(View.VISIBLE, home.voiceSearch.getVisibility());
        assertEquals(View.GONE, home.clear.getVisibility());
    }

    @Test
    public void departmentSheetAndVoiceSearch() {
        MainActivity activity = homeTab();
        HomeFragment home = home(activity);
        click(home.searchDepartment);
        // The department sheet is added as a second fragment next to HomeFragment. Its view is the
        // ListView of departments.
        Stub.idleUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        ListView sheet = (ListView) activity.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(8, sheet.getAdapter().getCount());
        assertEquals("Pasta & Sauces", sheet.getAdapter().getItem(6));
        sheet.performItemClick(null, 6, 0);
        Intent showcase = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductsShowcaseActivity.class.getName(), showcase.getComponent().getClassName());
        // Row 6, "Pasta & Sauces", opens the showcase for department id 32.
        assertEquals("32", showcase.getStringExtra("velrivel.department.id"));

        click(home.voiceSearch);
        Intent voice = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        shadowOf(activity).receiveResult(voice, Activity.RESULT_OK, new Intent()
            .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("oats", "boats"))));
        // Of the two recognition results, only the first one is used as the search text.
        assertEquals("oats", shadowOf(activity).getNextStartedActivity().getStringExtra("search.products.suggestion.item.name"));
    }

    /** MainActivity with the store loaded, on its first tab, Home. */
    private static MainActivity homeTab() {
        Stub.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // The Home fragment and its view exist only once the store has loaded, so both are awaited
        // along with the navigation bar.
        Stub.idleUntil(() -> navigation.getVisibility() == View.VISIBLE && home(activity) != null && home(activity).getView() != null);
        assertEquals(R.id.nav_home, navigation.getSelectedItemId());
        return activity;
    }

    private static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Types the text and waits for the dropdown of its suggestions. */
    private static void type(HomeFragment home, String text) {
        home.searchField.setText(text);
        // The subscription counts as unsubscribed once its request completes, so this waits for
        // the answer as well as for the dropdown.
        Stub.idleUntil(() -> home.searchField.isPopupShowing() && home.subscriptionSearch.isUnsubscribed());
    }

    private static List<String> rows(HomeFragment home) {
        ListAdapter adapter = home.searchField.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).toString());
        }
        return rows;
    }

    /** Clicks through the binder's listener, which takes one click until the main looper runs again. */
    private static void click(View view) {
        view.performClick();
        Stub.idleUntil(() -> true);
    }

    /** Taps a row of the dropdown shown. */
    private static void tap(int row) {
        // The last popup shown is the suggestion dropdown. Its row view is built through the
        // adapter, because the popup's list may hold no child views yet.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }
}

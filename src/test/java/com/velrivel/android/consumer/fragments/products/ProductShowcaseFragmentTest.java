/*
 * Drives the Browse tab, the search results screen and the products showcase against the stub
 * server, and checks the quantity picker, paging and sponsored-product tracking. Each test calls
 * Stub.server() before building an activity; browseTab then waits for the top department rows. The
 * helpers read the fragment view in main_container. shown walks only visible views, collecting
 * their texts for texts and the matching TextViews for find. card steps up from a product's name
 * to its card, and the picker opened from that card sets quantities. Changes are checked both on
 * screen and in the server's data, through items and hits.
 */
package com.velrivel.android.consumer.fragments.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.velrivel.android.consumer.testing.QuantityPickers.label;
import static com.velrivel.android.consumer.testing.QuantityPickers.pick;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.MainActivity;
import com.velrivel.android.consumer.ProductSearchResultsActivity;
import com.velrivel.android.consumer.ProductsShowcaseActivity;
import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.VelrivelApplication;
import com.velrivel.android.consumer.testing.QuantityPickers;
import com.velrivel.android.consumer.testing.Stub;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ConnectionPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.api.StubApiServer;

/** The Browse tab and the product screens against the stub server (seed data: stubs/data.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h1600dp")
public class ProductShowcaseFragmentTest {
    /**
     * These are the top department rows the Browse tab shows before any drilling down.
     */
    private static final List<String> TOP = Arrays.asList("Produce", "Dairy & Eggs", "Pantry", "Beverages");
    /**
     * Holds the active list's seeded items, with the closing bracket left off. A test appends
     * either one more item and "]" or just "]".
     */
    private static final String LIST = "[{\"product_id\":\"p201\",\"quantity\":1},{\"product_id\":\"p103\",\"quantity\":2}";

    @Test
    public void browseTabDrillsToAGridWhosePickerSetsTheActiveList() {
        StubApiServer server = Stub.server();
        MainActivity activity = browseTab();
        View view = view(activity);
        // Guest without a list picked: the first list is the active one.
        assertEquals("1 on list", quantity(view, "Whole Milk"));
        assertEquals("2 on list", quantity(view, "Navel Oranges"));

        find(view, R.id.departments, "Produce").performClick();
        Stub.idleUntil(() -> texts(view, R.id.department_name).equals(Arrays.asList("Fresh Fruit", "Fresh Vegetables")));
        assertEquals(View.VISIBLE, activity.getBackButtonIcon().getVisibility());
        find(view, R.id.departments, "Fresh Fruit").performClick();
        Stub.idleUntil(() -> texts(view, R.id.product_name).equals(Arrays.asList("Honeycrisp Apples", "Bananas", "Navel Oranges")));

        // Choosing 2 adds Bananas (p102) to the list on the server. The server keeps the quantity
        // as 2.0, and choosing 0 removes the item again.
        pick(open(card(view, "Bananas")), 2).performClick();
        Stub.idleUntil(() -> "2 on list".equals(quantity(view, "Bananas")));
        assertEquals(LIST + ",{\"product_id\":\"p102\",\"quantity\":2.0}]", items(server));
        pick(open(card(view, "Bananas")), 0).performClick();
        Stub.idleUntil(() -> "Add".equals(quantity(view, "Bananas")));
        assertEquals(LIST + "]", items(server));

        // Each back tap climbs one level, and the back icon hides again at the top.
        activity.getBackButtonIcon().performClick();
        Stub.idleUntil(() -> texts(view, R.id.department_name).equals(Arrays.asList("Fresh Fruit", "Fresh Vegetables")));
        activity.getBackButtonIcon().performClick();
        Stub.idleUntil(() -> texts(view, R.id.department_name).equals(TOP));
        assertEquals(View.GONE, activity.getBackButtonIcon().getVisibility());
    }

    @Test
    public void pickerLabelsTheQuantityInRowsAndInTheGrid() {
        Stub.server();
        View view = view(browseTab());
        LinearLayout row = open(card(view, "Bananas"));
        assertEquals("bunches", label(row, 2));
        assertEquals("bunch", label(row, 1));
        assertNull(label(row, 0));
        // The picker labels each quantity with the product's unit. For a sized product such as
        // apples it shows the size instead, so 3 gives "1 lb".
        assertEquals("1 lb", label(open(card(view, "Honeycrisp Apples")), 3));

        find(view, R.id.departments, "Dairy & Eggs").performClick();
        Stub.idleUntil(() -> texts(view, R.id.product_name).contains("Large Brown Eggs") && !texts(view, R.id.department_name).contains("Produce"));
        LinearLayout grid = open(card(view, "Large Brown Eggs"));
        assertEquals("dozens", label(grid, 5));
        assertEquals("dozen", label(grid, 1));
        assertNull(label(grid, 0));
        assertEquals("1 gal", label(open(card(view, "Whole Milk")), 1));
    }

    @Test
    public void searchResultsKeepMatchesOrShowTheSearchPanel() {
        Stub.server();
        MainActivity main = browseTab();
        View view = view(main);
        find(view, R.id.departments, "Pantry").performClick();
        Stub.idleUntil(() -> texts(view, R.id.department_name).equals(Arrays.asList("Breakfast & Cereal", "Pasta & Sauces")));
        TextView field = view.findViewById(R.id.searchField);
        field.setText("marinara");
        // The search action starts the results screen. The intent recorded here is reused below
        // with other extras.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(main).getNextStartedActivity();

        View found = view(Robolectric.buildActivity(ProductSearchResultsActivity.class, search).setup().get());
        Stub.idleUntil(() -> texts(found, R.id.product_name).equals(Arrays.asList("Marinara Sauce")));
        assertEquals(Arrays.asList("Pasta & Sauces"), texts(found, R.id.department_name));

        View none = view(Robolectric.buildActivity(ProductSearchResultsActivity.class,
            search.putExtra("search.products.suggestion.item.name", "pizza")).setup().get());
        Stub.idleUntil(() -> visible(none, R.id.l_no_results_for_search_products));
        assertFalse(visible(none, R.id.no_results_txt));

        // A department suggestion opens its department.
        View department = view(Robolectric.buildActivity(ProductSearchResultsActivity.class,
            search.putExtra("search.products.suggestion.item.id", "32")).setup().get());
        Stub.idleUntil(() -> texts(department, R.id.product_name).equals(Arrays.asList("Spaghetti", "Marinara Sauce", "Gluten Free Penne")));
    }

    @Test
    public void showcaseOpensAtItsDepartmentAndARowShowsLoadingWhileItsNextPageComes() {
        StubApiServer server = Stub.server();
        // Nine extra products are added to department 11 so that its row needs more than one page.
        for (int i = 1; i <= 9; i++) {
            server.data().getAsJsonArray("products").add(JsonParser.parseString(
                "{id: x" + i + ", name: 'Pear " + i + "', store_id: '2774', department_id: '11', size: '1 ct'}"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsShowcaseActivity.class)
            .putExtra("selectedstoreid", "2774").putExtra("velrivel.department.id", "10");
        ProductsShowcaseActivity activity = Robolectric.buildActivity(ProductsShowcaseActivity.class, intent).setup().get();
        View view = view(activity);
        Stub.idleUntil(() -> texts(view, R.id.department_name).equals(Arrays.asList("Fresh Fruit", "Fresh Vegetables")));
        RecyclerView row = view.findViewById(R.id.products);
        assertEquals(10, row.getAdapter().getItemCount());

        synchronized (server) { // the server answers nothing meanwhile
            // Scrolling to the end asks for the next page. The adapter grows by one loading row at
            // position 10 while the answer is held back.
            row.scrollBy(10000, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(11, row.getAdapter().getItemCount());
            row.scrollBy(10000, 0);
            assertTrue(visible(row.findViewHolderForAdapterPosition(10).itemView, R.id.loading));
        }
        // Once the server is free, the page arrives and the row holds 12 items, with "Pear 9"
        // reachable by scrolling.
        Stub.idleUntil(() -> row.getAdapter().getItemCount() == 12);
        row.scrollBy(10000, 0);
        Stub.idleUntil(() -> texts(row, R.id.product_name).contains("Pear 9"));
        assertEquals(12, row.getAdapter().getItemCount());

        activity.getBackButtonIcon().performClick();
        // At the showcase's top level, back closes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sponsoredProductsAreTrackedOnlyWhenTheStoreTracksThem() {
        StubApiServer server = Stub.server();
        JsonObject configuration = server.data().getAsJsonObject("configurations").getAsJsonObject("2774");
        // With tracking off, opening a card must record no hit. Only the hits from the second
        // screen are expected below.
        configuration.addProperty("hooklogic", false);
        open(card(view(browseTab()), "Honeycrisp Apples"));

        configuration.addProperty("hooklogic", true);
        View view = view(browseTab());
        // Loading the Browse tab records an impression for each sponsored product shown, here p101
        // and p312.
        Stub.idleUntil(() -> hits(server).equals(Arrays.asList("impression/p101", "impression/p312")));
        open(card(view, "Honeycrisp Apples"));
        find(view, R.id.departments, "Pantry").performClick();
        Stub.idleUntil(() -> texts(view, R.id.department_name).contains("Breakfast & Cereal"));
        find(view, R.id.departments, "Breakfast & Cereal").performClick();
        Stub.idleUntil(() -> texts(view, R.id.product_name).equals(Arrays.asList("Rolled Oats", "Honey Nut Flakes")));
        open(card(view, "Honey Nut Flakes"));
        // The hits are sorted, so only their counts matter, not their order. Both clicks add their
        // own hit, and showing the cereal department adds two more impressions for p312.
        Stub.idleUntil(() -> hits(server).equals(Arrays.asList("click/p101", "click/p312",
            "impression/p101", "impression/p312", "impression/p312", "impression/p312")));
        // each tracking call gives its connection back
        ConnectionPool pool = VelrivelApplication.httpClient.connectionPool();
        // All connections idle means every tracking response was closed and its connection
        // returned to the pool.
        Stub.idleUntil(() -> pool.idleConnectionCount() == pool.connectionCount());
    }

    /** MainActivity with its store loaded, on the Browse tab until its top rows show. */
    private static MainActivity browseTab() {
        // The store is loaded from whatever server the caller has already started with
        // Stub.server().
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        Stub.idleUntil(() -> navigation.getVisibility() == View.VISIBLE);
        navigation.setSelectedItemId(R.id.nav_browse);
        Stub.idleUntil(() -> view(activity) != null && texts(view(activity), R.id.department_name).equals(TOP));
        return activity;
    }

    static View view(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
    }

    private static LinearLayout open(View card) {
        return QuantityPickers.open(card.findViewById(R.id.quantity));
    }

    private static String quantity(View view, String product) {
        return ((TextView) card(view, product).findViewById(R.id.quantity)).getText().toString();
    }

    private static View card(View view, String product) {
        // The name's grandparent is the product card that holds the quantity view.
        return (View) find(view, 0, product).getParent().getParent();
    }

    /** The active list's items on the server. */
    private static String items(StubApiServer server) {
        // The first shopping list in the server's data is the active one.
        return server.data().getAsJsonArray("shopping_lists").get(0).getAsJsonObject().get("items").toString();
    }

    private static List<String> hits(StubApiServer server) {
        List<String> hits = new ArrayList<>();
        server.data().getAsJsonArray("tracking_hits").forEach(hit -> hits.add(hit.getAsString()));
        // Sorting with a null comparator uses natural order, so hits that arrive in any order
        // compare equal.
        hits.sort(null);
        return hits;
    }

    private static boolean visible(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The texts shown of the views with that id (any, for 0). */
    static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        shown(view, id, texts, null);
        return texts;
    }

    /** The first shown text under the view with that id (the view itself, for 0). */
    private static TextView find(View view, int id, String text) {
        List<TextView> found = new ArrayList<>();
        // With id 0 the search starts at the given view itself. Otherwise it starts at the child
        // with that id. Every visible TextView below is collected and then matched by its text.
        shown(id == 0 ? view : view.findViewById(id), 0, new ArrayList<>(), found);
        return found.stream().filter(shown -> shown.getText().toString().equals(text)).findFirst()
            .orElseThrow(() -> new AssertionError("no " + text));
    }

    private static void shown(View view, int id, List<String> texts, List<TextView> views) {
        // A hidden view's whole subtree is skipped, so texts in hidden rows or panels are never
        // returned.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (id == 0 || view.getId() == id)) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) {
                views.add((TextView) view);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), id, texts, views);
        }
    }
}

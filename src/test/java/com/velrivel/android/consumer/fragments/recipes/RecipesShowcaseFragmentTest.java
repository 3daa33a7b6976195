/*
 * Robolectric tests that drive the Recipes tab of MainActivity, and the RecipesActivity search it
 * opens, against the stub API server. Each test first calls Stub.server(), which starts the server
 * or resets it to its seed data, so that the activity's requests reach it. recipesTab opens the
 * tab and waits until it shows rows, a grid or an error. The helpers below walk the visible view
 * tree to read the text a person would see. Server answers arrive on the main looper, so every
 * check that depends on them runs through Stub.idleUntil rather than a plain assert.
 */
package com.velrivel.android.consumer.fragments.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.MainActivity;
import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.RecipesActivity;
import com.velrivel.android.consumer.model.recipes.Recipe;
import com.velrivel.android.consumer.testing.Stub;
import com.velrivel.android.consumer.utils.Preferences;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.api.StubApiServer;

/** The Recipes tab and RecipesActivity's search against the stub server (seed data: stubs/data.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h1600dp")
public class RecipesShowcaseFragmentTest {
    /**
     * The showcase flattened by texts: each department header followed by its recipes' names, with
     * "See all" links dropped. Blueberry Pancakes and Spaghetti Bolognese each appear twice
     * because they are listed under Featured and also under their own department.
     */
    private static final List<String> ALL_ROWS = Arrays.asList("Featured", "Blueberry Pancakes", "Spaghetti Bolognese",
        "Breakfast", "Blueberry Pancakes", "Veggie Omelette", "Lunch", "Chicken Caesar Wrap", "Tomato Basil Soup",
        "Dinner", "Spaghetti Bolognese", "Grilled Salmon", "Vegetable Stir Fry");

    @Test
    public void recipesTabShowsDepartmentRowsAndDrillsIntoOneAndBack() {
        Stub.server();
        // The empty runnable means nothing happens between the store loading and the tab being
        // selected.
        MainActivity activity = recipesTab(() -> { });
        View view = view(activity);
        assertEquals(ALL_ROWS, texts(view, R.id.products_collection));
        // Desserts holds no recipe; the root, All Recipes, comes last.
        assertEquals(Arrays.asList("Featured", "Breakfast", "Lunch", "Dinner", "All Recipes"), texts(view, R.id.departments));

        // Picking a department swaps the rows for that department's grid; assertGrid waits until
        // grid_swipe_container is visible and lists exactly these names.
        find(view, R.id.departments, "Dinner").performClick();
        assertGrid(view, "Spaghetti Bolognese", "Grilled Salmon", "Vegetable Stir Fry");
        assertEquals("Dinner", text(view, R.id.searchDepartment));
        // While a department is open, the back icon is visible; assertBackToAll checks that it is
        // GONE again at All.
        assertEquals(View.VISIBLE, activity.getBackButtonIcon().getVisibility());
        activity.getBackButtonIcon().performClick();
        assertBackToAll(activity, view);

        view.findViewById(R.id.searchDepartment).performClick();
        // The department picker opens as a second fragment, so the test waits until the fragment
        // manager holds two before clicking a row in it.
        Stub.idleUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        ((ListView) activity.getSupportFragmentManager().getFragments().get(1).getView()).performItemClick(null, 2, 0);
        assertGrid(view, "Chicken Caesar Wrap", "Tomato Basil Soup");
        // The back key sent to the fragment's view must leave the department just as the back icon
        // does.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertBackToAll(activity, view);
        ((TextView) view.findViewById(R.id.searchField)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search from All carries an empty department id rather than a missing one.
        assertEquals("", shadowOf(activity).getNextStartedActivity().getStringExtra("velrivel.department.id"));

        find(view, R.id.departments, "Breakfast").performClick();
        assertGrid(view, "Blueberry Pancakes", "Veggie Omelette");
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_recipes);
        assertBackToAll(activity, view);

        // The last department opens the grid of all it holds.
        find(view, R.id.departments, "All Recipes").performClick();
        // The grid for the root department lists recipes department by department: Breakfast, then
        // Lunch, then Dinner.
        assertGrid(view, "Blueberry Pancakes", "Veggie Omelette", "Chicken Caesar Wrap", "Tomato Basil Soup",
            "Spaghetti Bolognese", "Grilled Salmon", "Vegetable Stir Fry");
    }

    @Test
    public void uncategorizedStorePagesItsGridBy30() {
        JsonObject data = Stub.server().data();
        // With categorized set to false in this store's recipe module, the tab shows one paged
        // grid instead of department rows.
        data.getAsJsonObject("configurations").getAsJsonObject("2774").getAsJsonObject("mobileModules")
            .getAsJsonObject("recipe").addProperty("categorized", false);
        addRecipes(data);
        MainActivity activity = recipesTab(() -> { });
        View view = view(activity);
        RecyclerView grid = view.findViewById(R.id.products_grid);
        // The seed data has 7 recipes and addRecipes adds 35, making 42; the first page stops at
        // 30.
        Stub.idleUntil(() -> grid.getAdapter().getItemCount() == 30);

        // a page that fails is asked for again at the next bottom
        NestedScrollView scroll = view.findViewById(R.id.grid_scrollview);
        // With the server stopped, the next page request fails. The test waits for the toast and
        // checks that the grid still holds 30 items.
        Stub.stopServer();
        toBottom(scroll);
        Stub.idleUntil(() -> ShadowToast.getLatestToast() != null && grid.getAdapter().getItemCount() == 30);
        // Stub.server() starts a fresh server at its seed data, because stopServer removed the old
        // one, so the 35 extras have to be added again.
        addRecipes(Stub.server().data());
        toBottom(scroll);
        // The retried page brings the remaining 12 items, 30 + 12 = 42.
        Stub.idleUntil(() -> grid.getAdapter().getItemCount() == 42);
        // "Extra 35" is the last recipe added, so its presence shows the final page arrived.
        assertTrue(texts(view, R.id.products_grid).contains("Extra 35"));

        // a reload pages from the first page again
        view.findViewById(R.id.l_filters).performClick();
        // An OK result from the filters screen, even with no filters, reloads the grid. The wait
        // for 30 items shows that paging starts again from the first page instead of keeping 42.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
            new Intent().putStringArrayListExtra("filters.names.list", new ArrayList<>()));
        Stub.idleUntil(() -> grid.getAdapter().getItemCount() == 30);
        toBottom(scroll);
        Stub.idleUntil(() -> grid.getAdapter().getItemCount() == 42);
    }

    private static void addRecipes(JsonObject data) {
        for (int i = 1; i <= 35; i++) {
            // JsonParser.parseString is lenient, so the unquoted keys and the single-quoted name
            // parse. The ids x1 to x35 do not clash with the seed ids.
            data.getAsJsonArray("recipes").add(JsonParser.parseString("{id: x" + i + ", name: 'Extra " + i + "', category_ids: ['703']}"));
        }
    }

    /** Scrolls the grid from its top to its bottom. */
    private static void toBottom(NestedScrollView scroll) {
        // Scrolling to the top first makes the next scrollTo an actual change. scrollTo to the
        // current position reports no scroll, so a second call at the bottom would not trigger
        // another page load.
        scroll.scrollTo(0, 0);
        // The bottom offset is the content child's measured height minus the viewport's measured
        // height.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    @Test
    public void searchKeepsOnlyDepartmentsWithMatches() {
        Stub.server();
        MainActivity main = recipesTab(() -> { });
        TextView searchField = view(main).findViewById(R.id.searchField);
        searchField.setText("soup");
        searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(main).getNextStartedActivity();
        // Submitting the search from the tab does not filter in place; it starts RecipesActivity.
        assertEquals(RecipesActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("", search.getStringExtra("velrivel.department.id"));

        RecipesActivity activity = Robolectric.buildActivity(RecipesActivity.class, search).setup().get();
        View view = view(activity);
        // Only Tomato Basil Soup contains "soup", so only its department, Lunch, keeps a row.
        Stub.idleUntil(() -> texts(view, R.id.products_collection).equals(Arrays.asList("Lunch", "Tomato Basil Soup")));
        assertEquals(Arrays.asList("Lunch", "All Recipes"), texts(view, R.id.departments));
        activity.getBackButtonIcon().performClick();
        // In RecipesActivity the back icon finishes the activity instead of returning to All.
        assertTrue(activity.isFinishing());

        // The same intent is reused; the suggestion name "pizza" matches no recipe, so the
        // no-results layout shows.
        search.putExtra("search.products.suggestion.item.name", "pizza");
        View none = view(Robolectric.buildActivity(RecipesActivity.class, search).setup().get());
        Stub.idleUntil(() -> visible(none, R.id.l_no_results_for_search));

        // without a store configuration the store reads as one without recipes
        Preferences.setStoreConfiguration(main, null);
        // This activity is built after the store configuration was cleared, so it shows
        // no_products instead of a search result.
        assertTrue(visible(view(Robolectric.buildActivity(RecipesActivity.class, search).setup().get()), R.id.no_products));
    }

    @Test
    public void heartFollowsTheServersFavourite() {
        StubApiServer server = Stub.server();
        View view = view(recipesTab(() -> { }));
        ImageView heart = heart(view, R.id.products_collection, "Vegetable Stir Fry");
        heart.performClick();
        // A colour filter on the heart marks a favourite, and a null filter marks a recipe that is
        // not one.
        Stub.idleUntil(() -> heart.getColorFilter() != null);
        // Vegetable Stir Fry is r7, added after r6. That shows r6 was already a favourite before
        // the click.
        assertEquals("[\"r6\",\"r7\"]", server.data().get("recipe_favorites").toString());

        find(view, R.id.departments, "Dinner").performClick();
        assertGrid(view, "Spaghetti Bolognese", "Grilled Salmon", "Vegetable Stir Fry");
        heart(view, R.id.products_grid, "Grilled Salmon").performClick();
        // Un-hearting Grilled Salmon removes r6, leaving only r7.
        Stub.idleUntil(() -> heart(view, R.id.products_grid, "Grilled Salmon").getColorFilter() == null);
        assertEquals("[\"r7\"]", server.data().get("recipe_favorites").toString());

        // A refused change leaves the heart as it was.
        server.data().getAsJsonArray("recipes").remove(6);
        heart(view, R.id.products_grid, "Vegetable Stir Fry").performClick();
        Stub.idleUntil(() -> "Recipe r7 was not found".equals(ShadowToast.getTextOfLatestToast()));
        // Vegetable Stir Fry was a favourite, so a heart that still has its colour filter shows
        // the refused change was not applied locally.
        assertNotNull(heart(view, R.id.products_grid, "Vegetable Stir Fry").getColorFilter());
    }

    @Test
    public void filtersAndDetailResultsUpdateTheShowcase() {
        Stub.server();
        MainActivity activity = recipesTab(() -> { });
        View view = view(activity);
        assertEquals("Recommended", text(view, R.id.sort));

        view.findViewById(R.id.l_filters).performClick();
        Intent filters = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, filters.getIntExtra("filter.source", 0));
        shadowOf(activity).receiveResult(filters, Activity.RESULT_OK, new Intent().putExtra("filter.featured", true)
            .putExtra("filter.sort", "name").putStringArrayListExtra("filters.names.list", new ArrayList<>(Arrays.asList("Featured", "Quick"))));
        assertEquals("Featured, Quick", text(view, R.id.filters));
        assertFalse(visible(view, R.id.add_filter));
        assertEquals("Name (A-Z)", text(view, R.id.sort));
        // Only Blueberry Pancakes and Spaghetti Bolognese are featured, so Lunch drops out and
        // Breakfast and Dinner each keep one recipe.
        Stub.idleUntil(() -> texts(view, R.id.products_collection).equals(Arrays.asList("Featured", "Blueberry Pancakes",
            "Spaghetti Bolognese", "Breakfast", "Blueberry Pancakes", "Dinner", "Spaghetti Bolognese")));

        view.findViewById(R.id.l_sort).performClick();
        filters = shadowOf(activity).getNextStartedActivity();
        // The sort control opens the same filters screen, carrying the featured flag that is
        // currently applied.
        assertTrue(filters.getBooleanExtra("filter.featured", false));
        // An OK result with an empty name list clears every filter: the label hides, the prompt
        // returns and all rows come back.
        shadowOf(activity).receiveResult(filters, Activity.RESULT_OK, new Intent().putStringArrayListExtra("filters.names.list", new ArrayList<>()));
        assertFalse(visible(view, R.id.filters));
        assertTrue(visible(view, R.id.add_filter));
        Stub.idleUntil(() -> texts(view, R.id.products_collection).equals(ALL_ROWS));

        // The detail screen gives the recipe back changed: its card shows it.
        ((View) find(view, R.id.products_collection, "Veggie Omelette").getParent()).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        Recipe recipe = detail.getParcelableExtra("recipes");
        recipe.setIs_Favorite(true);
        // The result is a copy of the detail intent with the changed recipe under the same
        // "recipes" key.
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, new Intent(detail).putExtra("recipes", recipe));
        Stub.idleUntil(() -> heart(view, R.id.products_collection, "Veggie Omelette").getColorFilter() != null);
    }

    @Test
    public void connectionFailureShowsRetryThatReloads() {
        Stub.server();
        // The server is stopped after the store has loaded but before the tab is selected, so only
        // the tab's own load fails.
        MainActivity activity = recipesTab(Stub::stopServer);
        View view = view(activity);
        assertTrue(visible(view, R.id.unable_to_load));

        Stub.server();
        // Retry needs the running server that Stub.server() just started again; the rows then
        // reload in full.
        view.findViewById(R.id.retry).performClick();
        Stub.idleUntil(() -> texts(view, R.id.products_collection).equals(ALL_ROWS));
        assertFalse(visible(view, R.id.unable_to_load));
    }

    /** MainActivity with the store loaded; then beforeTab, then the Recipes tab until it shows something. */
    private static MainActivity recipesTab(Runnable beforeTab) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // The bottom navigation turns visible only once the store has loaded, so the tab is not
        // selected any earlier.
        Stub.idleUntil(() -> navigation.getVisibility() == View.VISIBLE);
        beforeTab.run();
        navigation.setSelectedItemId(R.id.nav_recipes);
        // The tab is ready when it shows one of three states: the full rows of a categorized
        // store, the grid of an uncategorized store, or the load error.
        Stub.idleUntil(() -> view(activity) != null && (texts(view(activity), R.id.products_collection).equals(ALL_ROWS)
            || visible(view(activity), R.id.grid_swipe_container)
            || visible(view(activity), R.id.unable_to_load)));
        return activity;
    }

    private static View view(FragmentActivity activity) {
        // Both MainActivity and RecipesActivity host the showcase fragment in main_container, so
        // this helper serves both.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
    }

    private static void assertGrid(View view, String... names) {
        // Fails through idleUntil's ten-second timeout instead of right away, because the grid
        // fills in asynchronously.
        Stub.idleUntil(() -> visible(view, R.id.grid_swipe_container)
            && texts(view, R.id.products_grid).equals(Arrays.asList(names)));
    }

    private static void assertBackToAll(MainActivity activity, View view) {
        assertEquals("All", text(view, R.id.searchDepartment));
        assertEquals(View.GONE, activity.getBackButtonIcon().getVisibility());
        // swipe_container holds the department rows, and grid_swipe_container holds a single
        // department's grid.
        Stub.idleUntil(() -> visible(view, R.id.swipe_container)
            && texts(view, R.id.products_collection).equals(ALL_ROWS));
    }

    private static boolean visible(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The heart of the first card with that name in the list. */
    private static ImageView heart(View view, int list, String name) {
        // The heart lives in the same card as the name, so it is looked up from the name's parent.
        return ((View) find(view, list, name).getParent()).findViewById(R.id.favorite);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts a person sees in the list, "See all" links left out. */
    private static List<String> texts(View view, int list) {
        List<String> texts = new ArrayList<>();
        shown(view.findViewById(list), new ArrayList<>()).forEach(text -> texts.add(text.getText().toString()));
        texts.removeIf("See all"::equals);
        return texts;
    }

    private static TextView find(View view, int list, String text) {
        for (TextView shown : shown(view.findViewById(list), new ArrayList<>())) {
            if (shown.getText().toString().equals(text)) {
                return shown;
            }
        }
        // No visible text matches, so the test fails here instead of clicking nothing.
        throw new AssertionError("no " + text);
    }

    private static List<TextView> shown(View view, List<TextView> texts) {
        // Text views with empty text are skipped, so blank labels never appear in the lists.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // A child that is INVISIBLE or GONE is skipped together with its whole subtree. The
            // walk is depth-first, so the list follows layout order; the root view's own
            // visibility is not checked.
            if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                shown(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}

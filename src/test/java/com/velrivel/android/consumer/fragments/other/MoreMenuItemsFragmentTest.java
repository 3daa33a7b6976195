/*
 * Drives MainActivity's More tab against the stub API server and checks what its menu rows, logo,
 * sign-in controls and returned results do to the app. Each test starts from startOnTheMoreTab,
 * which waits for the bottom navigation and then shows the tab. Taps go through tap, which clicks
 * a row, runs the main looper and reads the activity the shadow recorded. screen turns that record
 * into a short "Class:code" string so a whole list of expected screens can be compared at once.
 * Store configuration and user state are changed through Preferences, and the tab is then rebuilt
 * with showMore so the fragment reads them again.
 */
package com.velrivel.android.consumer.fragments.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.velrivel.android.consumer.LoginActivity;
import com.velrivel.android.consumer.MainActivity;
import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.model.shopping.ShoppingLists;
import com.velrivel.android.consumer.model.store.Store;
import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.testing.Stub;
import com.velrivel.android.consumer.utils.Preferences;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.api.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuItemsFragmentTest {
    private StubApiServer server;
    private MainActivity activity;

    @Before
    public void startOnTheMoreTab() {
        server = Stub.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The navigation bar only turns visible once the store has loaded, so waiting for it means
        // the tab's rows can be built from a loaded configuration.
        Stub.idleUntil(() -> activity.findViewById(R.id.navigation).getVisibility() == View.VISIBLE);
        showMore();
    }

    /** Shows the More tab afresh. */
    private void showMore() {
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Selecting Home first makes the switch back to More build the fragment again, so it picks
        // up any configuration changed since it last showed.
        navigation.setSelectedItemId(R.id.nav_home);
        navigation.setSelectedItemId(R.id.nav_more);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LinearLayout rows() {
        return activity.findViewById(R.id.l_menu_items);
    }

    /** Taps the row with that text; returns the screen it started, if any. */
    private IntentForResult tap(String text) {
        for (int i = 0; i < rows().getChildCount(); i++) {
            if (((TextView) rows().getChildAt(i)).getText().toString().equals(text)) {
                rows().getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * The short class name starts with a dot for classes in the app's package, so substring(1)
     * turns ".PastOrdersActivity" into "PastOrdersActivity". A plain startActivity is recorded
     * with a negative request code, which is shown as -1. Masking to the low 16 bits keeps the
     * code the fragment asked for, because the fragment machinery adds bits above those. For
     * example, a request for code 5 gives "PastOrdersActivity:5".
     */
    private static String screen(IntentForResult started) {
        return started == null ? null : started.intent.getComponent().getShortClassName().substring(1)
            + ":" + (started.requestCode < 0 ? -1 : started.requestCode & 0xffff);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void moreTabShowsTheConfiguredRowsAndEachOpensItsScreen() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows().getChildCount(); i++) {
            texts.add(((TextView) rows().getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("My Orders", "My Favorites", "My Shopping Lists", "Weekly Circular", "Store Locations",
            "My Account", "Scan a Product Barcode", "Coupons", "My Store Card", "Rewards", "Rewards History", "Recipes",
            "Home", "Reorder", "Browse", "Gift Cards", "My Special Offers", "My Payment Methods", "My Address Book",
            "Weekly Deals", "Our Blog", "Careers"), texts);
        // lists' indent is turned off by the configuration; favorites keeps its own
        assertEquals(26, rows().getChildAt(2).getPaddingLeft());
        // Favorites keeps its own left padding of 65, against 26 for the lists row above.
        assertEquals(65, rows().getChildAt(1).getPaddingLeft());
        assertLogoShown();

        // There is one expected screen per row in texts, up to "Our Blog"; "Careers" is checked
        // separately below. A null entry means the row starts no activity.
        String[] screens = {"PastOrdersActivity:5", "FavoritesActivity:4", "ListsActivity:2", null, "LocationsActivity:3",
            null, "ScannerHolder:12", "CouponsShowcaseActivity:11", "BarcodeActivity:9", "RewardsDcrPosActivity:7",
            "RewardsHistoryActivity:7", "RecipesActivity:13", null, "ReorderActivity:2", "ProductsShowcaseActivity:14",
            null, "CouponsActivity:15", "PaymentMethodsActivity:-1", "AddressActivity:5", "FragmentHolderActivity:16",
            "WebActivity:6"};
        Intent[] intents = new Intent[screens.length];
        for (int i = 0; i < screens.length; i++) {
            // Rows that are skipped leave a null in intents, so only the checked indexes may be
            // read below.
            if (i != 5 && i != 15) { // account and gift cards: tests of their own
                IntentForResult started = tap(texts.get(i));
                assertEquals(texts.get(i), screens[i], screen(started));
                intents[i] = started != null ? started.intent : null;
            }
        }
        // Index 8 is "My Store Card", which carries the current store's id. Index 19 is "Weekly
        // Deals" and index 20 is "Our Blog".
        assertEquals("2774", intents[8].getStringExtra("selectedstoreid"));
        assertEquals("weekly_deals", intents[19].getStringExtra("identifier"));
        assertTrue(intents[19].getStringExtra("productRecommendation").contains("carousel_group_options"));
        assertEquals("http://localhost:8089/blog", intents[20].getStringExtra("webviewurl"));
        // Careers opens an external ACTION_VIEW intent rather than an app screen, so its action
        // and data are checked instead of its class.
        Intent external = tap("Careers").intent;
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("http://localhost:8089/careers", external.getDataString());
    }

    /** Shows the tab with this menu logo setting and these logos in the store's configuration. */
    private void showWithLogos(String menuLogo, String mobileLogo) {
        // Edits the stored configuration's JSON directly and then saves it as a new Configuration,
        // so the fragment sees both the menu's logo rule and the logo images. The GOOD and BAD
        // tokens become URLs under the stub server's images path.
        JsonObject json = Preferences.getStoreConfiguration(activity).getJson();
        json.getAsJsonObject("mobileModules").add("menu", JsonParser.parseString("{logo:" + menuLogo + "}"));
        json.add("mobileLogo", JsonParser.parseString(mobileLogo.replace("GOOD", "http://localhost:8089/images/logo.png")
            .replace("BAD", "http://localhost:8089/images/none.png")));
        Preferences.setStoreConfiguration(activity, new Configuration(json));
        showMore();
    }

    private void assertLogoShown() {
        Stub.idleUntil(() -> ((ImageView) activity.findViewById(R.id.logo)).getDrawable() != null);
    }

    @Test
    public void logoIsChosenByStoreListThenDefaultOrWide() {
        showWithLogos("[{requiredStoreId:'12',image:'a'},{requiredStoreId:'12,2774',image:'b'}]",
            "{a:{'3x':'BAD'},b:{'3x':'GOOD'},default:{'3x':'BAD'}}");
        // Store 2774 is not in '12' but is in '12,2774', so the second entry, whose image is "b",
        // is picked.
        assertLogoShown();
        // split does not trim: " 2774" names no store, so the default is taken
        showWithLogos("[{requiredStoreId:'12, 2774',image:'b'}]", "{b:{'3x':'BAD'},default:{'3x':'GOOD'}}");
        assertLogoShown();
        showWithLogos("'wide'", "{wide:{'3x':'GOOD'},default:{'3x':'BAD'}}");
        assertLogoShown();
        showWithLogos("'default'", "{wide:{'3x':'BAD'},default:{'3x':'GOOD'}}");
        assertLogoShown();
        showWithLogos("'wide'", "{}");
        // With "wide" asked for and no logos configured at all, the whole logo block is hidden.
        assertEquals(View.GONE, visibility(R.id.l_logo));
        // before a store is chosen no list names it, so the default is taken
        Preferences.setUserStore(activity, null);
        showWithLogos("[{requiredStoreId:'2774',image:'a'}]", "{a:{'3x':'BAD'},default:{'3x':'GOOD'}}");
        assertLogoShown();
    }

    @Test
    public void rowsShowWithoutAStoreConfiguration() {
        Preferences.setStoreConfiguration(activity, null);
        Fragment more = new MoreMenuItemsFragment();
        // The new fragment takes the current one's arguments, and commitNow swaps it in at once,
        // so its rows are built with no configuration.
        more.setArguments(activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getArguments());
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, more).commitNow();
        assertEquals("My Orders", ((TextView) rows().getChildAt(0)).getText().toString());
    }

    @Test
    public void signInAndOutSwitchTheTabAndTheAccountRow() {
        assertEquals(View.VISIBLE, visibility(R.id.signin));
        assertEquals(View.GONE, visibility(R.id.signout));
        // a guest's account row asks to sign in first
        assertNull(tap("My Account"));
        // A guest's tap only shows this dialog; its positive button then opens the login screen
        // with a plain startActivity.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please sign in to continue.", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LoginActivity:-1", screen(shadowOf(activity).getNextStartedActivityForResult()));

        activity.findViewById(R.id.signin).performClick();
        IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // The login screen is built from the intent the sign-in button recorded. The test waits
        // for it to finish on its own, which shows the stub login went through.
        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        Stub.idleUntil(loginScreen::isFinishing);
        assertEquals("2774", Preferences.getUserMeSessions(activity).getSelectedStoreId());
        assertFalse(Preferences.getGuestLogin(activity));
        // The result is handed back by hand, because the login screen and the main activity are
        // not linked under Robolectric.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, visibility(R.id.signin));
        assertEquals(View.VISIBLE, visibility(R.id.signout));
        assertEquals("AccountActivity:8", screen(tap("My Account")));

        activity.findViewById(R.id.signout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Preferences.getUserMeSessions(activity));
        assertTrue(Preferences.getGuestLogin(activity));
        assertEquals(View.VISIBLE, visibility(R.id.signin));
    }

    @Test
    public void giftCardsSwitchToTheGiftCardStoreThroughTheServer() {
        tap("Gift Cards");
        IntentForResult[] started = {null};
        // The store switch goes through the server first, so the screen starts later. The lambda
        // stores it in an array because it cannot assign a local variable.
        Stub.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals("ProductsShowcaseActivity:14", screen(started[0]));
        assertEquals("2775", started[0].intent.getStringExtra("selectedstoreid"));
        // The gift card store's configuration replaced the stored one, as its primary color shows.
        assertEquals("#6A1B9A", Preferences.getStoreConfiguration(activity).getJson()
            .getAsJsonObject("colors").get("primary").getAsString());

        // a store the server does not know: its message, and nothing opens
        server.data().getAsJsonArray("stores").remove(1);
        tap("Gift Cards");
        Stub.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Store 2775 was not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    private static Intent lists(String json) {
        return new Intent().putExtra("lists", new Gson().fromJson(json, ShoppingLists.class));
    }

    @Test
    public void locationListsAndScanResultsUpdateTheApp() {
        // the locations screen keeps the chosen store; it becomes the current store
        IntentForResult locations = tap("Store Locations");
        // The second stub store is saved as if the locations screen had chosen it. RESULT_OK then
        // makes the app take it as the current store, and the toolbar title follows.
        Preferences.setUserStore(activity, new Gson().fromJson(server.data().getAsJsonArray("stores").get(1), Store.class));
        shadowOf(activity).receiveResult(locations.intent, Activity.RESULT_OK, null);
        TextView title = activity.findViewById(R.id.toolbar_title);
        Stub.idleUntil(() -> title.getText().toString().equals("Velrivel Gift Cards"));

        // lists: the first list returned becomes the active one, then the lists are loaded again
        shadowOf(activity).receiveResult(tap("My Lists").intent, Activity.RESULT_OK, lists("{items:[{id:'9'}]}"));
        // The active list's id is kept in the "velrivel" preferences file, opened in private mode
        // (0).
        assertEquals("9", activity.getSharedPreferences("velrivel", 0).getString("shopping.active_list_id", null));
        // Afterwards the lists are fetched from the server again, which holds two lists.
        Stub.idleUntil(() -> activity.getShoppingLists() != null && activity.getShoppingLists().getItems().size() == 2);

        // a scan that brings lists keeps them; one that brings none has them loaded again
        shadowOf(activity).receiveResult(tap("Scan a Product Barcode").intent, Activity.RESULT_OK, lists("{items:[{id:'9'}]}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The lists brought by the scan are kept as they are, without a reload.
        assertEquals("9", activity.getShoppingLists().getItems().get(0).getId());
        shadowOf(activity).receiveResult(tap("Scan a Product Barcode").intent, Activity.RESULT_OK, lists("{items:[]}"));
        Stub.idleUntil(() -> activity.getShoppingLists().getItems().size() == 2);
    }
}

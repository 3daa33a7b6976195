package com.velrivel.android.consumer;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.fragments.other.MoreMenuItemsFragment;
import com.velrivel.android.consumer.fragments.products.HomeFragment;
import com.velrivel.android.consumer.fragments.products.ProductShowcaseFragment;
import com.velrivel.android.consumer.fragments.recipes.RecipesShowcaseFragment;
import com.velrivel.android.consumer.helper.events.BrowseTapEvent;
import com.velrivel.android.consumer.helper.interfaces.FragmentCommunication;
import com.velrivel.android.consumer.model.shopping.ShoppingLists;
import com.velrivel.android.consumer.model.store.Store;
import com.velrivel.android.consumer.services.StoreService;
import com.velrivel.android.consumer.utils.Params;
import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.android.consumer.utils.Theme;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's start: loads the user's store (or the one pathmark.properties names) and its
 * configuration, then shows the Home, Browse, Recipes and More tabs.
 */
public class MainActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private BottomNavigationView navigation;
    private StoreService storeService;
    private static final int SIGN_IN_CODE = 1;
    private ShoppingLists shoppingLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        navigation = findViewById(R.id.navigation);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        navigation.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        navigation.setOnNavigationItemReselectedListener(item -> EventBus.getDefault().post(new BrowseTapEvent()));

        storeService = new StoreService(this);
        Store store = Preferences.getUserStore(this);
        loadStore(store != null ? store.getId() : AppProperties.getValue(this, "store_id"));
    }

    private void loadStore(String storeId) {
        hud.show();
        storeService.getStore(storeId, this::handleAlertDialog,
            store -> storeService.updateStore(store, updatedStore -> showStore(updatedStore)));
    }

    /**
     * Themes the screen with the store's colours and name, then shows its tabs.
     */
    private void showStore(Store store) {
        Theme.hudDismiss(hud);
        Theme.load(this, Preferences.getStoreConfiguration(this));
        toolbar.setBackground(new ColorDrawable(Theme.navBarColor));
        getWindow().setStatusBarColor(Theme.primaryDarkColor);
        toolbarTitle.setText(AppProperties.hideStoreTitle(this) ? "" : store.getName());
        navigation.setVisibility(View.VISIBLE);
        showTab(navigation.getSelectedItemId());
    }

    /**
     * Shows a tab's fragment; the fragment of the tab left behind is told first, and its back icon
     * goes (a fragment shows it again when it drills in).
     */
    private void showTab(int itemId) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (current instanceof FragmentCommunication) {
            ((FragmentCommunication) current).searchClear();
        }
        getBackButtonIcon().setVisibility(View.GONE);
        getBackButtonIcon().setOnClickListener(null);
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.main_container, tabFragment(itemId))
            .commit();
    }

    private Fragment tabFragment(int itemId) {
        if (itemId == R.id.nav_more) {
            return moreFragment();
        }
        if (itemId == R.id.nav_recipes) {
            return RecipesShowcaseFragment.newInstance("", "", false, null, false);
        }
        if (itemId == R.id.nav_home) {
            return new HomeFragment();
        }
        if (itemId == R.id.nav_browse) {
            return ProductShowcaseFragment.newInstance(null, null, null);
        }
        return new Fragment();
    }

    /**
     * The More tab, given the menu keys and, when the store's configuration has them, its product
     * recommendation (the carousel groups) and its kind of rewards.
     */
    private Fragment moreFragment() {
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("moreMenuItems", new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_menu_items))));
        JsonObject configuration = Preferences.getStoreConfiguration(this).getJson();
        if (configuration.has("productRecommendation")) {
            arguments.putString("productRecommendation", configuration.get("productRecommendation").toString());
        }
        if (configuration.has("rewardIdentifier")) {
            arguments.putString("reward_identifier", configuration.get("rewardIdentifier").getAsString());
        }
        Fragment fragment = new MoreMenuItemsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Opens the sign-in; the tab shown is built again once it has signed in.
     */
    public void signIn() {
        startActivityForResult(new Intent(this, LoginActivity.class), SIGN_IN_CODE);
    }

    public void signOut() {
        Preferences.setUserMeSessions(this, null);
        Preferences.setGuestLogin(this, true);
        showTab(navigation.getSelectedItemId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SIGN_IN_CODE && resultCode == RESULT_OK) {
            showTab(navigation.getSelectedItemId());
        }
    }

    /**
     * Makes the store the user's store with its configuration, then shows it.
     */
    public void updateCurrentStore(Store store) {
        storeService.updateStore(store, this::showStore);
    }

    /**
     * Keeps the lists as the app's current shopping lists; with reload they are then fetched
     * again from the API.
     */
    public void updateShoppingLists(ShoppingLists lists, boolean reload) {
        shoppingLists = lists;
        if (reload) {
            VelrivelService.service(
                VelrivelService.<ShoppingLists>request(this, "GET", "shopping_lists", new Params<String, String>(this), ShoppingLists.class),
                loaded -> shoppingLists = loaded,
                this::handleAlertDialog);
        }
    }

    public ShoppingLists getShoppingLists() {
        return shoppingLists;
    }
}

package com.velrivel.android.consumer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.fragments.recipes.RecipesShowcaseFragment;
import com.velrivel.android.consumer.helper.events.BrowseTapEvent;
import com.velrivel.android.consumer.helper.interfaces.FragmentCommunication;
import com.velrivel.android.consumer.model.store.Store;
import com.velrivel.android.consumer.services.StoreService;
import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.android.consumer.utils.Theme;
import com.google.android.material.bottomnavigation.BottomNavigationView;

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
     * Shows a tab's fragment; the fragment of the tab left behind is told first.
     */
    private void showTab(int itemId) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (current instanceof FragmentCommunication) {
            ((FragmentCommunication) current).searchClear();
        }
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.main_container, tabFragment(itemId))
            .commit();
    }

    private Fragment tabFragment(int itemId) {
        if (itemId == R.id.nav_recipes) {
            return RecipesShowcaseFragment.newInstance("", "", false, null, false);
        }
        return new Fragment();
    }
}

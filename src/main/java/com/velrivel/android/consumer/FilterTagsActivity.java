/*
 * Shows one kind of filter value (tags, ranges, brands, sizes and so on, chosen by the
 * "filter.type" extra) and returns the user's picks to the caller. onCreate reads the intent
 * extras and a fallback list from Preferences, and builds a tags request only when the store
 * configuration's module has showTags set. prepareViewTheme then runs that request, or skips it
 * when there is no store id. It passes either the server's array or the fallback to loadTags,
 * which adds a FilterTagsFragment. Pressing Up returns the fragment's selection as "filter.tags".
 */
package com.velrivel.android.consumer;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;

import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.services.VelrivelServiceProducts;
import com.velrivel.android.consumer.fragments.filters.FilterTagsFragment;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.utils.Params;
import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.android.consumer.utils.Theme;
import com.velrivel.android.consumer.utils.ViewTheme;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

public class FilterTagsActivity extends BaseActivity implements ViewTheme {
  Toolbar toolbar;
  TextView toolbar_title;
  /**
   * A single null item by default, so when no request is built, the response check in
   * prepareViewTheme fails and the fallback list is shown.
   */
  private Observable<JsonObject> productTagsObservable = Observable.just(null);
  private String storeId;
  private ArrayList<String> selected;
  private JsonArray tags;
  private FilterTagsFragment fragment;
  /**
   * 1 selects the "products" module; any other value selects "circular". The default of 1 also
   * applies when the extra is absent.
   */
  private int source = 1;
  private String type;
  private String departmentId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_filter_tags);
    ButterKnife.bind(this);

    // The hud is shown before any data is ready; every branch in prepareViewTheme dismisses it
    // before calling loadTags.
    hud.setLabel(getString(R.string.hud_loading_more));
    hud.show();

    if (getIntent() != null) {
      if (getIntent().hasExtra("filter.type")) {
        type = getIntent().getStringExtra("filter.type");
      }

      source = getIntent().getIntExtra("filter.source", 1);
      selected = getIntent().getStringArrayListExtra("filter.tags");
      departmentId = getIntent().getStringExtra("velrivel.department.id");
      storeId = getIntent().getStringExtra("store.id");
    }
    // The full list a filter group left for "View N More"; the server's answer replaces it.
    tags = new Gson().fromJson(Preferences.getStringValue(this), JsonArray.class);

    Configuration config = Preferences.getStoreConfiguration(this);
    JsonObject configuration = ((config != null) ? config.getJson() : null);

    if ((configuration != null) && configuration.has("modules")) {
      JsonObject modules = configuration.getAsJsonObject("modules");
      if (modules != null) {
        JsonObject module = null;
        // For example, a "filter.source" of 2 reads modules.circular.
        String hierarchy = ((source == 1) ? "products" : "circular");

        // The module may be configured either as an object or as an array of objects
        JsonElement jsonElement = modules.get(hierarchy);
        if (jsonElement != null && jsonElement.isJsonArray()) {
          JsonArray jsonArray = jsonElement.getAsJsonArray();
          if (jsonArray != null && jsonArray.size() > 0) {
            // Only the first entry of an array is consulted; an empty array leaves module null and
            // no request is built.
            module = jsonArray.get(0).getAsJsonObject();
          }
        } else {
          module = modules.getAsJsonObject(hierarchy);
        }

        // showTags must be both present and true; otherwise productTagsObservable keeps its
        // default.
        if (module != null && module.has("showTags") && module.get("showTags").getAsBoolean()) {
          HashMap<String, String> params = new Params<>(this);
          if (!DataHelper.isNullOrEmpty(departmentId)) {
            params.put("department_id", departmentId);
            // The cascade flag is sent only together with a department id.
            params.put("department_id_cascade", "true");
          }
          params.put("store_id", storeId);
          // Adds at most one include_ flag, matching the requested filter type.
          addType(params, type);
          productTagsObservable = VelrivelServiceProducts.getTags(this, params);
        }
      }
    }

    initToolbar();

    prepareViewTheme();

  }

  /**
   * Maps the filter type to a single include_<type>=true parameter, e.g. "sizes" adds
   * include_sizes=true. A type not listed adds nothing, so the request carries no include flag.
   */
  public void addType(HashMap<String, String> params, String type) {
    switch (type) {
      case "tags":
        params.put("include_tags", String.valueOf(true));
        break;
      case "ranges":
        params.put("include_ranges", String.valueOf(true));
        break;
      case "offer_tags":
        params.put("include_offer_tags", String.valueOf(true));
        break;
      case "private_labels":
        params.put("include_private_labels", String.valueOf(true));
        break;
      case "regions":
        params.put("include_regions", String.valueOf(true));
        break;
      case "countries":
        params.put("include_countries", String.valueOf(true));
        break;
      case "offered_together":
        params.put("include_offered_together", String.valueOf(true));
        break;
      case "sizes":
        params.put("include_sizes", String.valueOf(true));
        break;
      case "styles":
        params.put("include_styles", String.valueOf(true));
        break;
      case "brands":
        params.put("include_brands", String.valueOf(true));
        break;
    }
  }

  @Override
  public void prepareViewTheme() {

    // The title depends only on the filter type, so it is set before any data arrives.
    toolbar_title.setText(DataHelper.getTagTitle(type));

    // Without a store id no request is made: only a list left in Preferences is shown.
    if (DataHelper.isNullOrEmpty(storeId)) {
      Theme.hudDismiss(hud);
      loadTags(tags);
    } else {
      VelrivelService.service(productTagsObservable, response -> {
        // Only an array under the requested type replaces the fallback. For example, type "brands"
        // with a response of {"brands":[...]} uses that array, while a missing key or a non-array
        // value keeps the list read in onCreate.
        if (response != null && response.has(type) && response.get(type) != null && response.get(type).isJsonArray()) {
          tags = response.get(type).getAsJsonArray();
          Theme.hudDismiss(hud);
          loadTags(tags);
        } else {
          Theme.hudDismiss(hud);
          loadTags(tags);
        }
      }, error -> {
        Theme.hudDismiss(hud);
        loadTags(tags);
      });
    }



  }

  public void loadTags(JsonArray tags) {

    // A null or empty list adds no fragment, so the screen stays empty and the original selection
    // is returned.
    if (tags != null && tags.size() > 0) {
      fragment = FilterTagsFragment.newInstance(type, tags, selected, null, false, source, departmentId, storeId);
      getSupportFragmentManager().beginTransaction().add(R.id.l_tags_container, fragment).commit();
    }

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {

      Intent returnIntent = new Intent();
      // No fragment is created when there are no tags to show
      returnIntent.putStringArrayListExtra("filter.tags", (fragment != null) ? fragment.getSelected() : selected);
      // RESULT_OK is set even when the selection did not change.
      setResult(RESULT_OK, returnIntent);
      super.finish();

      return true;
    }

    return super.onOptionsItemSelected(item);
  }
  private void initToolbar() {

    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();

    if (actionBar != null) {
      actionBar.setBackgroundDrawable(new ColorDrawable(Theme.navBarColor));
      // The arrow drawable is tinted white before it is used as the Up indicator.
      BitmapDrawable homeAsUp = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.mipmap.fp_icon_arrow_left, null);
      homeAsUp.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
      actionBar.setHomeAsUpIndicator(homeAsUp);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    // The task description and status bar colour calls need API 21; on older devices only the
    // action bar is themed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(null, null, Color.WHITE);
      setTaskDescription(taskDescription);

      if (findViewById(android.R.id.content) != null) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Theme.navBarColor);
      }
    }

  }


  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Nulls the same Preferences value that onCreate reads as the fallback list.
    Preferences.setStringValue(this, null);
  }

}

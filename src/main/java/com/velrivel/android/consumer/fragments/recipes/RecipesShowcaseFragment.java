/*
 * Shows a store's recipes either as department rows, each with its own recipes plus a horizontal
 * strip of departments, or as one paged grid, chosen by the configuration's recipe "categorized"
 * flag. Every reload goes through setUpView, which refreshes the search text and sort label, then
 * takes the grid path, the root path (loadProducts, then setUpDepartmentsList and
 * setUpRecyclerView) or a drilled-in department path. currentDepartment, previousDepartmentId and
 * rootParentDepartmentId hold the navigation state that the back key, the home item and the back
 * icon all read with one shared rule. Child screens report back through onActivityResult, which
 * mostly calls setUpView again.
 */
package com.velrivel.android.consumer.fragments.recipes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrivel.android.consumer.BaseActivity;
import com.velrivel.android.consumer.FiltersActivity;
import com.velrivel.android.consumer.LocationsActivity;
import com.velrivel.android.consumer.MainActivity;
import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.RecipeDetailActivity;
import com.velrivel.android.consumer.RecipesActivity;
import com.velrivel.android.consumer.adapter.DepartmentsListAdapter;
import com.velrivel.android.consumer.adapter.EndlessRecyclerViewScrollListener;
import com.velrivel.android.consumer.adapter.RecipesDepartmentsAdapter;
import com.velrivel.android.consumer.adapter.RecipesGridAdapter;
import com.velrivel.android.consumer.api.NetworkRequest;
import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.services.VelrivelServiceRecipes;
import com.velrivel.android.consumer.api.services.VelrivelServiceUsers;
import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.helper.AlertDialogs;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.helper.events.BrowseTapEvent;
import com.velrivel.android.consumer.helper.fragments.SearchDepartmentBottomFragment;
import com.velrivel.android.consumer.helper.interfaces.FragmentCommunication;
import com.velrivel.android.consumer.helper.interfaces.SearchDepartmentListener;
import com.velrivel.android.consumer.model.departments.Department;
import com.velrivel.android.consumer.model.departments.Departments;
import com.velrivel.android.consumer.model.error.ResponseError;
import com.velrivel.android.consumer.model.recipes.Recipes;
import com.velrivel.android.consumer.model.store.ImageConfig;
import com.velrivel.android.consumer.model.store.Store;
import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.utils.Params;
import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.android.consumer.utils.Theme;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RecipesShowcaseFragment extends Fragment implements SearchDepartmentListener,
        FragmentCommunication {

    /**
     * Holds only the latest single request. Each load, favorite toggle or page request overwrites
     * it, so onDestroyView can cancel just the most recent one.
     */
    private Subscription subscriptionCall;
    /**
     * Collects the per-department recipe fan-out started in setUpRecyclerView, so onDestroyView
     * can stop it, with any department requests still running, in one call.
     */
    private final CompositeSubscription disposable = new CompositeSubscription();
    /**
     * Request codes that onActivityResult matches to tell which child screen answered. The recipe
     * detail screen is started with the literal code 100 instead of a constant.
     */
    private static final int REQUEST_CODE = 1;
    private static final int LOC_REQUEST_CODE = 3;
    private static final int LOCATIONS_REQUEST_CODE = 4;
    private static final int REQUEST_SEARCH_CODE = 6;
    private static final int FILTERS_REQUEST_CODE = 8;
    private static final int REQUEST_CODE_SPEECH_INPUT_CODE = 10;
    /**
     * The three adapters are reached through weak references and replaced with new instances
     * whenever fresh data arrives. The RecyclerView showing each adapter keeps it reachable.
     */
    private WeakReference<RecipesDepartmentsAdapter> adapter;
    private WeakReference<DepartmentsListAdapter> departmentsListAdapter;
    private WeakReference<RecipesGridAdapter> productsGridAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView departmentsHorizontalList;
    private RecyclerView mRecyclerViewGrid;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout gridRefreshLayout;
    private ImageConfig imageConfig;
    /**
     * Null at the root. updateShowcase sets it to the department the user drilled into, and its id
     * then narrows searches, filters and detail results.
     */
    private Department currentDepartment;
    private final List<Department> departmentsList = new ArrayList<>();
    private Departments departments;
    private View rootView;
    private String storeId;
    /**
     * previousDepartmentId is the parent id of the department being shown and stays empty at the
     * root. departmentId comes from newInstance and, when set, replaces the category sent in
     * requests.
     */
    private String previousDepartmentId, departmentId;
    /**
     * Id of the root parent found by loadProducts. When previousDepartmentId equals it, the user
     * is one level below the root, and back returns to the root instead of closing the screen.
     */
    private String rootParentDepartmentId;
    /**
     * Set from the is_Search argument of newInstance. When true, onCreate shows the back icon,
     * enables the options menu and wires the back icon at once.
     */
    private boolean notInBrowse;
    /**
     * Filter selections, first from newInstance and later replaced by the filter screen's result.
     * They are read for the sort label, for the filter screen's starting state and for request
     * parameters.
     */
    private Intent filtersIntent;
    /**
     * Copied from the store configuration on each setUpView call. At the root, a false value shows
     * the no-products panel instead of loading anything.
     */
    private boolean isRecipe;
    /**
     * Departments that received at least one recipe during the latest fan-out. It is reset when
     * the fan-out starts and sorted into the rows when it completes.
     */
    private ArrayList<Department> updatedDepartments = new ArrayList<>();
    private EndlessRecyclerViewScrollListener scrollListener;
    private Configuration storeConfiguration;
    private Store store;
    private KProgressHUD hud;
    private WeakReference<Context> mContext;
    @Bind(R.id.progressbar)
    LinearLayout progressbar;
    @Bind(R.id.unable_to_load)
    LinearLayout unableToLoad;
    @Bind(R.id.no_products)
    LinearLayout noProducts;
    @Bind(R.id.sorry)
    TextView sorry;
    @Bind(R.id.retry)
    Button retry;
    @Bind(R.id.searchField)
    AutoCompleteTextView searchField;
    @Bind(R.id.searchDepartment)
    TextView searchDepartment;
    /**
     * Starts as a single space and is replaced by the query passed to newInstance. It is put into
     * the search field and into the "q" request parameter.
     */
    private String queryvalue = " ";
    @Bind(R.id.pb_loading_indicator)
    ProgressBar pb_loading_indicator;
    @Bind(R.id.no_results_txt)
    TextView norecipe;
    private boolean fromActivity = false;
    @Bind(R.id.l_no_results_for_search)
    LinearLayout l_no_results_for_search;
    @Bind(R.id.no_results_for_search_try_all)
    TextView no_results_for_search_try_all;
    @Bind(R.id.voiceSearch)
    ImageView voiceSearch;
    @Bind(R.id.clear)
    ImageView clear;
    @Bind(R.id.r_filters)
    RelativeLayout r_filters;
    @Bind(R.id.l_sort)
    LinearLayout l_sort;
    @Bind(R.id.l_filters)
    LinearLayout l_filters;
    @Bind(R.id.sort)
    TextView sort;
    @Bind(R.id.filters)
    TextView filters;
    @Bind(R.id.add_filter)
    TextView add_filter;
    @Bind(R.id.grid_scrollview)
    NestedScrollView gridScrollView;
    @Bind(R.id.l_slider)
    LinearLayout l_slider;

    /**
     * Sort options as key to label, from DataHelper.sortFilters. The first entry's label is shown
     * when no sort was chosen.
     */
    private Map<String, String> sortList;

    /**
     * Gates the endless grid. It drops to false when the bottom is reached and returns to true
     * only after the page request answers, so one bottom reach sends at most one request.
     */
    private boolean loading = true;
    /**
     * Offset of the last grid page asked for. Each first-page load resets it to 0, and each
     * further page raises it by VelrivelServiceRecipes.GRID_PAGE.
     */
    private int skip = 0;
    /**
     * Layout mode, true by default. setUpView overwrites it from the configuration when
     * mobileModules.recipe.categorized is present and keeps the last value otherwise.
     */
    private boolean isCategorized = true;

    public RecipesShowcaseFragment() {
    }

    /**
     * Writes the arguments straight into fields that onCreate, onCreateView and setUpView read.
     * department_id becomes the departmentId that later requests use.
     */
    public static RecipesShowcaseFragment newInstance(String query, String department_id, boolean is_Search, Intent intent, boolean fromActivity) {
        RecipesShowcaseFragment myFragment = new RecipesShowcaseFragment();

        myFragment.queryvalue = query;
        myFragment.notInBrowse = is_Search;
        myFragment.filtersIntent = intent;
        myFragment.fromActivity = fromActivity;
        myFragment.departmentId = department_id;

        return myFragment;
    }

    /**
     * In search mode the fragment handles back navigation itself: the icon is shown, home events
     * reach onOptionsItemSelected, and the icon's listener is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (notInBrowse) {
            setBackButtonVisibility(View.VISIBLE);
            setHasOptionsMenu(true);
            attachListener();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    /**
     * Builds the views with empty adapters and wires refresh, endless scroll, search and back-key
     * handling. It ends with setUpView, which loads the first data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        mContext = new WeakReference<>(getActivity());
        // A new view starts the grid again from the first page.
        skip = 0;
        rootView = inflater.inflate(R.layout.fragment_product_showcase, container, false);
        // Binding must come before any bound field below is touched; the binder class fills those
        // fields.
        ButterKnife.bind(this, rootView);

        if (l_slider != null)
            l_slider.setVisibility(View.GONE);

        storeConfiguration = Preferences.getStoreConfiguration(mContext.get());
        store = Preferences.getUserStore(mContext.get());

        adapter = new WeakReference<>(new RecipesDepartmentsAdapter());
        mRecyclerView = rootView.findViewById(R.id.products_collection);
        LinearLayoutManager mLinearLayoutManager1 = new LinearLayoutManager(mContext.get());
        mLinearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager1);
        mRecyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter.get());

        departmentsListAdapter = new WeakReference<>(new DepartmentsListAdapter());
        departmentsHorizontalList = rootView.findViewById(R.id.departments);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext.get());
        departmentsHorizontalList.setLayoutManager(mLinearLayoutManager);
        departmentsHorizontalList.setAdapter(departmentsListAdapter.get());

        // The grid is the flat layout, used when recipes are not categorized or when a department
        // resolves to a single entry.
        mRecyclerViewGrid = rootView.findViewById(R.id.products_grid);
        ((SimpleItemAnimator) mRecyclerViewGrid.getItemAnimator()).setSupportsChangeAnimations(false);
        // The grid does not scroll by itself. It moves with gridScrollView, whose scroll listener
        // below detects the bottom for paging.
        mRecyclerViewGrid.setNestedScrollingEnabled(false);
        productsGridAdapter = new WeakReference<>(new RecipesGridAdapter());
        mRecyclerViewGrid.setAdapter(productsGridAdapter.get());

        // Stays visible until a load answers; the success and error paths hide it.
        progressbar.setVisibility(View.VISIBLE);

        refreshLayout = rootView.findViewById(R.id.swipe_container);
        // The swipe spinner stops at once, and the progress bar stands in for it while setUpView
        // reloads everything. The grid container below does the same.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            progressbar.setVisibility(View.VISIBLE);
            setUpView();
        });

        gridRefreshLayout = rootView.findViewById(R.id.grid_swipe_container);
        gridRefreshLayout.setOnRefreshListener(() -> {
            gridRefreshLayout.setRefreshing(false);
            progressbar.setVisibility(View.VISIBLE);
            setUpView();
        });

        mRecyclerViewGrid.setNestedScrollingEnabled(false);
        if (gridScrollView != null) {
            // Fires only at the exact bottom. For example, with a child 3000 px tall in a 1200 px
            // viewport, the bottom is at scrollY 1800.
            gridScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && loading) {
                    loading = false;
                    // The offset moves on in both modes, but only the grid mode sends the next
                    // page.
                    skip = skip + VelrivelServiceRecipes.GRID_PAGE;
                    if (!isCategorized)
                        loadMoreGridProducts(null, skip);
                }
            });
        }

        // Empty ids mean the root, which isRoot and the back rule test for.
        previousDepartmentId = "";
        rootParentDepartmentId = "";

        // On the keyboard's search action, the typed text is handed to RecipesActivity rather than
        // filtered here. Other actions return false, so the field keeps its default handling.
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                if (pb_loading_indicator != null)
                    pb_loading_indicator.setVisibility(View.GONE);
                // The clear icon replaces the voice icon until onClear swaps them back.
                voiceSearch.setVisibility(View.GONE);
                clear.setVisibility(View.VISIBLE);

                searchField.dismissDropDown();
                searchField.clearFocus();

                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).hideSoftKeyboard();
                }

                // Logs a search analytics event that carries the typed text.
                Bundle params = new Bundle();
                params.putString("fb_search_string", v.getText().toString());
                Preferences.logFacebookEvent(mContext.get(), "fb_mobile_search", params);

                // The current department's id, or an empty id at the root, limits the search. The
                // result comes back under REQUEST_SEARCH_CODE.
                Intent intent = new Intent(mContext.get(), RecipesActivity.class);
                intent.putExtra("search.products.suggestion.item.name", v.getText().toString());
                intent.putExtra("velrivel.department.id", currentDepartment != null ? currentDepartment.getId() : "");
                startActivityForResult(intent, REQUEST_SEARCH_CODE);
                return true;
            }
            return false;
        });

        // Hides the offline panel that loadProducts showed and tries the whole load again.
        if (retry != null)
            retry.setOnClickListener(v -> {
                unableToLoad.setVisibility(View.GONE);
                setUpView();
            });

        if (sorry != null)
            sorry.setTextColor(Theme.primaryColor);

        // The root view must hold focus, or the key listener below never receives the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP handles each press once, rather than on both down and
                // up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                    // This back rule is shared with onOptionsItemSelected and attachListener. With
                    // root parent "7" and a department whose parent is "7", back returns to the
                    // root list. At the root, or at deeper levels, the host activity finishes.
                    if (!DataHelper.isNullOrEmpty(rootParentDepartmentId) && rootParentDepartmentId.equals(previousDepartmentId)) {
                        setBackButtonVisibility(View.GONE);
                        previousDepartmentId = "";
                        currentDepartment = null;
                        if (searchDepartment != null)
                            searchDepartment.setText(mContext.get().getResources().getString(R.string.lbl_all));
                        if (progressbar != null)
                            progressbar.setVisibility(View.VISIBLE);
                        setUpView();
                    } else {
                        if (getActivity() != null)
                            getActivity().finish();
                    }

                    // Consuming the key keeps the activity from also handling it.
                    return true;
                }

                return false;
            }
        });

        setUpView();

        return rootView;
    }

    /**
     * Opens the filter screen with source 4, the same value setUpView gives
     * DataHelper.sortFilters. The current choices are copied so the screen opens with them already
     * set.
     */
    @OnClick({R.id.l_sort, R.id.l_filters})
    public void filters() {
        Intent intent = new Intent(mContext.get(), FiltersActivity.class);
        intent.putExtra("filter.source", 4);

        if (filtersIntent != null) {
            intent.putExtra("filter.featured", filtersIntent.getBooleanExtra("filter.featured", false));
            intent.putExtra("filter.just_for_me", filtersIntent.getBooleanExtra("filter.just_for_me", false));
            intent.putExtra("filter.purchased_by_me", filtersIntent.getBooleanExtra("filter.purchased_by_me", false));
            intent.putExtra("filter.my_favorites", filtersIntent.getBooleanExtra("filter.my_favorites", false));
            intent.putExtra("filter.on_sale", filtersIntent.getBooleanExtra("filter.on_sale", false));
            intent.putExtra("filter.store_specials", filtersIntent.getBooleanExtra("filter.store_specials", false));
            intent.putExtra("filter.has_digital_coupons", filtersIntent.getBooleanExtra("filter.has_digital_coupons", false));
            intent.putExtra("filter.include_out_of_stock", filtersIntent.getBooleanExtra("filter.include_out_of_stock", false));
            if (filtersIntent.hasExtra("filter.shelf_tags")) {
                intent.putExtra("filter.shelf_tags", filtersIntent.getStringArrayListExtra("filter.shelf_tags"));
            }
            if (filtersIntent.hasExtra("filter.sort")) {
                intent.putExtra("filter.sort", filtersIntent.getStringExtra("filter.sort"));
            }
        }

        // Off the root, the filter screen is limited to the current department.
        if (!isRoot()) {
            intent.putExtra("department", currentDepartment.getId());
        }

        // The result arrives in onActivityResult under FILTERS_REQUEST_CODE and replaces
        // filtersIntent.
        startActivityForResult(intent, FILTERS_REQUEST_CODE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The home item follows the same back rule as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem == null)
            return false;

        switch (menuItem.getItemId()) {
            case android.R.id.home:

                if (!DataHelper.isNullOrEmpty(rootParentDepartmentId) && rootParentDepartmentId.equals(previousDepartmentId)) {
                    setBackButtonVisibility(View.GONE);
                    previousDepartmentId = "";
                    currentDepartment = null;
                    if (searchDepartment != null)
                        searchDepartment.setText(mContext.get().getResources().getString(R.string.lbl_all));
                    if (progressbar != null)
                        progressbar.setVisibility(View.VISIBLE);
                    setUpView();
                } else {
                    if (getActivity() != null)
                        getActivity().finish();
                }

                return true;
            default:
                return super.onOptionsItemSelected(menuItem);

        }
    }

    /**
     * Delivered on the main thread. Inside a department it resets to the root and reloads; at the
     * root it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrowseTapEvent(BrowseTapEvent browseTapEvent) {
        if (!DataHelper.isNullOrEmpty(previousDepartmentId)) {
            setBackButtonVisibility(View.GONE);
            previousDepartmentId = "";
            searchDepartment.setText((mContext != null && mContext.get() != null ? mContext.get().getResources() : getResources())
                    .getString(R.string.lbl_all));
            progressbar.setVisibility(View.VISIBLE);
            setUpView();
        }
    }


    /**
     * True when either id is empty: before loadProducts has found a root parent, or after a return
     * to the root has cleared previousDepartmentId.
     */
    public boolean isRoot() {
        return DataHelper.isNullOrEmpty(previousDepartmentId) || DataHelper.isNullOrEmpty(rootParentDepartmentId);
    }

    /**
     * When the bound field has been cleared, it is looked up again from rootView before being
     * reset.
     */
    public void clearSearchFocus() {
        if (searchField != null) {
            searchField.clearFocus();
            searchField.getText().clear();
            searchField.dismissDropDown();
        } else {
            searchField = rootView.findViewById(R.id.searchField);
            searchField.clearFocus();
            searchField.getText().clear();
            searchField.dismissDropDown();
        }
    }

    /**
     * The single reload path. Its order matters: the mode choice at the end reads isCategorized
     * and isRecipe, which are refreshed just before it.
     */
    private void setUpView() {
        boolean sortFilterAvailable = false;

        // A non-empty query is put back into the field without focus or dropdown; otherwise the
        // field is emptied.
        if (!DataHelper.isNullOrEmpty(queryvalue)) {
            searchField.setText(queryvalue, TextView.BufferType.EDITABLE);
            searchField.clearFocus();
            searchField.dismissDropDown();
        } else {
            clearSearchFocus();
        }

        // Source 4 selects the recipe sort options. storeId becomes empty when no store is saved.
        sortList = DataHelper.sortFilters(mContext.get(), 4, false);
        storeId = store != null ? store.getId() : "";
        if (sortList != null && !sortList.isEmpty()) {
            if (l_sort != null)
                l_sort.setVisibility(View.VISIBLE);

            Iterator<Map.Entry<String, String>> it = sortList.entrySet().iterator();
            // Safe because the map was checked to be non-empty; the first entry supplies the
            // default label.
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = sortList.get(key);

            // A chosen sort shows the label whose key matches it. When no key matches, the label
            // keeps its previous text.
            if (filtersIntent != null && filtersIntent.hasExtra("filter.sort")) {
                if (filtersIntent.hasExtra("filter.sort")) {
                    Iterator<Map.Entry<String, String>> iterator = sortList.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> mapItem = iterator.next();
                        if (mapItem.getKey().equals(filtersIntent.getStringExtra("filter.sort"))) {
                            sort.setText(mapItem.getValue());
                            break;
                        }
                    }
                }
            } else {
                sort.setText(value);
            }

            sortFilterAvailable = true;
        } else {
            if (l_sort != null)
                l_sort.setVisibility(View.GONE);
            sort.setText("");
        }

        // Without sort options, the whole sort and filter bar is hidden.
        if (!sortFilterAvailable) {
            if (r_filters != null)
                r_filters.setVisibility(View.GONE);
        }

        // Both values are read fresh on every call, so a store changed on the locations screen is
        // picked up here.
        imageConfig = Preferences.getUserStore(mContext.get()) != null ? Preferences.getUserStore(mContext.get()).getImageConfig() : null;
        isRecipe = Preferences.getStoreConfiguration(mContext.get()) != null && Preferences.getStoreConfiguration(mContext.get()).isRecipe();

        // The layout flag lives under mobileModules.recipe.categorized in the configuration JSON.
        // Any missing level leaves isCategorized unchanged.
        JsonObject json = storeConfiguration != null ? storeConfiguration.getJson() : null;
        if (json != null) {
            if (json.has("mobileModules")) {
                JsonObject mobileModules = json.getAsJsonObject("mobileModules");
                if (mobileModules != null) {
                    if (mobileModules.has("recipe")) {
                        JsonObject module = mobileModules.getAsJsonObject("recipe");
                        if (module != null && module.has("categorized")) {
                            isCategorized = module.get("categorized").getAsBoolean();
                        }
                    }
                }

            }
        }

        // Mode choice: the flat grid when not categorized, the root department list when isRoot,
        // otherwise the drilled-in department.
        if (!isCategorized) {
            loadGridProduct(null);
        } else if (isRoot()) {

            // When recipes are disabled for the store, the panel is shown instead; clicking it
            // opens store selection.
            if (noProducts != null && !isRecipe) {
                noProducts.setVisibility(View.VISIBLE);
            } else {
                if (noProducts != null)
                    noProducts.setVisibility(View.GONE);
                loadProducts(imageConfig);
            }
        } else {
            // Needs both the loaded tree and a selected department. DataHelper returns that
            // department's part of the tree.
            if (departments != null && currentDepartment != null) {
                Departments departments1 = DataHelper.getParentRecipeDepartmentWithSubDepartments(departments, currentDepartment);
                HashMap<String, String> params = new Params<>(mContext.get());
                params.put("store_id", storeId != null ? storeId : "");
                params.put("category_ids", currentDepartment.getId());
                params.put("q", queryvalue != null ? queryvalue : "");
                // The later put wins, so a departmentId from newInstance overrides the selected
                // department's id.
                if (!DataHelper.isNullOrEmpty(departmentId))
                    params.put("category_ids", departmentId);
                DataHelper.addRecipeFilterParams(params, filtersIntent);
                // A single entry means there are no sub-departments to show as rows, so its
                // recipes go straight into the grid.
                if (departments1 != null && departments1.getItems() != null && departments1.getItems().size() == 1) {
                    loadSubDeptProducts(params, imageConfig);
                } else {
                    setUpDepartmentsList(departments1);
                    setUpRecyclerView(imageConfig, departments1);
                }
            }
        }
    }

    /**
     * Sends the department tree request and the query-matching recipes request together, and
     * handles both once both have answered.
     */
    public void loadProducts(ImageConfig imageConfig) {
        HashMap<String, String> params = new Params<>(mContext.get());
        params.put("store_id", storeId != null ? storeId : "");
        if (!DataHelper.isNullOrEmpty(departmentId))
            params.put("category_ids", departmentId);
        DataHelper.addRecipeFilterParams(params, filtersIntent);


        subscriptionCall = NetworkRequest.asyncZipTaskForTwo(
                VelrivelServiceRecipes.getRecipeDepartments(mContext.get(), params),
                VelrivelServiceRecipes.getFilteredRecipeDepartments(mContext.get(), params, queryvalue),
                response -> {
                    // A first answer of another type keeps whatever tree was loaded before.
                    if (response.object1 instanceof Departments) {
                        departments = (Departments) response.object1;
                    }

                    // DataHelper filters the tree against the matching recipes. The root parent is
                    // then looked up in the result; with no departments it becomes empty, which
                    // keeps isRoot true.
                    Recipes recipes = response.object2 instanceof Recipes ? (Recipes) response.object2 : null;
                    departments = DataHelper.filterRecipeDepartments(departments, recipes);
                    rootParentDepartmentId = departments != null &&
                            DataHelper.getRootParentDepartment(departments.getItems()) != null ?
                            DataHelper.getRootParentDepartment(departments.getItems()).getId() : "";

                    setUpDepartmentsList(departments);
                    setUpRecyclerView(imageConfig, departments);

                },
                throwable -> {
                    if (progressbar != null)
                        progressbar.setVisibility(View.GONE);
                    // Only the no-internet error code shows the retry panel. Other errors show a
                    // toast with the server message or a fallback text, and a null error shows
                    // nothing.
                    if (throwable != null && unableToLoad != null) {
                        ResponseError error = AlertDialogs.throwableToResponseError(throwable);
                        if (error != null) {
                            String errorCode = error.getErrorCode();
                            if (!DataHelper.isNullOrEmpty(errorCode) && errorCode.equals("app_no_internet_connection")) {
                                unableToLoad.setVisibility(View.VISIBLE);
                            } else {
                                AlertDialogs.showToast(mContext.get(),
                                        !DataHelper.isNullOrEmpty(error.getErrorMessage()) ? error.getErrorMessage() : "unable to load showcase");
                            }
                        }
                    }
                });
    }

    /**
     * Fills the grid with one department's recipes. On error the progress bar hides and a toast
     * names the error.
     */
    private void loadSubDeptProducts(HashMap<String, String> params, ImageConfig imageConfig) {
        subscriptionCall = VelrivelService.service(VelrivelServiceRecipes.getRecipesByDepartments(mContext.get(), params),
                response -> {
                    setUpRecyclerViewGrid(imageConfig, response);
                }, error -> {
                    if (progressbar != null)
                        progressbar.setVisibility(View.GONE);

                    AlertDialogs.showToast(mContext.get(), error != null ? error.getErrorMessage() : "Unkown error");
                });
    }


    /**
     * Loads the first grid page (skip 0), from which the next pages count again. An explicit
     * department wins over the departmentId from newInstance; with neither, no department is sent.
     */
    private void loadGridProduct(Department department) {
        skip = 0;
        if (progressbar != null)
            progressbar.setVisibility(View.VISIBLE);

        String departmentId = null;
        if (department != null)
            departmentId = department.getId();
        else if (!DataHelper.isNullOrEmpty(this.departmentId))
            departmentId = this.departmentId;

        // Offset 0 is the first page; queryvalue falls back to an empty string.
        subscriptionCall = VelrivelService.service(VelrivelServiceRecipes.getRecipeGrid(mContext.get(), storeId, departmentId, queryvalue != null ? queryvalue : "", 0),
                response -> {

                    // The answer has arrived, so the stored request is released.
                    if (subscriptionCall != null)
                        subscriptionCall.unsubscribe();

                    setUpRecyclerViewGrid(imageConfig, response);
                }, error -> {
                    if (progressbar != null)
                        progressbar.setVisibility(View.GONE);

                    AlertDialogs.showToast(mContext.get(), error != null ? error.getErrorMessage() : "Unkown error");
                });
    }

    /**
     * Appends the grid page at the given offset. The adapter is switched to true before the
     * request and back to false when it answers, with or without items or with an error.
     */
    private void loadMoreGridProducts(Department department, int skip) {

        productsGridAdapter.get().addRemoveEmpty(true);

        String departmentId = null;
        if (department != null)
            departmentId = department.getId();
        else if (!DataHelper.isNullOrEmpty(this.departmentId))
            departmentId = this.departmentId;

        subscriptionCall = VelrivelService.service(VelrivelServiceRecipes.getRecipeGrid(mContext.get(), storeId, departmentId, queryvalue != null ? queryvalue : "", skip),
                response -> {

                    if (subscriptionCall != null)
                        subscriptionCall.unsubscribe();

                    // Only a non-empty page is appended; either way the loading item is removed.
                    if (response != null && response.getItems().size() > 0) {
                        productsGridAdapter.get().addRemoveEmpty(false);
                        productsGridAdapter.get().addItems(response.getItems());
                    } else {
                        productsGridAdapter.get().addRemoveEmpty(false);
                    }

                    // Re-arms the scroll listener for the next bottom reach.
                    loading = true;

                }, error -> {
                    // The page is asked for again at the next bottom of the scroll.
                    productsGridAdapter.get().addRemoveEmpty(false);
                    // The parameter shadows the field, hence this.skip. A failure at offset s sets
                    // the field to s minus GRID_PAGE, so the next bottom adds GRID_PAGE and asks
                    // for s again.
                    this.skip = skip - VelrivelServiceRecipes.GRID_PAGE;
                    loading = true;
                    AlertDialogs.showToast(mContext.get(), error != null ? error.getErrorMessage() : "Unkown error");
                });
    }

    /**
     * Every answer first resets the search field; most branches then reload through setUpView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        clearSearchFocus();

        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setUpView();
        } else if (requestCode == LOC_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setUpView();
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data.getParcelableExtra("recipes") != null) {
                // A department position other than -1 means the recipe came from a department row,
                // so that row's item is replaced.
                if (mRecyclerView.getVisibility() == View.VISIBLE && data.getIntExtra("recipes.department.position", -1) != -1)
                    adapter.get().updateDataSet(data.getIntExtra("recipes.department.position", -1),
                            data.getIntExtra("showcase.recipe.position", -1),
                            data.getParcelableExtra("recipes"));

                // A department position of -1 means the recipe came from the grid, where only the
                // recipe position is needed.
                if (mRecyclerViewGrid.getVisibility() == View.VISIBLE && data.getIntExtra("recipes.department.position", -1) == -1)
                    productsGridAdapter.get().updateItemAtPosition(data.getIntExtra("showcase.recipe.position", -1), data.getParcelableExtra("recipes"));
            }
        } else if (requestCode == FILTERS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            // The result becomes the new filter state. Its names are joined with commas, so
            // ["Vegan", "Quick"] shows "Vegan, Quick".
            filtersIntent = data;
            String str = "";
            if (data != null && data.hasExtra("filters.names.list")) {
                ArrayList list = filtersIntent.getStringArrayListExtra("filters.names.list");
                if (list != null && list.size() > 0) {
                    add_filter.setVisibility(View.GONE);
                    for (int i = 0; i < list.size(); i++) {
                        if (i == list.size() - 1)
                            str = str + list.get(i);
                        else
                            str = str + list.get(i) + ", ";
                    }

                    filters.setText(str);
                    filters.setVisibility(View.VISIBLE);
                } else {
                    // An empty names list brings back the add-filter prompt.
                    filters.setVisibility(View.GONE);
                    add_filter.setVisibility(View.VISIBLE);
                    filters.setText("");
                }
            } else {
                if (filtersIntent != null && !filtersIntent.hasExtra("filters.names.list")) {
                    filters.setVisibility(View.GONE);
                    add_filter.setVisibility(View.VISIBLE);
                    filters.setText("");
                }
            }

            // Reloads with the new filters, which setUpView and the loaders pass on as request
            // parameters.
            setUpView();
        } else if (requestCode == REQUEST_CODE_SPEECH_INPUT_CODE && resultCode == Activity.RESULT_OK && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            Intent intent = new Intent(mContext.get(), RecipesActivity.class);
            intent.putExtra("search.products.suggestion.item.name", result.get(0));
            intent.putExtra("velrivel.department.id", currentDepartment != null ? currentDepartment.getId() : "");
            startActivityForResult(intent, REQUEST_SEARCH_CODE);
        }
    }

    /**
     * Fills the horizontal department strip; null or empty data removes its adapter.
     */
    private void setUpDepartmentsList(Departments departments) {
        if (departments != null && departments.getItems() != null && departments.getItems().size() != 0) {
            departmentsHorizontalList.setVisibility(View.VISIBLE);
            departmentsListAdapter = new WeakReference<>(new DepartmentsListAdapter(departments.getItems(), (department, position) -> {
                if (department != null) {
                    // Every entry but the last drills in, and the last loads the grid. With five
                    // entries, positions 0 to 3 call updateShowcase and position 4 calls
                    // loadGridProduct.
                    if (position < departments.getItems().size() - 1)
                        updateShowcase(department);
                    else
                        loadGridProduct(department);
                }
            }));

            // The strip is switched to a horizontal layout here; onCreateView gave it a vertical
            // one.
            departmentsHorizontalList = rootView.findViewById(R.id.departments);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext.get(), LinearLayoutManager.HORIZONTAL, false);

            departmentsHorizontalList.setLayoutManager(mLinearLayoutManager);
            departmentsHorizontalList.setAdapter(departmentsListAdapter.get());
        } else {
            departmentsHorizontalList.setAdapter(null);
        }

    }

    /**
     * Switches to the department-row container and shows the departments at once. It then fetches
     * each department's recipes and replaces the rows when all have answered.
     */
    private void setUpRecyclerView(ImageConfig imageConfig, Departments departments) {
        gridRefreshLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        if (progressbar != null)
            progressbar.setVisibility(View.GONE);
        norecipe.setVisibility(View.GONE);

        // No departments and no query shows the no-recipes text. With a query, it shows a panel
        // offering a search over all departments.
        if (departments == null || (departments != null && departments.getItems() == null)) {
            if (DataHelper.isNullOrEmpty(queryvalue)) {
                norecipe.setVisibility(View.VISIBLE);
                mRecyclerView.setAdapter(null);
            } else {
                l_no_results_for_search.setVisibility(View.VISIBLE);
                no_results_for_search_try_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                        searchField.dismissDropDown();
                        searchField.clearFocus();
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).hideSoftKeyboard();
                        }

                        Bundle params = new Bundle();
                        params.putString("fb_search_string", queryvalue);
                        Preferences.logFacebookEvent(mContext.get(), "fb_mobile_search", params);
                        // Cleared so that the extra below carries an empty id, which searches
                        // every department.
                        currentDepartment = null;
                        Intent intent = new Intent(mContext.get(), RecipesActivity.class);
                        intent.putExtra("search.products.suggestion.item.name", queryvalue);
                        intent.putExtra("velrivel.department.id", currentDepartment != null ? currentDepartment.getId() : "");
                        startActivityForResult(intent, REQUEST_SEARCH_CODE);
                    }
                });
            }
        } else {
            // Row callbacks: "moreproducts" drills into the department, "description" opens the
            // details, and "favorite" toggles the flag on the server.
            adapter = new WeakReference<>(new RecipesDepartmentsAdapter(mContext.get(), imageConfig, storeId, departmentsList, (recipe, department, action, holder, items, position, recipePosition) -> {
                if (department == null)
                    return;

                if (action.equals("moreproducts")) {
                    updateShowcase(department);
                } else if (recipe != null && action.equals("description")) {

                    Intent intent = new Intent(mContext.get(), RecipeDetailActivity.class);
                    intent.putExtra("recipes", recipe);
                    intent.putExtra("showcase.recipe.position", recipePosition);
                    intent.putExtra("recipes.department.position", position);
                    intent.putExtra("recipe.department", department);
                    // Both positions travel back in the result, so onActivityResult can update
                    // this row's item.
                    startActivityForResult(intent, 100);

                } else if (recipe != null && action.equals("favorite")) {
                    // Sends the opposite of the current flag. On success, the adapter item and the
                    // heart icon follow the server's answer.
                    subscriptionCall = VelrivelService.service(VelrivelServiceUsers.postUserFavoritesRecipes(mContext.get(), recipe.getId(), !recipe.getIs_Favorite()),
                            favorite -> {

                                Resources resources = mContext.get().getResources();
                                ImageView optionsBtn = holder.itemView.findViewById(R.id.favorite);
                                adapter.get().updateItemAtPositionForFavorite(items, recipePosition, favorite.getFavorite());

                                if (favorite.getFavorite()) {
                                    // The icon is looked up by name; an id of 0 means it was not
                                    // found and leaves the icon untouched. From Lollipop on, the
                                    // themed getDrawable overload is used.
                                    int id = DataHelper.getLocalResourceId(mContext.get(), "icon_heart_filled");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && id != 0) {
                                        Drawable drawable = resources.getDrawable(id, mContext.get().getTheme());
                                        optionsBtn.setImageDrawable(drawable);
                                        optionsBtn.setColorFilter(Theme.favoriteColor);
                                    } else {
                                        if (id != 0) {
                                            Drawable drawable = resources.getDrawable(id);
                                            optionsBtn.setImageDrawable(drawable);
                                            optionsBtn.setColorFilter(Theme.favoriteColor);
                                        }
                                    }
                                } else {
                                    int id = DataHelper.getLocalResourceId(mContext.get(), "icon_heart_outline_white");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && id != 0) {
                                        optionsBtn.clearColorFilter();
                                        Drawable drawable = resources.getDrawable(id, mContext.get().getTheme());
                                        optionsBtn.setImageDrawable(drawable);
                                    } else {
                                        if (id != 0) {
                                            optionsBtn.clearColorFilter();
                                            Drawable drawable = resources.getDrawable(id);
                                            optionsBtn.setImageDrawable(drawable);
                                        }
                                    }
                                }
                            }, throwable -> {
                                ResponseError error = AlertDialogs.throwableToResponseError(throwable);
                                AlertDialogs.showToast(mContext.get(), error != null ? error.getErrorMessage() : "unable to add to favorites");
                            });

                }
            }));

            // Rows show the departments before their recipes arrive. A new list is passed, so the
            // adapter's list is separate from departments.getItems().
            mRecyclerView.setAdapter(adapter.get());
            List<Department> list = new ArrayList<>();
            list.addAll(departments.getItems());
            adapter.get().updateDataSet(list);

            // Fan-out: one request per department, merged by flatMap, so they run together and may
            // finish in any order. The order is restored by sortBySequence on completion.
            disposable.add(Observable.just(departments.getItems())
                    .concatMap((Func1<List<Department>, Observable<?>>) departments1 -> {
                        // Runs once per fan-out, so results from an earlier fan-out are dropped.
                        updatedDepartments = new ArrayList<>();
                        return Observable.from(departments1);
                    })
                    .flatMap((Func1<Object, Observable<?>>) o -> {
                        Department department = (Department) o;
                        HashMap<String, String> params = new Params<>(mContext.get());
                        params.put("store_id", storeId);
                        // The department's own id wins; departmentId is only the fallback for a
                        // department without an id.
                        if (!DataHelper.isNullOrEmpty(department.getId()) || !DataHelper.isNullOrEmpty(departmentId))
                            params.put("category_ids", !DataHelper.isNullOrEmpty(department.getId()) ? department.getId() : departmentId);
                        // Rows default to 12 recipes unless the department sets its own limit.
                        params.put("limit", DataHelper.isNullOrEmpty(department.getLimit()) ? "12" : department.getLimit());
                        // Special departments are selected by their filter key set to "true";
                        // other departments use the cascade flag instead.
                        if (department.isSpecialDept() && !DataHelper.isNullOrEmpty(department.getFilter()))
                            params.put(department.getFilter(), String.valueOf(true));
                        // Cascade is true for every regular department but the last. With four
                        // departments, indexes 0 to 2 send true and index 3 sends false.
                        if (!department.isSpecialDept())
                            params.put("category_id_cascade", String.valueOf(departments.getItems().indexOf(o) < departments.getItems().size() - 1));
                        params.put("q", queryvalue != null ? queryvalue : " ");

                        DataHelper.addRecipeFilterParams(params, filtersIntent);

                        // In this branch a failing request is not replaced, so it ends the whole
                        // fan-out through onError, and onCompleted never refreshes the rows.
                        if (Preferences.getHooklogicAvailable(mContext.get())) {
                            return VelrivelServiceRecipes.getRecipesByDepartments(mContext.get(), params)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .flatMap(new Func1<Recipes, Observable<?>>() {
                                        @Override
                                        public Observable<?> call(Recipes response) {
                                            Recipes recipes = new Recipes();
                                            if (response != null && response.getItems() != null && response.getItems().size() > 0) {
                                                recipes.getItems().addAll(response.getItems());
                                                department.setDepartmentRecipes(response.getItems());
                                                updatedDepartments.add(department);
                                            }

                                            return Observable.just(department);
                                        }
                                    });
                        } else {
                            // Here a failure becomes null, so that department is simply left out
                            // and the others still complete.
                            return VelrivelServiceRecipes.getRecipesByDepartments(mContext.get(), params)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .onErrorResumeNext(Observable.just(null))
                                    .flatMap(new Func1<Recipes, Observable<?>>() {
                                        @Override
                                        public Observable<?> call(Recipes recipes) {

                                            if (recipes != null && recipes.getItems() != null && recipes.getItems().size() > 0) {
                                                department.setDepartmentRecipes(recipes.getItems());
                                                updatedDepartments.add(department);
                                            }

                                            return Observable.just(department);
                                        }
                                    });
                        }
                    })
                    .subscribe(new Observer<Object>() {
                        // Runs after every department has answered. Only departments with recipes
                        // remain, sorted by sequence.
                        @Override
                        public void onCompleted() {
                            List<Department> list = new ArrayList<>();
                            list.addAll(DataHelper.sortBySequence(updatedDepartments));
                            adapter.get().updateDataSet(list);
                            // Whether the no-recipes text shows depends on the first sorted entry
                            // alone.
                            if (list.size() == 0 || list.get(0).getDepartmentRecipes() == null || list.get(0).getDepartmentRecipes().size() == 0) {
                                norecipe.setVisibility(View.VISIBLE);
                            } else {
                                norecipe.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object recipes) {

                        }
                    }));

        }

    }

    /**
     * Switches to the grid container and gives the grid a new adapter over this page. Null or
     * empty results show the no-recipes text and remove the adapter.
     */
    public void setUpRecyclerViewGrid(ImageConfig imageConfig, Recipes recipes) {
        refreshLayout.setVisibility(View.GONE);
        gridRefreshLayout.setVisibility(View.VISIBLE);
        norecipe.setVisibility(View.GONE);
        if (progressbar != null)
            progressbar.setVisibility(View.GONE);

        if (recipes == null || (recipes != null && recipes.getItems().size() == 0)) {
            norecipe.setVisibility(View.VISIBLE);
            mRecyclerViewGrid.setAdapter(null);
        } else {
            norecipe.setVisibility(View.GONE);
            // Grid callbacks: "favorite" toggles the flag on the server. "description" opens the
            // details with only the recipe position, which onActivityResult reads as a grid item.
            productsGridAdapter = new WeakReference<>(new RecipesGridAdapter(mContext.get(), imageConfig, recipes.getItems(), (items, recipe, holder, action, position) -> {
                if (recipe != null && action.equals("favorite")) {

                    subscriptionCall = VelrivelService.service(VelrivelServiceUsers.postUserFavoritesRecipes(mContext.get(), recipe.getId(), !recipe.getIs_Favorite()),
                            favorite -> {

                                ImageView optionsBtn = holder.itemView.findViewById(R.id.favorite);
                                // Resources come from the fragment here, but from the context in
                                // the row version.
                                Resources resources = getResources();

                                if (favorite.getFavorite()) {
                                    int id = DataHelper.getLocalResourceId(mContext.get(), "icon_heart_filled");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && id != 0) {
                                        Drawable drawable = resources.getDrawable(id, mContext.get().getTheme());
                                        optionsBtn.setImageDrawable(drawable);
                                        optionsBtn.setColorFilter(Theme.primaryColor);
                                    } else {
                                        if (id != 0) {
                                            Drawable drawable = resources.getDrawable(id);
                                            optionsBtn.setImageDrawable(drawable);
                                            optionsBtn.setColorFilter(Theme.primaryColor);
                                        }
                                    }
                                } else {
                                    int id = DataHelper.getLocalResourceId(mContext.get(), "icon_heart_outline_white");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && id != 0) {
                                        optionsBtn.clearColorFilter();
                                        Drawable drawable = resources.getDrawable(id, mContext.get().getTheme());
                                        optionsBtn.setImageDrawable(drawable);
                                    } else {
                                        if (id != 0) {
                                            optionsBtn.clearColorFilter();
                                            Drawable drawable = resources.getDrawable(id);
                                            optionsBtn.setImageDrawable(drawable);
                                        }
                                    }
                                }

                                // The local item takes the server's flag and the adapter redraws,
                                // so the heart stays right when rows are rebound.
                                recipes.getItems().get(position).setIs_Favorite(favorite.getFavorite());
                                productsGridAdapter.get().updateDataSet();
                            },
                            error -> AlertDialogs.showToast(mContext.get(), error != null ? error.getErrorMessage() : "Unkown error"));

                } else if (recipe != null && action.equals("description")) {
                    Intent intent = new Intent(mContext.get(), RecipeDetailActivity.class);
                    intent.putExtra("recipes", recipe);
                    intent.putExtra("showcase.recipe.position", position);
                    intent.putExtra("recipe.department", currentDepartment);
                    startActivityForResult(intent, 100);
                }
            }));
            mRecyclerViewGrid.setAdapter(productsGridAdapter.get());
        }
    }

    /**
     * Drills into a department. The parent id becomes previousDepartmentId, so back can tell a
     * first-level department from deeper ones.
     */
    public void updateShowcase(final Department department) {

        previousDepartmentId = department.getParentId();
        currentDepartment = department;
        setBackButtonVisibility(View.VISIBLE);
        searchDepartment.setText(department.getName());

        if (progressbar != null)
            progressbar.setVisibility(View.VISIBLE);

        // Once both ids are non-empty, isRoot is false and setUpView takes the department path.
        setUpView();
        // Rewires the host's back icon with the back rule.
        attachListener();
    }

    public void attachListener() {
        // The host must be a BaseActivity, or the cast fails.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null && baseActivity.getBackButtonIcon() != null) {
            baseActivity.getBackButtonIcon().setOnClickListener(v -> {

                if (!DataHelper.isNullOrEmpty(rootParentDepartmentId) && rootParentDepartmentId.equals(previousDepartmentId)) {
                    setBackButtonVisibility(View.GONE);
                    previousDepartmentId = "";
                    currentDepartment = null;
                    if (searchDepartment != null)
                        searchDepartment.setText(mContext.get().getResources().getString(R.string.lbl_all));
                    if (progressbar != null)
                        progressbar.setVisibility(View.VISIBLE);
                    setUpView();
                } else {
                    if (getActivity() != null)
                        getActivity().finish();
                }

            });
        }
    }

    /**
     * Opens the department picker only after the tree has loaded. The picker gets a copy of the
     * list.
     */
    @OnClick(R.id.searchDepartment)
    public void onSearchDepartmentClick() {
        if (departments != null &&
                departments.getItems() != null && departments.getItems().size() > 0) {
            ArrayList<Department> list = new ArrayList<>(departments.getItems());
            boolean showCategoriesCount;
            // && binds before ||, so the flag is true when the configuration disables the store
            // title or when AppProperties hides category counts.
            showCategoriesCount = storeConfiguration != null && storeConfiguration.getMobileDisableStoreTitle() || AppProperties.hideCategoriesCount(mContext.get());

            SearchDepartmentBottomFragment fragment = SearchDepartmentBottomFragment.newInstance(list, showCategoriesCount);
            fragment.setListener(this);
            fragment.show(getActivity().getSupportFragmentManager(), fragment.getTag());
        }
    }

    /**
     * Same rule as the horizontal strip: the last entry opens the grid, and the others drill in.
     */
    @Override
    public void onDepartmentSelected(Department department, int position) {
        if (position < departments.getItems().size() - 1)
            updateShowcase(department);
        else
            loadGridProduct(department);
    }

    /**
     * Opens the store list in selection mode. Choosing a store reloads the view under
     * LOC_REQUEST_CODE.
     */
    @OnClick(R.id.no_products)
    public void noProducts() {
        Intent intent = new Intent(mContext.get(), LocationsActivity.class);
        intent.putExtra("select _store", true);
        startActivityForResult(intent, LOC_REQUEST_CODE);
    }

    /**
     * Only a MainActivity host shows or hides the icon; other hosts are unaffected.
     */
    public void setBackButtonVisibility(int visibility) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).getBackButtonIcon() != null)
                ((MainActivity) getActivity()).getBackButtonIcon().setVisibility(visibility);
        }
    }

    /**
     * Free-form recognition in the device language. The answer comes back under
     * REQUEST_CODE_SPEECH_INPUT_CODE.
     */
    @OnClick(R.id.voiceSearch)
    public void onVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search Recipes");
        startActivityForResult(intent, REQUEST_CODE_SPEECH_INPUT_CODE);
    }

    /**
     * Undoes the icon swap made by the search action.
     */
    @OnClick(R.id.clear)
    public void onClear() {
        searchField.setText("");
        voiceSearch.setVisibility(View.VISIBLE);
        clear.setVisibility(View.GONE);
    }

    /**
     * Registration follows the started lifecycle, so browse-tap events arrive only while the
     * fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onStart has already registered by this point. The check avoids a second register, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    /**
     * Cancels the latest request and the fan-out before the views are unbound, so late answers do
     * not reach cleared fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscriptionCall != null)
            subscriptionCall.unsubscribe();
        if (disposable != null)
            disposable.clear();

        // Sets all bound fields to null through the binder.
        ButterKnife.unbind(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Called from outside through FragmentCommunication. It does nothing when the field is not
     * bound.
     */
    @Override
    public void searchClear() {
        if (searchField != null) {
            searchField.dismissDropDown();
            searchField.setText("");
        }
    }

}

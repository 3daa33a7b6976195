package com.velrivel.android.consumer.fragments.products;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrivel.android.consumer.BaseActivity;
import com.velrivel.android.consumer.FiltersActivity;
import com.velrivel.android.consumer.LocationsActivity;
import com.velrivel.android.consumer.MainActivity;
import com.velrivel.android.consumer.ProductSearchResultsActivity;
import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.adapter.DepartmentsAdapter;
import com.velrivel.android.consumer.adapter.DepartmentsListAdapter;
import com.velrivel.android.consumer.adapter.ProductGridAdapter;
import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.services.VelrivelServiceProducts;
import com.velrivel.android.consumer.api.services.VelrivelServiceShoppingLists;
import com.velrivel.android.consumer.helper.AlertDialogs;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.helper.QuantityPicker;
import com.velrivel.android.consumer.helper.events.BrowseTapEvent;
import com.velrivel.android.consumer.helper.fragments.SearchDepartmentBottomFragment;
import com.velrivel.android.consumer.helper.interfaces.FragmentCommunication;
import com.velrivel.android.consumer.helper.interfaces.SearchDepartmentListener;
import com.velrivel.android.consumer.model.departments.Department;
import com.velrivel.android.consumer.model.departments.Departments;
import com.velrivel.android.consumer.model.error.ResponseError;
import com.velrivel.android.consumer.model.products.Product;
import com.velrivel.android.consumer.model.products.searchsuggestions.SearchSuggestion;
import com.velrivel.android.consumer.model.store.Store;
import com.velrivel.android.consumer.utils.Params;
import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.android.consumer.utils.Theme;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import butterknife.ButterKnife;
import okhttp3.Request;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Product showcase, built like RecipesShowcaseFragment: at the top level the store's product
 * departments, each with a row of products; a department drills in to its sub-departments' rows,
 * and a department without any shows its products as a grid. Each card shows the product's
 * quantity on the active shopping list and opens the quantity picker. With a query (the search
 * results screen) only matching products show. Its views and clicks are bound by its hand-written
 * ProductShowcaseFragment$$ViewBinder; its search watcher, picker listeners and tasks are
 * top-level classes beside it.
 */
public class ProductShowcaseFragment extends Fragment implements SearchDepartmentListener, FragmentCommunication {
    private static final int LOC_REQUEST_CODE = 3;
    static final int REQUEST_SEARCH_CODE = 6;
    private static final int FILTERS_REQUEST_CODE = 8;
    private static final int REQUEST_CODE_SPEECH_INPUT_CODE = 10;
    /** The filter screen's source number for products (4 is recipes). */
    private static final int FILTER_SOURCE = 1;
    /** Products a department row loads at a time. */
    private static final int ROW_PAGE = 10;

    LinearLayout l_slider;
    LinearLayout progressbar;
    LinearLayout unableToLoad;
    LinearLayout noProducts;
    TextView sorry;
    Button retry;
    AutoCompleteTextView searchField;
    TextView searchDepartment;
    ProgressBar pb_loading_indicator;
    TextView noproductresult;
    RelativeLayout r_filters;
    LinearLayout l_sort;
    LinearLayout l_filters;
    TextView sort;
    TextView filters;
    TextView add_filter;
    LinearLayout l_no_results_for_search_products;
    LinearLayout l_no_results_recipes;
    ImageView voiceSearch;
    ImageView clear;

    /** The pending suggestion request, which the next edit cancels. */
    Subscription searchSubscription;
    WeakReference<Context> mContext;
    String storeId;
    List<SearchSuggestion> suggestions;
    /** The department shown; null at the top level. */
    Department currentDepartment;
    WeakReference<DepartmentsAdapter> adapter;

    private final CompositeSubscription disposable = new CompositeSubscription();
    /** The search text (none when browsing) and the department the screen opens at. */
    private String queryvalue, departmentId;
    private Intent filtersIntent;
    /** All the store's product departments, loaded once. */
    private Departments departments;
    private View rootView;
    private RecyclerView mRecyclerView;
    private RecyclerView departmentsHorizontalList;
    private RecyclerView mRecyclerViewGrid;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout gridRefreshLayout;
    /** Set while a row's next products load, so a row asks for one page at a time. */
    private boolean loadingRow;
    /** The departments whose rows hold all their products. */
    private final Set<String> lastPages = new HashSet<>();

    /**
     * A showcase of the store storeId (the user's store when null), opened at the department
     * departmentId (the top level when null), showing the products that match query (all when
     * empty).
     */
    public static ProductShowcaseFragment newInstance(String query, String departmentId, String storeId) {
        ProductShowcaseFragment fragment = new ProductShowcaseFragment();
        fragment.queryvalue = query;
        fragment.departmentId = departmentId;
        fragment.storeId = storeId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = new WeakReference<>(getActivity());
        rootView = inflater.inflate(R.layout.fragment_product_showcase, container, false);
        ButterKnife.bind(this, rootView);
        l_slider.setVisibility(View.GONE);
        searchField.setHint(R.string.hint_search_products);
        noproductresult.setText(R.string.msg_no_products);
        ((TextView) rootView.findViewById(R.id.no_products_txt)).setText(R.string.msg_no_products_in_store);
        sorry.setTextColor(Theme.primaryColor);
        if (storeId == null) {
            Store store = Preferences.getUserStore(mContext.get());
            storeId = store != null ? store.getId() : "";
        }

        mRecyclerView = rootView.findViewById(R.id.products_collection);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));
        // Quantity changes redraw a card in place, without a flash.
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        departmentsHorizontalList = rootView.findViewById(R.id.departments);
        departmentsHorizontalList.setLayoutManager(new LinearLayoutManager(mContext.get(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewGrid = rootView.findViewById(R.id.products_grid);
        refreshLayout = rootView.findViewById(R.id.swipe_container);
        gridRefreshLayout = rootView.findViewById(R.id.grid_swipe_container);
        for (SwipeRefreshLayout refresh : new SwipeRefreshLayout[]{refreshLayout, gridRefreshLayout}) {
            refresh.setOnRefreshListener(() -> {
                refresh.setRefreshing(false);
                setUpView();
            });
        }

        // The query is shown before the watcher is added, so it asks for no suggestions.
        searchField.setText(queryvalue);
        searchField.addTextChangedListener(new ShowcaseSearchTextWatcher(this));
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            search(v.getText().toString());
            return true;
        });
        retry.setOnClickListener(v -> {
            unableToLoad.setVisibility(View.GONE);
            setUpView();
        });
        // The root view must be focusable and focused to receive the hardware back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                back();
                return true;
            }
            return false;
        });
        attachListener();
        setBackButtonVisibility(View.GONE);
        setUpView();
        return rootView;
    }

    /**
     * Rebuilds the screen: the sort label, then the departments (loaded once) and the level
     * shown.
     */
    private void setUpView() {
        progressbar.setVisibility(View.VISIBLE);
        noProducts.setVisibility(View.GONE);
        showEmpty(false);
        // The first sort is the default; the filter screen's pick wins when it is one of them.
        Map<String, String> sorts = DataHelper.sortFilters(mContext.get(), FILTER_SOURCE, !DataHelper.isNullOrEmpty(queryvalue));
        String picked = filtersIntent != null ? filtersIntent.getStringExtra("filter.sort") : null;
        r_filters.setVisibility(sorts.isEmpty() ? View.GONE : View.VISIBLE);
        sort.setText(sorts.containsKey(picked) ? sorts.get(picked) : sorts.isEmpty() ? "" : sorts.values().iterator().next());

        if (departments != null) {
            showLevel();
            return;
        }
        HashMap<String, String> params = new Params<>(mContext.get());
        params.put("store_id", storeId);
        disposable.add(VelrivelService.service(VelrivelServiceProducts.getProductDepartments(mContext.get(), params), response -> {
            departments = response;
            for (Department department : departments.getItems()) {
                if (department.getId().equals(departmentId)) {
                    updateShowcase(department);
                    return;
                }
            }
            showLevel();
        }, this::onLoadError));
    }

    /**
     * The departments below the one shown (the top ones at the top level), in the strip and as
     * rows; a department without any shows its products as a grid. A store without departments
     * shows the no-products panel.
     */
    private void showLevel() {
        List<Department> below = new ArrayList<>();
        for (Department department : departments.getItems()) {
            if (Objects.equals(department.getParentId(), isRoot() ? null : currentDepartment.getId())) {
                below.add(department);
            }
        }
        departmentsHorizontalList.setAdapter(new DepartmentsListAdapter(below, (department, position) -> updateShowcase(department)));
        if (isRoot() && below.isEmpty()) {
            progressbar.setVisibility(View.GONE);
            noProducts.setVisibility(View.VISIBLE);
        } else if (below.isEmpty()) {
            disposable.add(VelrivelService.service(VelrivelServiceProducts.getProducts(mContext.get(), params(currentDepartment)), response -> {
                progressbar.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                gridRefreshLayout.setVisibility(View.VISIBLE);
                track(response.getItems(), true);
                mRecyclerViewGrid.setAdapter(new ProductGridAdapter(response.getItems(),
                    (items, product, holder, position) -> showPicker(holder, product, items, position, true)));
                showEmpty(response.getItems().isEmpty());
            }, this::onLoadError));
        } else {
            loadRows(below);
        }
    }

    /**
     * Each department's first products, one department after the other; those without any are
     * left out.
     */
    private void loadRows(List<Department> rows) {
        lastPages.clear();
        disposable.add(VelrivelService.service(Observable.from(rows).concatMap(department -> {
            HashMap<String, String> params = params(department);
            params.put("limit", String.valueOf(ROW_PAGE));
            return VelrivelServiceProducts.getProducts(mContext.get(), params).map(response -> {
                department.setDepartmentProducts(response.getItems());
                return department;
            });
        }).filter(department -> !department.getDepartmentProducts().isEmpty()).toList(), shown -> {
            progressbar.setVisibility(View.GONE);
            gridRefreshLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            for (Department department : shown) {
                track(department.getDepartmentProducts(), false);
            }
            adapter = new WeakReference<>(new DepartmentsAdapter(shown, this::onRowAction));
            mRecyclerView.setAdapter(adapter.get());
            showEmpty(shown.isEmpty());
        }, this::onLoadError));
    }

    private void onRowAction(Product product, Department department, String action, RecyclerView.ViewHolder holder,
                             List<Product> items, int position, int productPosition) {
        if (action.equals("moreproducts")) {
            updateShowcase(department);
        } else if (action.equals("quantity")) {
            showPicker(holder, product, items, productPosition, false);
        } else if (!loadingRow && items.size() % ROW_PAGE == 0 && !lastPages.contains(department.getId())) {
            loadNextPage(department, items.size(), position);
        }
    }

    /**
     * Adds a row's next products. The loading card shows at its end meanwhile; it is posted, as
     * the row may be in the middle of a layout.
     */
    private void loadNextPage(Department department, int skip, int position) {
        loadingRow = true;
        mRecyclerView.post(new AddEmptyProductTask(this, new Product(), position));
        HashMap<String, String> params = params(department);
        params.put("skip", String.valueOf(skip));
        params.put("limit", String.valueOf(ROW_PAGE));
        // The rows of now, which the answer changes even when another level shows by then.
        DepartmentsAdapter rows = adapter.get();
        disposable.add(VelrivelService.service(VelrivelServiceProducts.getProducts(mContext.get(), params), response -> {
            loadingRow = false;
            if (response.getItems().size() < ROW_PAGE) {
                lastPages.add(department.getId());
            }
            track(response.getItems(), false);
            rows.addProducts(position, response.getItems());
        }, error -> {
            loadingRow = false;
            lastPages.add(department.getId());
            rows.addProducts(position, new ArrayList<>());
            AlertDialogs.showToast(mContext.get(), error.getErrorMessage());
        }));
    }

    /** A department's products (the store's without one), sub-departments included, as filtered. */
    private HashMap<String, String> params(Department department) {
        HashMap<String, String> params = new Params<>(mContext.get());
        params.put("store_id", storeId);
        if (department != null) {
            params.put("department_id", department.getId());
            params.put("department_id_cascade", "true");
        }
        params.put("q", queryvalue != null ? queryvalue : "");
        DataHelper.addRecipeFilterParams(params, filtersIntent);
        return params;
    }

    /** With nothing to show: the search's no-results panel, or the no-products text when browsing. */
    private void showEmpty(boolean empty) {
        boolean search = !DataHelper.isNullOrEmpty(queryvalue);
        l_no_results_for_search_products.setVisibility(empty && search ? View.VISIBLE : View.GONE);
        noproductresult.setVisibility(empty && !search ? View.VISIBLE : View.GONE);
    }

    /** Only a lost connection shows the retry panel; any other error is a toast. */
    private void onLoadError(ResponseError error) {
        progressbar.setVisibility(View.GONE);
        if ("app_no_internet_connection".equals(error.getErrorCode())) {
            unableToLoad.setVisibility(View.VISIBLE);
        } else {
            AlertDialogs.showToast(mContext.get(), error.getErrorMessage());
        }
    }

    /**
     * Calls the sponsored products' tracking URLs when the store tracks them (impressions when
     * shown, a click on a quantity tap), off the main thread.
     */
    private void track(List<Product> products, boolean grid) {
        for (Product product : products) {
            track(product.getImpressionTrackingUrl(), grid);
        }
    }

    private void track(String url, boolean grid) {
        if (!DataHelper.isNullOrEmpty(url) && Preferences.getHooklogicAvailable(mContext.get())) {
            Request request = new Request.Builder().url(url).build();
            new Thread(grid ? new GridTrackingTask(this, request) : new RowTrackingTask(this, request)).start();
        }
    }

    /**
     * The quantity picker over a card's quantity. Its listener makes a tap on the picker commit the
     * value shown.
     */
    private void showPicker(RecyclerView.ViewHolder holder, Product product, List<Product> items, int position, boolean grid) {
        track(product.getClickTrackingUrl(), grid);
        QuantityPicker quantityPicker = new QuantityPicker(mContext.get(), holder.itemView.findViewById(R.id.quantity), product.getQuantity());
        NumberPicker picker = quantityPicker.picker;
        NumberPicker.OnValueChangeListener listener = grid
            ? new GridPickerValueListener(this, quantityPicker.label, product, quantityPicker.tooltip, (ProductGridAdapter.CustomViewHolder) holder, position, quantityPicker.displayValues)
            : new RowPickerValueListener(this, quantityPicker.label, product, quantityPicker.tooltip, holder, items, position, quantityPicker.displayValues);
        picker.setOnValueChangedListener(listener);
        // A quantity on the list is labelled at once, and a tap confirms it.
        if (picker.getValue() > 0) {
            listener.onValueChange(picker, picker.getValue(), picker.getValue());
        }
        quantityPicker.tooltip.show();
    }

    void removeFromList(RecyclerView.ViewHolder holder, Product product, List data, int pos) {
        setQuantity(holder, product, 0);
    }

    void changeQtyInList(RecyclerView.ViewHolder holder, Product product, List data, int pos, double quantity) {
        setQuantity(holder, product, quantity);
    }

    void removeFromListGrid(ProductGridAdapter.CustomViewHolder holder, Product product, int position) {
        setQuantity(holder, product, 0);
    }

    void changeQtyInListGrid(ProductGridAdapter.CustomViewHolder holder, Product product, int position, double quantity) {
        setQuantity(holder, product, quantity);
    }

    /** Puts the product on the active list in that quantity (0 takes it off); its card shows the answer. */
    private void setQuantity(RecyclerView.ViewHolder holder, Product product, double quantity) {
        disposable.add(VelrivelService.service(quantity == 0
                ? VelrivelServiceShoppingLists.removeListItem(mContext.get(), product.getId())
                : VelrivelServiceShoppingLists.updateListItem(mContext.get(), product.getId(), quantity), item -> {
            product.setQuantity(item.getQuantity());
            ((ProductGridAdapter.CustomViewHolder) holder).bind(product);
        }, error -> AlertDialogs.showToast(mContext.get(), error.getErrorMessage())));
    }

    /** Shows a department's level; null is the top level. */
    public void updateShowcase(Department department) {
        currentDepartment = department;
        searchDepartment.setText(department != null ? department.getName() : getString(R.string.lbl_all));
        setBackButtonVisibility(isRoot() ? View.GONE : View.VISIBLE);
        setUpView();
    }

    /** One level up; at the top level, or the department the screen opened at, the host closes. */
    private void back() {
        if (isRoot() || currentDepartment.getId().equals(departmentId)) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        Department parent = null;
        for (Department department : departments.getItems()) {
            if (department.getId().equals(currentDepartment.getParentId())) {
                parent = department;
            }
        }
        updateShowcase(parent);
    }

    public boolean isRoot() {
        return currentDepartment == null;
    }

    /** The host must be a BaseActivity; its back icon goes up as the back key does. */
    public void attachListener() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null && baseActivity.getBackButtonIcon() != null) {
            baseActivity.getBackButtonIcon().setOnClickListener(v -> back());
        }
    }

    /** Only the main screen hides its back icon at the top level; other hosts always show it. */
    public void setBackButtonVisibility(int visibility) {
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getBackButtonIcon() != null) {
            ((MainActivity) getActivity()).getBackButtonIcon().setVisibility(visibility);
        }
    }

    /** Opens the search results for the text, in the department shown (everywhere at the top level). */
    private void search(String text) {
        searchField.dismissDropDown();
        searchField.clearFocus();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideSoftKeyboard();
        }
        Intent intent = new Intent(mContext.get(), ProductSearchResultsActivity.class);
        intent.putExtra("search.products.suggestion.item.name", text);
        intent.putExtra("department", isRoot() ? null : currentDepartment);
        startActivityForResult(intent, REQUEST_SEARCH_CODE);
    }

    /** Both the sort row and the filters row open the filter screen, with the choices made so far. */
    void filters() {
        Intent intent = new Intent(mContext.get(), FiltersActivity.class);
        if (filtersIntent != null) {
            intent.putExtras(filtersIntent);
        }
        intent.putExtra("filter.source", FILTER_SOURCE);
        if (!isRoot()) {
            intent.putExtra("department", currentDepartment.getId());
        }
        startActivityForResult(intent, FILTERS_REQUEST_CODE);
    }

    void onSearchDepartmentClick() {
        if (departments != null && departments.getItems() != null && departments.getItems().size() > 0) {
            SearchDepartmentBottomFragment.show(this, departments.getItems());
        }
    }

    @Override
    public void onDepartmentSelected(Department department, int position) {
        updateShowcase(department);
    }

    void noProducts() {
        Intent intent = new Intent(mContext.get(), LocationsActivity.class);
        // The extra key contains a space and must match the reader's key exactly.
        intent.putExtra("select _store", true);
        startActivityForResult(intent, LOC_REQUEST_CODE);
    }

    void onVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search Products");
        startActivityForResult(intent, REQUEST_CODE_SPEECH_INPUT_CODE);
    }

    void onClear() {
        searchField.setText("");
        voiceSearch.setVisibility(View.VISIBLE);
        clear.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOC_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Another store: its own departments.
            Store store = Preferences.getUserStore(mContext.get());
            storeId = store != null ? store.getId() : "";
            departments = null;
            updateShowcase(null);
        } else if (requestCode == FILTERS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            filtersIntent = data;
            ArrayList<String> names = data != null ? data.getStringArrayListExtra("filters.names.list") : null;
            boolean named = names != null && !names.isEmpty();
            filters.setText(named ? TextUtils.join(", ", names) : "");
            filters.setVisibility(named ? View.VISIBLE : View.GONE);
            add_filter.setVisibility(named ? View.GONE : View.VISIBLE);
            setUpView();
        } else if (requestCode == REQUEST_CODE_SPEECH_INPUT_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Only the recognizer's first answer is searched.
            search(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
        }
    }

    /** A browse tap inside a department returns to the top level. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrowseTapEvent(BrowseTapEvent browseTapEvent) {
        if (!isRoot()) {
            updateShowcase(null);
        }
    }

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
    public void searchClear() {
        if (searchField != null) {
            searchField.dismissDropDown();
            searchField.setText("");
        }
    }

    /** Stops pending requests, whose answers would reach the unbound views. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        disposable.clear();
        // The back icon it set would call it once gone.
        setBackButtonVisibility(View.GONE);
        ButterKnife.unbind(this);
    }
}

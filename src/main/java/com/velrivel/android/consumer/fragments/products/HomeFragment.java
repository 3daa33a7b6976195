/*
 * The Home tab fragment: on view creation it reads the user's saved store for later department
 * requests and attaches a SearchTextWatcher to the search field. A department picked in the sheet
 * opens ProductsShowcaseActivity with that department's id, and a spoken phrase opens
 * ProductSearchResultsActivity. The view fields and the suggestion subscription live between
 * ButterKnife.bind in onCreateView and onDestroyView, where the request is cancelled and the
 * fields are released.
 */
package com.velrivel.android.consumer.fragments.products;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrivel.android.consumer.ProductSearchResultsActivity;
import com.velrivel.android.consumer.ProductsShowcaseActivity;
import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.services.VelrivelServiceProducts;
import com.velrivel.android.consumer.helper.AlertDialogs;
import com.velrivel.android.consumer.helper.fragments.SearchDepartmentBottomFragment;
import com.velrivel.android.consumer.helper.interfaces.SearchDepartmentListener;
import com.velrivel.android.consumer.model.departments.Department;
import com.velrivel.android.consumer.model.products.searchsuggestions.SearchSuggestion;
import com.velrivel.android.consumer.model.store.Store;
import com.velrivel.android.consumer.utils.Params;
import com.velrivel.android.consumer.utils.Preferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import butterknife.ButterKnife;
import rx.Subscription;

/**
 * The Home tab: product search with suggestions as one types (SearchTextWatcher), voice search,
 * and the sheet of the store's product departments. Its views are bound by its hand-written
 * HomeFragment$$ViewBinder, which also wires the three click handlers.
 */
public class HomeFragment extends Fragment implements SearchDepartmentListener {
    /**
     * Request code for ProductSearchResultsActivity; onActivityResult acts only on the speech
     * code, so results under 6 reach super and nothing more.
     */
    static final int REQUEST_SEARCH_CODE = 6;
    private static final int REQUEST_CODE_SPEECH_INPUT_CODE = 10;

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView,
     * so these are usable only while the view exists.
     */
    LinearLayout l_slider;
    TextView site_banner;
    LinearLayout progressbar;
    AutoCompleteTextView searchField;
    TextView searchDepartment;
    ProgressBar pb_loading_indicator;
    SwipeRefreshLayout l_swipe_refresh;
    RelativeLayout order_checkin;
    Button checkinBtn;
    TextView checkin_storeName;
    TextView checkin_title;
    ImageView voiceSearch;
    RelativeLayout searchLayout;
    ImageView clear;

    /** The pending suggestion request, which the next edit cancels. */
    Subscription subscriptionSearch;
    /**
     * Held weakly so the fragment does not keep its activity alive; get() returns null once the
     * activity has been collected.
     */
    WeakReference<Context> mContext;
    String storeId;
    List<SearchSuggestion> suggestions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = new WeakReference<>(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, rootView);
        Store store = Preferences.getUserStore(mContext.get());
        // With no saved store this is an empty string, and the departments request then carries an
        // empty store_id.
        storeId = store != null ? store.getId() : "";
        // Attached after bind, since searchField is null until bind has run.
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        return rootView;
    }

    /**
     * Loads the store's product departments and offers them in the department sheet.
     */
    public void onSearchDepartmentClick() {
        HashMap<String, String> params = new Params<>(mContext.get());
        params.put("store_id", storeId);
        VelrivelService.service(VelrivelServiceProducts.getProductDepartments(mContext.get(), params), departments -> {
            // The answer may arrive after the fragment is detached, so isAdded() guards the sheet;
            // a null or empty department list shows nothing and gives no message.
            if (isAdded() && departments != null && departments.getItems() != null && departments.getItems().size() > 0) {
                SearchDepartmentBottomFragment.show(this, departments.getItems());
            }
        }, error -> AlertDialogs.showToast(mContext.get(), error.getErrorMessage()));
    }

    /** Opens the picked department's products. */
    @Override
    public void onDepartmentSelected(Department department, int position) {
        Intent intent = new Intent(mContext.get(), ProductsShowcaseActivity.class);
        // The next screen finds the department id only under this exact extra key.
        intent.putExtra("velrivel.department.id", department.getId());
        startActivity(intent);
    }

    public void onVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search Products");
        startActivityForResult(intent, REQUEST_CODE_SPEECH_INPUT_CODE);
    }

    /**
     * Empties the field and swaps the clear icon back to the voice icon; the attached watcher also
     * sees this edit.
     */
    public void onClear() {
        searchField.setText("");
        voiceSearch.setVisibility(View.VISIBLE);
        clear.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recognition comes back without RESULT_OK and is ignored, as are results for
        // any other request code.
        if (requestCode == REQUEST_CODE_SPEECH_INPUT_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Only the recognizer's first answer is searched.
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The spoken text opens the same results screen, under REQUEST_SEARCH_CODE.
            Intent intent = new Intent(mContext.get(), ProductSearchResultsActivity.class);
            intent.putExtra("search.products.suggestion.item.name", result.get(0));
            startActivityForResult(intent, REQUEST_SEARCH_CODE);
        }
    }

    /** Stops a pending request, whose answer would reach the unbound views. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no suggestion request has been made yet.
        if (subscriptionSearch != null) {
            subscriptionSearch.unsubscribe();
        }
        ButterKnife.unbind(this);
    }
}

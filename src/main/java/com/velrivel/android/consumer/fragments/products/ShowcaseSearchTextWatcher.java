/*
 * Drives product search suggestions for the showcase fragment. Each edit cancels any pending
 * suggestion request and, for non-empty text, starts one for the fragment's store while showing
 * the loading indicator. A reply is flattened into the fragment's suggestions list, given to a new
 * dropdown adapter, and paired with an item listener that carries the typed text. Empty text or a
 * failed request just closes the dropdown.
 */
package com.velrivel.android.consumer.fragments.products;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.adapter.ProductSearchSuggestionsAdapter;
import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.services.VelrivelServiceProducts;
import com.velrivel.android.consumer.model.error.ResponseError;
import com.velrivel.android.consumer.model.products.searchsuggestions.ProductSearchSuggestions;
import com.velrivel.android.consumer.model.products.searchsuggestions.SearchSuggestion;

import java.util.ArrayList;

class ShowcaseSearchTextWatcher implements TextWatcher {
    final ProductShowcaseFragment fragment;

    ShowcaseSearchTextWatcher(ProductShowcaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Closes the dropdown when the text before this edit was null or empty; the position arguments
     * are not used.
     */
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (charSequence == null || charSequence.toString().isEmpty()) {
            fragment.searchField.dismissDropDown();
        }
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Same check on the text after the change, ahead of afterTextChanged.
        if (charSequence.toString().isEmpty()) {
            fragment.searchField.dismissDropDown();
        }
    }

    public void afterTextChanged(Editable editable) {
        // Cancelling first keeps a late reply for an older query from overwriting suggestions for
        // the current text; it also happens when the field is cleared.
        if (fragment.searchSubscription != null) {
            fragment.searchSubscription.unsubscribe();
        }
        if (editable == null || editable.toString().isEmpty()) {
            fragment.searchField.dismissDropDown();
            return;
        }
        if (fragment.pb_loading_indicator != null) {
            fragment.pb_loading_indicator.setVisibility(View.VISIBLE);
        }
        // The subscription is stored on the fragment so the next edit can cancel it; the reply
        // lands in onSuggestionsLoaded or onSuggestionsError.
        fragment.searchSubscription = VelrivelService.service(VelrivelServiceProducts.getProductSearchSuggestions(fragment.mContext.get(), fragment.storeId, editable.toString()), this::onSuggestionsLoaded, this::onSuggestionsError);
    }

    // Query suggestions come first (no id), then department suggestions.
    final void onSuggestionsLoaded(ProductSearchSuggestions response) {
        if (fragment.pb_loading_indicator != null) {
            fragment.pb_loading_indicator.setVisibility(View.GONE);
        }
        fragment.voiceSearch.setVisibility(View.GONE);
        fragment.clear.setVisibility(View.VISIBLE);
        SearchSuggestion searchSuggestion;
        // A fresh list each reply keeps old suggestions from mixing in; a reply with 2 queries and
        // 3 departments yields 5 entries, the queries at indexes 0 and 1.
        fragment.suggestions = new ArrayList<>();
        if (!(response == null || response.getQ() == null || response.getQ().size() <= 0)) {
            for (int j = 0; j < response.getQ().size(); j++) {
                searchSuggestion = new SearchSuggestion();
                // Empty id and path mark a plain query suggestion, unlike a department entry,
                // which carries both.
                searchSuggestion.setId("");
                searchSuggestion.setName(response.getQ().get(j));
                searchSuggestion.setPath("");
                fragment.suggestions.add(searchSuggestion);
            }
        }
        if (!(response == null || response.getDepartments() == null || response.getDepartments().size() <= 0)) {
            for (int i = 0; i < response.getDepartments().size(); i++) {
                searchSuggestion = new SearchSuggestion();
                searchSuggestion.setId(response.getDepartments().get(i).getId());
                searchSuggestion.setName(response.getDepartments().get(i).getName());
                searchSuggestion.setPath(response.getDepartments().get(i).getPath());
                fragment.suggestions.add(searchSuggestion);
            }
        }
        // Captured when the reply arrives and handed to the click listener along with this set of
        // suggestions.
        String currentText = fragment.searchField.getText().toString();
        ProductSearchSuggestionsAdapter adapter = new ProductSearchSuggestionsAdapter(fragment.mContext.get(), R.layout.simple_dropdown_item_1line, fragment.suggestions);
        fragment.searchField.setAdapter(adapter);
        // The adapter is replaced even for an empty list, clearing stale entries, but the dropdown
        // opens only when there is something to show.
        if (!(fragment.suggestions == null || fragment.suggestions.size() <= 0)) {
            fragment.searchField.showDropDown();
        }
        fragment.searchField.setOnItemClickListener(new ShowcaseSuggestionItemClickListener(this, currentText));
    }

    /**
     * Only hides the indicator and dropdown; the fragment's suggestions list from the last
     * successful reply is left as it was.
     */
    final void onSuggestionsError(ResponseError error) {
        if (fragment.pb_loading_indicator != null) {
            fragment.pb_loading_indicator.setVisibility(View.GONE);
        }
        if (fragment.searchField != null) {
            fragment.searchField.dismissDropDown();
        }
    }
}

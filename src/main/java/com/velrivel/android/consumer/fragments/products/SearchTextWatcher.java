/*
 * Turns each edit of the fragment's search field into a product-suggestion request for the
 * fragment's store and shows the reply in the field's dropdown. Every change first cancels the
 * fragment's previous request subscription, so only the newest text can fill the dropdown. The
 * reply's query strings and departments are merged into the fragment's suggestions list, which is
 * installed as the field's adapter. A new SuggestionItemClickListener is then created with the
 * text as it stood when the reply arrived. The fragment's views must already be bound, because the
 * search field and both icons are used without null checks.
 */
package com.velrivel.android.consumer.fragments.products;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.adapter.ProductSearchSuggestionsAdapter;
import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.services.VelrivelServiceProducts;
import com.velrivel.android.consumer.model.products.searchsuggestions.SearchSuggestion;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {
    /**
     * Kept package-visible so that SuggestionItemClickListener can reach the fragment through the
     * watcher.
     */
    final HomeFragment fragment;

    SearchTextWatcher(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
        if (charSequence == null || charSequence.toString().isEmpty()) {
            fragment.searchField.dismissDropDown();
        }
    }

    public void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
        if (charSequence.toString().isEmpty()) {
            fragment.searchField.dismissDropDown();
        }
    }

    public void afterTextChanged(final Editable editable) {
        // Cancelling before anything else means that typing "ab" quickly drops the pending request
        // for "a", and its callback never overwrites the newer list.
        if (fragment.subscriptionSearch != null) {
            fragment.subscriptionSearch.unsubscribe();
        }
        // Emptied text returns before any request is made, so the spinner and the icon swap are
        // left untouched.
        if (editable == null || editable.toString().isEmpty()) {
            fragment.searchField.dismissDropDown();
            return;
        }
        if (fragment.pb_loading_indicator != null) {
            fragment.pb_loading_indicator.setVisibility(View.VISIBLE);
        }
        fragment.voiceSearch.setVisibility(View.GONE);
        fragment.clear.setVisibility(View.VISIBLE);
        // The returned subscription is stored on the fragment so that the next edit can cancel it.
        fragment.subscriptionSearch = VelrivelService.service(VelrivelServiceProducts.getProductSearchSuggestions(fragment.mContext.get(), fragment.storeId, editable.toString()), searchSuggestions -> {
            if (fragment.pb_loading_indicator != null) {
                fragment.pb_loading_indicator.setVisibility(View.GONE);
            }
            // A fresh list on each reply replaces the previous suggestions instead of adding to
            // them.
            fragment.suggestions = new ArrayList<>();
            if (searchSuggestions != null && searchSuggestions.getQ() != null && searchSuggestions.getQ().size() > 0) {
                for (int i = 0; i < searchSuggestions.getQ().size(); ++i) {
                    final SearchSuggestion suggestion = new SearchSuggestion();
                    // Query suggestions get an empty id and path, and the click listener relies on
                    // that empty id to tell them apart from departments.
                    suggestion.setId("");
                    suggestion.setName(searchSuggestions.getQ().get(i));
                    suggestion.setPath("");
                    fragment.suggestions.add(suggestion);
                }
            }
            // Departments are added after all the query strings, so 3 queries and 2 departments
            // give list positions 0–2 for the queries and 3–4 for the departments.
            if (searchSuggestions != null && searchSuggestions.getDepartments() != null && searchSuggestions.getDepartments().size() > 0) {
                for (int j = 0; j < searchSuggestions.getDepartments().size(); ++j) {
                    final SearchSuggestion suggestion = new SearchSuggestion();
                    suggestion.setId(searchSuggestions.getDepartments().get(j).getId());
                    suggestion.setName(searchSuggestions.getDepartments().get(j).getName());
                    suggestion.setPath(searchSuggestions.getDepartments().get(j).getPath());
                    fragment.suggestions.add(suggestion);
                }
            }
            // The text is read when the reply arrives, not when the request was sent, and a
            // department pick later puts exactly this text back in the field.
            final String currentText = fragment.searchField.getText().toString();
            fragment.searchField.setAdapter(new ProductSearchSuggestionsAdapter(fragment.mContext.get(), R.layout.simple_dropdown_item_1line, fragment.suggestions));
            // An empty reply still installs an empty adapter but does not open the dropdown.
            if (fragment.suggestions != null && fragment.suggestions.size() > 0) {
                fragment.searchField.showDropDown();
            }
            // A new listener is set for each reply so that it captures that reply's text.
            fragment.searchField.setOnItemClickListener(new SuggestionItemClickListener(this, currentText));
        }, throwable -> {
            // On failure, only the spinner and the dropdown are reset; the clear icon stays
            // visible.
            if (fragment.pb_loading_indicator != null) {
                fragment.pb_loading_indicator.setVisibility(View.GONE);
            }
            if (fragment.searchField != null) {
                fragment.searchField.dismissDropDown();
            }
        });
    }
}

package com.velrivel.android.consumer.fragments.products;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velrivel.android.consumer.MainActivity;
import com.velrivel.android.consumer.ProductSearchResultsActivity;
import com.velrivel.android.consumer.helper.AnalyticsManager;
import com.velrivel.android.consumer.model.products.searchsuggestions.SearchSuggestion;

/**
 * Handles a tap on a suggestion: sets the field text, hides the dropdown and keyboard, logs the
 * search, then opens the results screen with the suggestion's name.
 */
class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    private final String currentText;
    final SearchTextWatcher watcher;

    SuggestionItemClickListener(final SearchTextWatcher watcher1, final String str) {
        super();
        watcher = watcher1;
        currentText = str;
    }

    public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long n) {
        watcher.fragment.searchField.dismissDropDown();
        final SearchSuggestion searchSuggestion = (SearchSuggestion) adapterView.getItemAtPosition(i);
        // A non-empty id marks a department, since SearchTextWatcher gives query suggestions id
        // "". A department keeps the typed text, and a query takes its own name.
        if (searchSuggestion.getId() != null && !searchSuggestion.getId().isEmpty() && watcher.fragment.searchField != null) {
            // Clearing first runs the watcher's empty branch, which cancels any pending suggestion
            // request.
            watcher.fragment.searchField.setText("");
            watcher.fragment.searchField.setText(currentText);
        } else if (watcher.fragment.searchField != null) {
            watcher.fragment.searchField.setText("");
            watcher.fragment.searchField.setText(searchSuggestion.getName());
        }
        if (watcher.fragment.searchField != null) {
            watcher.fragment.searchField.dismissDropDown();
            watcher.fragment.searchField.clearFocus();
        }
        if (watcher.fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) watcher.fragment.getActivity()).hideSoftKeyboard();
        }
        final AnalyticsManager shared = AnalyticsManager.shared;
        final Context context = watcher.fragment.mContext.get();
        shared.trackSearchEvent(context, searchSuggestion.getName());
        watcher.fragment.searchField.dismissDropDown();
        if (watcher.fragment.pb_loading_indicator != null) {
            watcher.fragment.pb_loading_indicator.setVisibility(View.GONE);
        }
        final Intent intent = new Intent(watcher.fragment.mContext.get(), ProductSearchResultsActivity.class);
        intent.putExtra("search.products.suggestion.item.name", searchSuggestion.getName());
        // Request code 6 identifies this launch when the result returns.
        watcher.fragment.startActivityForResult(intent, 6);
    }
}

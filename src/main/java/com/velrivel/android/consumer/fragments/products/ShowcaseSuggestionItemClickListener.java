/*
 * Handles a tap on a row of the product showcase's search dropdown. It sets the search field's
 * text, hides the dropdown and keyboard, logs the search, and opens the search results screen. The
 * fragment's field, loading indicator and department are all reached through the watcher.
 */
package com.velrivel.android.consumer.fragments.products;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velrivel.android.consumer.MainActivity;
import com.velrivel.android.consumer.ProductSearchResultsActivity;
import com.velrivel.android.consumer.helper.AnalyticsManager;
import com.velrivel.android.consumer.model.products.searchsuggestions.SearchSuggestion;

class ShowcaseSuggestionItemClickListener implements AdapterView.OnItemClickListener {
    final ShowcaseSearchTextWatcher watcher;
    /**
     * The field's text when this listener was made; it is put back when a department row is
     * picked.
     */
    final String currentText;

    ShowcaseSuggestionItemClickListener(ShowcaseSearchTextWatcher watcher, String currentText) {
        this.watcher = watcher;
        this.currentText = currentText;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        watcher.fragment.searchField.dismissDropDown();
        SearchSuggestion result = (SearchSuggestion) parent.getItemAtPosition(position);
        // A query term row (null or empty id) puts its name in the field, while a department row
        // restores the typed text.
        if (result.getId() == null || result.getId().isEmpty() || watcher.fragment.searchField == null) {
            if (watcher.fragment.searchField != null) {
                watcher.fragment.searchField.setText("");
                watcher.fragment.searchField.setText(result.getName());
            }
        } else if (watcher.fragment.searchField != null) {
            watcher.fragment.searchField.setText("");
            watcher.fragment.searchField.setText(currentText);
        }
        if (watcher.fragment.searchField != null) {
            watcher.fragment.searchField.dismissDropDown();
            watcher.fragment.searchField.clearFocus();
        }
        if (watcher.fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) watcher.fragment.getActivity()).hideSoftKeyboard();
        }
        // Logs the row's name, for both query terms and departments.
        AnalyticsManager.shared.trackSearchEvent(watcher.fragment.mContext.get(), result.getName());
        watcher.fragment.searchField.dismissDropDown();
        if (watcher.fragment.pb_loading_indicator != null) {
            watcher.fragment.pb_loading_indicator.setVisibility(View.GONE);
        }
        Intent intent = new Intent(watcher.fragment.mContext.get(), ProductSearchResultsActivity.class);
        // For a query term this id is null or empty, and it is passed on as it is.
        intent.putExtra("search.products.suggestion.item.id", result.getId());
        intent.putExtra("search.products.suggestion.item.name", result.getName());
        // At the root no department goes with the search; below it, the fragment's current
        // department does.
        intent.putExtra("department", watcher.fragment.isRoot() ? null : watcher.fragment.currentDepartment);
        watcher.fragment.startActivityForResult(intent, ProductShowcaseFragment.REQUEST_SEARCH_CODE);
    }
}

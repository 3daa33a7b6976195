/*
 * Handles a tap on a search suggestion and opens product search results for it. It closes the
 * dropdown, fills the field according to the suggestion's kind, hides the keyboard and logs the
 * search. It then starts ProductSearchResultsActivity with the suggestion's name and waits for a
 * result under HomeFragment.REQUEST_SEARCH_CODE.
 */
package com.velrivel.android.consumer.fragments.products;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velrivel.android.consumer.MainActivity;
import com.velrivel.android.consumer.ProductSearchResultsActivity;
import com.velrivel.android.consumer.helper.AnalyticsManager;
import com.velrivel.android.consumer.model.products.searchsuggestions.SearchSuggestion;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    private final String currentText;
    final SearchTextWatcher watcher;

    SuggestionItemClickListener(final SearchTextWatcher watcher, final String currentText) {
        this.watcher = watcher;
        this.currentText = currentText;
    }

    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        watcher.fragment.searchField.dismissDropDown();
        final SearchSuggestion searchSuggestion = (SearchSuggestion) adapterView.getItemAtPosition(position);
        // A non-empty id marks a department, and the field gets back the text the user had typed;
        // a query suggestion instead puts its own name in the field. Clearing first makes any
        // watcher on the field see an empty value before the new text.
        if (searchSuggestion.getId() != null && !searchSuggestion.getId().isEmpty() && watcher.fragment.searchField != null) {
            watcher.fragment.searchField.setText("");
            watcher.fragment.searchField.setText(currentText);
        } else if (watcher.fragment.searchField != null) {
            watcher.fragment.searchField.setText("");
            watcher.fragment.searchField.setText(searchSuggestion.getName());
        }
        // Dropping focus here, together with hiding the keyboard below, leaves the screen showing
        // the field's final text.
        if (watcher.fragment.searchField != null) {
            watcher.fragment.searchField.dismissDropDown();
            watcher.fragment.searchField.clearFocus();
        }
        if (watcher.fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) watcher.fragment.getActivity()).hideSoftKeyboard();
        }
        // The suggestion's name is logged even for a department, where the field shows the typed
        // text instead.
        AnalyticsManager.shared.trackSearchEvent(watcher.fragment.mContext.get(), searchSuggestion.getName());
        // The dropdown is closed again after the text changes above.
        watcher.fragment.searchField.dismissDropDown();
        if (watcher.fragment.pb_loading_indicator != null) {
            watcher.fragment.pb_loading_indicator.setVisibility(View.GONE);
        }
        final Intent intent = new Intent(watcher.fragment.mContext.get(), ProductSearchResultsActivity.class);
        // Only the name is passed on, not the id or path, so a department pick searches by the
        // department's name.
        intent.putExtra("search.products.suggestion.item.name", searchSuggestion.getName());
        watcher.fragment.startActivityForResult(intent, HomeFragment.REQUEST_SEARCH_CODE);
    }
}

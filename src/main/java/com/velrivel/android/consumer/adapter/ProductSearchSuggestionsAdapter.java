package com.velrivel.android.consumer.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.velrivel.android.consumer.model.products.searchsuggestions.SearchSuggestion;

import java.util.List;

/**
 * The search field's dropdown: one row (a TextView layout) per suggestion, showing its name.
 */
public class ProductSearchSuggestionsAdapter extends ArrayAdapter<SearchSuggestion> {
    public ProductSearchSuggestionsAdapter(Context context, int layoutRes, List<SearchSuggestion> suggestions) {
        super(context, layoutRes, suggestions);
    }
}

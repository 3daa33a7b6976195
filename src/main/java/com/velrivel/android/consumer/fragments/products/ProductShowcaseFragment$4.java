package com.velrivel.android.consumer.fragments.products;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.adapter.ProductSearchSuggestionsAdapter;
import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.services.VelrivelServiceProducts;
import com.velrivel.android.consumer.model.error.ResponseError;
import com.velrivel.android.consumer.model.products.searchsuggestions.Department;
import com.velrivel.android.consumer.model.products.searchsuggestions.ProductSearchSuggestions;
import com.velrivel.android.consumer.model.products.searchsuggestions.SearchSuggestion;

import java.util.ArrayList;

/**
 * Drives search suggestions from the search field. Empty text closes the dropdown, and any other
 * text starts a fresh suggestion request.
 */
class ProductShowcaseFragment$4 implements TextWatcher {
    final ProductShowcaseFragment this$0;

   ProductShowcaseFragment$4(ProductShowcaseFragment this$0) {
        this.this$0 = this$0;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (charSequence == null || (charSequence != null && charSequence.toString().isEmpty())) {
            this.this$0.searchField.dismissDropDown();
        }
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (charSequence.toString().isEmpty()) {
            this.this$0.searchField.dismissDropDown();
        }
    }

    public void afterTextChanged(Editable editable) {
        // The pending request is cancelled first, so only the reply for the latest text reaches
        // onSuggestionsLoaded. A slow earlier reply can't overwrite newer suggestions. This also
        // runs for empty text, so clearing the field cancels an in-flight request.
        if (this.this$0.searchSubscription != null) {
            this.this$0.searchSubscription.unsubscribe();
        }
        if (editable == null || (editable != null && editable.toString().isEmpty())) {
            this.this$0.searchField.dismissDropDown();
            return;
        }
        if (this.this$0.pb_loading_indicator != null) {
            // The spinner stays up until onSuggestionsLoaded or onSuggestionsError hides it.
            this.this$0.pb_loading_indicator.setVisibility(0);
        }
        // Each edit sends one request. Typing "milk" sends four, and each one cancels the one
        // before it.
        this.this$0.searchSubscription = VelrivelService.service(VelrivelServiceProducts.getProductSearchSuggestions((Context) this.this$0.mContext.get(), this.this$0.storeId, editable.toString()), this::onSuggestionsLoaded, this::onSuggestionsError);
    }

    // Query suggestions come first (no id), then department suggestions.
    final  void onSuggestionsLoaded( ProductSearchSuggestions response) {
        if (this.this$0.pb_loading_indicator != null) {
            this.this$0.pb_loading_indicator.setVisibility(8);
        }
        // Any successful reply swaps voice search for the clear button, even when it holds no
        // suggestions.
        this.this$0.voiceSearch.setVisibility(8);
        this.this$0.clear.setVisibility(0);
         SearchSuggestion searchSuggestion;
        // A new list is built for each reply, so earlier suggestions never carry over.
        this.this$0.suggestions = new ArrayList();
        if (!(response == null || response.getQ() == null || response.getQ().size() <= 0)) {
            for (int j = 0; j < response.getQ().size(); j++) {
                searchSuggestion = new SearchSuggestion();
                // The empty id is what the click handler uses to tell a query suggestion from a
                // department.
                searchSuggestion.setId("");
                searchSuggestion.setName(((String) response.getQ().get(j)).toString());
                searchSuggestion.setPath("");
                this.this$0.suggestions.add(searchSuggestion);
            }
        }
        if (!(response == null || response.getDepartments() == null || response.getDepartments().size() <= 0)) {
            for (int i = 0; i < response.getDepartments().size(); i++) {
                searchSuggestion = new SearchSuggestion();
                searchSuggestion.setId(((Department) response.getDepartments().get(i)).getId());
                searchSuggestion.setName(((Department) response.getDepartments().get(i)).getName());
                searchSuggestion.setPath(((Department) response.getDepartments().get(i)).getPath());
                this.this$0.suggestions.add(searchSuggestion);
            }
        }
         // The text is captured now and handed to the click handler. Tapping a department restores
         // this text, not the department name.
         String currentText = this.this$0.searchField.getText().toString();
         ProductSearchSuggestionsAdapter adapter = new ProductSearchSuggestionsAdapter((Context) this.this$0.mContext.get(), R.layout.simple_dropdown_item_1line, this.this$0.suggestions);
        this.this$0.searchField.setAdapter(adapter);
        // The adapter is replaced even when the list is empty, but the dropdown only opens when
        // there is at least one suggestion.
        if (!(this.this$0.suggestions == null || this.this$0.suggestions.size() <= 0)) {
            this.this$0.searchField.showDropDown();
        }
        // The listener is replaced on every load, so it always holds the latest captured text.
        this.this$0.searchField.setOnItemClickListener(new  ProductShowcaseFragment$4$1(this, currentText));
    }

    /**
     * On error the old adapter and suggestions stay in place. Only the spinner and the dropdown
     * are hidden.
     */
    final  void onSuggestionsError( ResponseError error) {
        if (this.this$0.pb_loading_indicator != null) {
            this.this$0.pb_loading_indicator.setVisibility(8);
        }
        if (this.this$0.searchField != null) {
            this.this$0.searchField.dismissDropDown();
        }
    }
}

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
 * Handles a tap on a search suggestion. It resets the field text, hides the keyboard, logs the
 * search, and opens search results.
 */
class ProductShowcaseFragment$4$1 implements AdapterView.OnItemClickListener {
    final  ProductShowcaseFragment$4 this$1;
    final String val$currentText;

   ProductShowcaseFragment$4$1( ProductShowcaseFragment$4 r1,  String str) {
        this.this$1 = r1;
        this.val$currentText = str;
    }

    public void onItemClick( AdapterView<?> parent,  View view, int position, long id) {
        this.this$1.this$0.searchField.dismissDropDown();
         SearchSuggestion result = (SearchSuggestion) parent.getItemAtPosition(position);
        // An empty id marks a free-text query suggestion, and the field takes that suggestion's
        // name. A department suggestion restores the text the user had typed when the list was
        // built.
        if (result.getId() == null || result.getId().isEmpty() || this.this$1.this$0.searchField == null) {
            if (this.this$1.this$0.searchField != null) {
                this.this$1.this$0.searchField.setText("");
                this.this$1.this$0.searchField.setText(result.getName());
            }
        } else if (this.this$1.this$0.searchField != null) {
            this.this$1.this$0.searchField.setText("");
            this.this$1.this$0.searchField.setText(this.val$currentText);
        }
        if (this.this$1.this$0.searchField != null) {
            this.this$1.this$0.searchField.dismissDropDown();
            this.this$1.this$0.searchField.clearFocus();
        }
        // Only MainActivity offers hideSoftKeyboard. Under any other host activity the keyboard
        // stays up.
        if (!(this.this$1.this$0.getActivity() == null || !(this.this$1.this$0.getActivity() instanceof MainActivity) || ((MainActivity) this.this$1.this$0.getActivity()) == null)) {
            ((MainActivity) this.this$1.this$0.getActivity()).hideSoftKeyboard();
        }
        AnalyticsManager.shared.trackSearchEvent((Context) this.this$1.this$0.mContext.get(), result.getName());
        this.this$1.this$0.searchField.dismissDropDown();
        if (this.this$1.this$0.pb_loading_indicator != null) {
            this.this$1.this$0.pb_loading_indicator.setVisibility(8);
        }
         Intent _i = new Intent((Context) this.this$1.this$0.mContext.get(), ProductSearchResultsActivity.class);
        // Query suggestions send an empty id here. The results screen gets only the name to search
        // by.
        _i.putExtra("search.products.suggestion.item.id", result.getId());
        _i.putExtra("search.products.suggestion.item.name", result.getName());
        // At the root no department is sent, so results are not limited to one department.
        // Elsewhere they are scoped to currentDepartment.
        _i.putExtra("department", this.this$1.this$0.isRoot() ? null : this.this$1.this$0.currentDepartment);
        // Request code 6 identifies this launch when the result comes back.
        this.this$1.this$0.startActivityForResult(_i, 6);
    }
}

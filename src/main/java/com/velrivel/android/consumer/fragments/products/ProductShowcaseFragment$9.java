package com.velrivel.android.consumer.fragments.products;

import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.model.products.Product;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.List;

/**
 * List-row version of the grid picker listener. It updates the size label and rebinds the tap so
 * the tap commits the picked value.
 */
class ProductShowcaseFragment$9 implements NumberPicker.OnValueChangeListener {
    final  ProductShowcaseFragment this$0;
    final List val$data;
    final List val$displayValues;
    final  Product val$product;
    final RecyclerView.ViewHolder val$holder;
    final  TextView val$pickerSize;
    final  int val$pos;
    final  SimpleTooltip val$tooltip;

   ProductShowcaseFragment$9( ProductShowcaseFragment this$0,  TextView textView,  Product product,  SimpleTooltip simpleTooltip,  RecyclerView.ViewHolder viewHolder,  List list,  int i,  List list2) {
        this.this$0 = this$0;
        this.val$pickerSize = textView;
        this.val$product = product;
        this.val$tooltip = simpleTooltip;
        this.val$holder = viewHolder;
        this.val$data = list;
        this.val$pos = i;
        this.val$displayValues = list2;
    }

    /**
     * Unlike the grid version, there is no product null check. val$product must be non-null
     * whenever val$pickerSize is set.
     */
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (this.val$pickerSize != null) {
            // Above 1 uses the plural quantity label and exactly 1 uses the singular label, when
            // each is set. 0 hides the label. Any other case falls back to product size, or hides
            // the label when there is none.
            if (newVal > 1 && !DataHelper.isNullOrEmpty(this.val$product.getQuantityLabel())) {
                this.val$pickerSize.setText(this.val$product.getQuantityLabel());
                // 0 is View.VISIBLE and 8 is View.GONE.
                this.val$pickerSize.setVisibility(0);
            } else if (newVal != 1 || DataHelper.isNullOrEmpty(this.val$product.getQuantityLabelSingular())) {
                if (newVal == 0) {
                    this.val$pickerSize.setText("");
                    this.val$pickerSize.setVisibility(8);
                } else if (DataHelper.isNullOrEmpty(this.val$product.getSize())) {
                    this.val$pickerSize.setText("");
                    this.val$pickerSize.setVisibility(8);
                } else {
                    this.val$pickerSize.setText(this.val$product.getSize());
                    this.val$pickerSize.setVisibility(0);
                }
            } else {
                this.val$pickerSize.setText(this.val$product.getQuantityLabelSingular());
                this.val$pickerSize.setVisibility(0);
            }
        }
        // Each change replaces the tap listener, so only the most recent newVal is committed.
        picker.setOnClickListener(new  ProductShowcaseFragment$9$1(this, newVal));
    }
}

package com.velrivel.android.consumer.fragments.products;

import android.widget.NumberPicker;
import android.widget.TextView;

import com.velrivel.android.consumer.adapter.ProductGridAdapter;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.model.products.Product;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.List;

/**
 * Keeps the size label of a grid quantity picker in step with the picked value. It also rebinds
 * the picker's tap so the tap commits that value.
 */
class ProductShowcaseFragment$14 implements NumberPicker.OnValueChangeListener {
    final  ProductShowcaseFragment this$0;
    final List val$displayValues;
    final  ProductGridAdapter.CustomViewHolder val$holder;
    final  int val$position;
    final  Product val$product;
    final  TextView val$pickerSize;
    final  SimpleTooltip val$tooltip;

   ProductShowcaseFragment$14( ProductShowcaseFragment this$0,  TextView textView,  Product product,  SimpleTooltip simpleTooltip,  ProductGridAdapter.CustomViewHolder customViewHolder,  int i,  List list) {
        this.this$0 = this$0;
        this.val$pickerSize = textView;
        this.val$product = product;
        this.val$tooltip = simpleTooltip;
        this.val$holder = customViewHolder;
        this.val$position = i;
        this.val$displayValues = list;
    }

    /**
     * Label rules: above 1 shows the plural quantity label if one is set. Exactly 1 shows the
     * singular label if set. 0 hides the label. Any other case shows the product size, or hides
     * the label when there is none.
     */
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (!(this.val$pickerSize == null || this.val$product == null)) {
            if (this.val$product != null && newVal > 1 && !DataHelper.isNullOrEmpty(this.val$product.getQuantityLabel())) {
                this.val$pickerSize.setText(this.val$product.getQuantityLabel());
                // 0 is View.VISIBLE and 8 is View.GONE, here and below.
                this.val$pickerSize.setVisibility(0);
            } else if (this.val$product == null || newVal != 1 || DataHelper.isNullOrEmpty(this.val$product.getQuantityLabelSingular())) {
                if (newVal == 0) {
                    this.val$pickerSize.setText("");
                    this.val$pickerSize.setVisibility(8);
                } else if (this.val$product == null || DataHelper.isNullOrEmpty(this.val$product.getSize())) {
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
        // Each change replaces the tap listener, so a tap commits only the latest newVal. This
        // runs even when the label or product is null.
        picker.setOnClickListener(new  ProductShowcaseFragment$14$1(this, newVal));
    }
}

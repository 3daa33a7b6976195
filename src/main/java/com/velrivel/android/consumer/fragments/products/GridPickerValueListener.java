/*
 * Follows a product card's quantity picker as it turns: it updates the unit label beside it and
 * rearms the picker's tap so that a tap applies the value now shown. It carries the fragment, card
 * holder, position, product and tooltip that GridPickerClickListener reads back when it applies
 * the value.
 */
package com.velrivel.android.consumer.fragments.products;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velrivel.android.consumer.adapter.ProductGridAdapter;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.model.products.Product;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.List;

class GridPickerValueListener implements NumberPicker.OnValueChangeListener {
    final ProductShowcaseFragment fragment;
    final List<String> displayValues;
    final ProductGridAdapter.CustomViewHolder holder;
    final int position;
    final Product product;
    final TextView pickerSize;
    final SimpleTooltip tooltip;

    GridPickerValueListener(ProductShowcaseFragment fragment, TextView pickerSize, Product product, SimpleTooltip tooltip, ProductGridAdapter.CustomViewHolder holder, int position, List<String> displayValues) {
        this.fragment = fragment;
        this.pickerSize = pickerSize;
        this.product = product;
        this.tooltip = tooltip;
        this.holder = holder;
        this.position = position;
        this.displayValues = displayValues;
    }

    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Without a label view or a product, only the tap is rearmed.
        if (pickerSize != null && product != null) {
            // Label by value: above 1, the plural quantity label if set; exactly 1, the singular
            // one if set; 0 hides it; any other case falls back to the product's size, hidden when
            // empty. E.g. 3 with no plural label shows the size.
            if (newVal > 1 && !DataHelper.isNullOrEmpty(product.getQuantityLabel())) {
                pickerSize.setText(product.getQuantityLabel());
                pickerSize.setVisibility(View.VISIBLE);
            } else if (newVal != 1 || DataHelper.isNullOrEmpty(product.getQuantityLabelSingular())) {
                if (newVal == 0) {
                    pickerSize.setText("");
                    pickerSize.setVisibility(View.GONE);
                } else if (DataHelper.isNullOrEmpty(product.getSize())) {
                    pickerSize.setText("");
                    pickerSize.setVisibility(View.GONE);
                } else {
                    pickerSize.setText(product.getSize());
                    pickerSize.setVisibility(View.VISIBLE);
                }
            } else {
                pickerSize.setText(product.getQuantityLabelSingular());
                pickerSize.setVisibility(View.VISIBLE);
            }
        }
        // A new click listener is set on each change, so a tap applies only the latest value;
        // turning the picker applies nothing.
        picker.setOnClickListener(new GridPickerClickListener(this, newVal));
    }
}

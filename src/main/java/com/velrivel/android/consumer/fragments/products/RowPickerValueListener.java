/*
 * Labels a shopping-list product's quantity picker each time its value changes, and arms a tap on
 * the picker to commit that value. The label is the plural quantity label above 1, the singular
 * one at exactly 1, and otherwise the product's size, hidden at 0 or when there is no size. The
 * value, holder and position pass on to a RowPickerClickListener, which sends them back to the
 * fragment.
 */
package com.velrivel.android.consumer.fragments.products;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.model.products.Product;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.List;

class RowPickerValueListener implements NumberPicker.OnValueChangeListener {
    final ProductShowcaseFragment fragment;
    final List data;
    /**
     * Indexed by the picker value; the click listener parses the entry at that index as the
     * quantity.
     */
    final List<String> displayValues;
    final Product product;
    final RecyclerView.ViewHolder holder;
    final TextView pickerSize;
    final int pos;
    final SimpleTooltip tooltip;

    RowPickerValueListener(ProductShowcaseFragment fragment, TextView pickerSize, Product product, SimpleTooltip tooltip, RecyclerView.ViewHolder holder, List data, int pos, List<String> displayValues) {
        this.fragment = fragment;
        this.pickerSize = pickerSize;
        this.product = product;
        this.tooltip = tooltip;
        this.holder = holder;
        this.data = data;
        this.pos = pos;
        this.displayValues = displayValues;
    }

    /**
     * Unlike the grid version, there is no product null check. product must be non-null whenever
     * pickerSize is set.
     */
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (pickerSize != null) {
            // A value of 3 with no plural label falls through to the size branch below, as does 1
            // with no singular label.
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
        // Each change replaces the click listener, so a tap commits the value last shown.
        // showPicker calls this once with the current value to arm a tap before any scroll.
        picker.setOnClickListener(new RowPickerClickListener(this, newVal));
    }
}

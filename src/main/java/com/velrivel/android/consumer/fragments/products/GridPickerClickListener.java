/*
 * Applies the quantity picked in a product card's tooltip picker once the picker is tapped,
 * through the fragment that built it.
 */
package com.velrivel.android.consumer.fragments.products;

import android.view.View;

class GridPickerClickListener implements View.OnClickListener {
    final GridPickerValueListener listener;
    final int newVal;

    GridPickerClickListener(GridPickerValueListener listener, int newVal) {
        this.listener = listener;
        this.newVal = newVal;
    }

    public void onClick(View view) {
        listener.tooltip.dismiss();
        // Value 0 takes the product off the list; any other value indexes displayValues, whose
        // text must parse as a number, e.g. entry "2.5" sets 2.5.
        if (newVal == 0) {
            listener.fragment.removeFromListGrid(listener.holder, listener.product, listener.position);
        } else {
            listener.fragment.changeQtyInListGrid(listener.holder, listener.product, listener.position, Double.parseDouble(listener.displayValues.get(newVal)));
        }
    }
}

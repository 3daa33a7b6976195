package com.velrivel.android.consumer.fragments.products;

import android.view.View;

class RowPickerClickListener implements View.OnClickListener {
    final RowPickerValueListener listener;
    final int newVal;

    RowPickerClickListener(RowPickerValueListener listener, int newVal) {
        this.listener = listener;
        this.newVal = newVal;
    }

    /**
     * Commits the value that was showing when the picker was tapped. Index 0 removes the item from
     * data at pos.
     */
    public void onClick(View view) {
        listener.tooltip.dismiss();
        if (newVal == 0) {
            listener.fragment.removeFromList(listener.holder, listener.product, listener.data, listener.pos);
        } else {
            // Other indices are parsed from displayValues. If the entry is "2", the quantity
            // becomes 2.0. A non-numeric entry throws NumberFormatException.
            listener.fragment.changeQtyInList(listener.holder, listener.product, listener.data, listener.pos, Double.parseDouble(listener.displayValues.get(newVal)));
        }
    }
}

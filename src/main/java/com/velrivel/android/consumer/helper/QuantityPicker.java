package com.velrivel.android.consumer.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.List;

/**
 * The quantity picker in a tooltip over a quantity: the quantities a shopper can pick, "0" (off
 * the list) first, with the size label beside them. The screen gives it the listener that makes a
 * tap on the picker commit the value shown.
 */
public class QuantityPicker {
    private static final int MAX_QUANTITY = 24;

    public final NumberPicker picker;
    public final TextView label;
    public final List<String> displayValues = new ArrayList<>();
    public final SimpleTooltip tooltip;

    public QuantityPicker(Context context, View anchor, double quantity) {
        for (int i = 0; i <= MAX_QUANTITY; i++) {
            displayValues.add(String.valueOf(i));
        }
        picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(MAX_QUANTITY);
        picker.setDisplayedValues(displayValues.toArray(new String[0]));
        picker.setWrapSelectorWheel(false);
        picker.setValue((int) Math.min(quantity, MAX_QUANTITY));
        label = new TextView(context);
        label.setPadding(24, 0, 24, 0);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(picker);
        content.addView(label);
        tooltip = new SimpleTooltip.Builder(context).anchorView(anchor).contentView(content).build();
    }
}

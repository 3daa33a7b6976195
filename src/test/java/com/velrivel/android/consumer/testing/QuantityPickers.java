package com.velrivel.android.consumer.testing;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/**
 * Drives the quantity picker (helper.QuantityPicker) in its tooltip: its content holds the
 * NumberPicker, then the size label.
 */
public final class QuantityPickers {
    private QuantityPickers() {
    }

    /** Taps a quantity view; returns the content of the picker's tooltip. */
    public static LinearLayout open(View quantity) {
        quantity.performClick();
        return (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Turns the picker to value; returns the picker. */
    public static NumberPicker pick(LinearLayout content, int value) {
        NumberPicker picker = (NumberPicker) content.getChildAt(0);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, picker.getValue(), value);
        return picker;
    }

    /** The size label once the picker is turned to value; null when hidden. */
    public static String label(LinearLayout content, int value) {
        pick(content, value);
        return label(content);
    }

    /** The size label; null when hidden. */
    public static String label(LinearLayout content) {
        TextView label = (TextView) content.getChildAt(1);
        return label.getVisibility() == View.VISIBLE ? label.getText().toString() : null;
    }
}

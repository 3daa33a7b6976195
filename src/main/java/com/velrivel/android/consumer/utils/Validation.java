package com.velrivel.android.consumer.utils;

import android.content.Context;
import android.widget.EditText;

public class Validation {
    /**
     * True when the field holds nothing but white space.
     */
    public static boolean isEmpty(Context context, EditText editText) {
        return editText.getText() == null || editText.getText().toString().trim().isEmpty();
    }
}

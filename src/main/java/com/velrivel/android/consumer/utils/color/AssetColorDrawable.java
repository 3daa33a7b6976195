package com.velrivel.android.consumer.utils.color;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

public class AssetColorDrawable {
    /**
     * Gives the button the normal colour, and the pressed colour while it is pressed; the theme's
     * background tint, which would be laid over them, is cleared.
     */
    public static void setButtonBackgroundDrawable(Button button, int normalColor, int pressedColor) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        background.addState(new int[]{}, new ColorDrawable(normalColor));
        button.setBackground(background);
        button.setBackgroundTintList(null);
    }
}

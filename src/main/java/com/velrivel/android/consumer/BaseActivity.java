package com.velrivel.android.consumer;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velrivel.android.consumer.model.error.ResponseError;
import com.velrivel.android.consumer.utils.Theme;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Base of every screen: a progress HUD ready to show, the keyboard, the alert for a failed
 * request and the back icon of the screen's toolbar.
 */
public class BaseActivity extends AppCompatActivity {
    protected KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hud = KProgressHUD.create(this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false);
    }

    @Override
    protected void onDestroy() {
        Theme.hudDismiss(hud);
        super.onDestroy();
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Shows the failed request's message; the screen stays as it is.
     */
    public void handleAlertDialog(ResponseError error) {
        Theme.hudDismiss(hud);
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
            .setMessage(error != null ? error.getErrorMessage() : getString(R.string.msg_unknown_error))
            .setPositiveButton(R.string.ok, null)
            .show();
    }

    /**
     * Lays out a screen opened over the tabs: the main screen's frame without its tabs, its toolbar
     * in the store's colour with the back icon shown. Returns the toolbar's title.
     */
    protected TextView setToolbarFrame() {
        setContentView(R.layout.activity_main);
        findViewById(R.id.toolbar).setBackground(new ColorDrawable(Theme.navBarColor));
        getBackButtonIcon().setVisibility(View.VISIBLE);
        return findViewById(R.id.toolbar_title);
    }

    /**
     * The back icon of the screen's toolbar, or null on a screen without one.
     */
    public View getBackButtonIcon() {
        return findViewById(R.id.back_icon);
    }
}

package com.velrivel.android.consumer;

import android.os.Bundle;

import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.model.user.me.Me;
import com.velrivel.android.consumer.utils.Params;
import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.android.consumer.utils.Theme;

/**
 * Stand-in for the sign-in screen and its sign-in service, which are not part of this code: it
 * signs in as the API's user without a password, keeps the session, ends the guest mode and
 * closes with RESULT_OK.
 */
public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hud.show();
        VelrivelService.service(
            VelrivelService.<Me>request(this, "POST", "users/login", new Params<String, String>(this), Me.class),
            me -> {
                Theme.hudDismiss(hud);
                Preferences.setUserMeSessions(this, me);
                Preferences.setGuestLogin(this, false);
                setResult(RESULT_OK);
                finish();
            },
            this::handleAlertDialog);
    }
}

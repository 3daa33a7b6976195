package com.velrivel.android.consumer;

import android.os.Bundle;

import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.services.VelrivelServiceUsers;
import com.velrivel.android.consumer.fragments.mycard.MyCardEditFragment;
import com.velrivel.android.consumer.utils.Theme;

import rx.Subscription;

/**
 * The store card screen the More menu opens: MyCardEditFragment for the signed-in user's card, in
 * the main screen's frame with a back icon and without the tabs. The card is read from the API
 * each time, since the form keeps only a new card's number in the session, not its id.
 */
public class BarcodeActivity extends BaseActivity {
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarFrame().setText(R.string.lbl_card_code_txt);
        getBackButtonIcon().setOnClickListener(view -> finish());
        hud.show();
        subscription = VelrivelService.service(VelrivelServiceUsers.getUserMe(this), me -> {
            Theme.hudDismiss(hud);
            // No card: number and id are null, and saving adds one.
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, MyCardEditFragment.newInstance(
                    me.getStoreCardNumber(), me.getStoreCardId(), me.hasStoreCardPin()))
                .commit();
        }, this::handleAlertDialog);
    }

    @Override
    protected void onDestroy() {
        // A user read after the screen is gone would add the form to a destroyed activity.
        subscription.unsubscribe();
        super.onDestroy();
    }
}

/*
 * Lets the user add, change or remove a stored card number with an optional PIN, and closes the
 * host activity once the server accepts the change. newInstance fills the fields before any view
 * exists. onCreateView then binds the views, loads the session user and builds the progress HUD,
 * which prepareViewTheme, onSave and onDelete all rely on. A non-empty id means an existing card,
 * so saving updates it and the delete button is shown; an empty id means saving creates a new
 * card. Each action and both teardown callbacks cancel the held subscription first, so only one
 * request runs at a time.
 */
package com.velrivel.android.consumer.fragments.mycard;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.services.VelrivelServiceUsers;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.model.user.me.Me;
import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.android.consumer.utils.Theme;
import com.velrivel.android.consumer.utils.Validation;
import com.velrivel.android.consumer.utils.color.AssetColorDrawable;
import com.google.android.material.textfield.TextInputLayout;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.ref.WeakReference;

import rx.Subscription;

public class MyCardEditFragment extends Fragment {
    /**
     * Weak reference to the host activity, taken in onCreateView; every request, dialog and
     * preference write reads it through get().
     */
    private WeakReference<Context> mContext;

    @Bind(R.id.il_store_card) TextInputLayout il_store_card;
    @Bind(R.id.store_card) EditText store_card;
    @Bind(R.id.l_store_card_pin) TextInputLayout l_store_card_pin;
    @Bind(R.id.store_card_pin) EditText store_card_pin;
    @Bind(R.id.save) Button save;
    @Bind(R.id.delete) Button delete;

    private Subscription subscription;
    private KProgressHUD hud;
    private Me me;
    /**
     * Card number passed to newInstance and shown in the field; cardnumber holds what the user
     * typed at save time.
     */
    private String codetxt;
    private String cardnumber;
    /**
     * Server id of the card being edited; null or empty selects the create path and keeps delete
     * hidden.
     */
    private String id;
    /**
     * Stays null unless the PIN field had text on a save; an empty field on a later save leaves
     * the earlier value in place.
     */
    private String pin = null;
    private boolean hasPin = false;
    private View rootView;

    public MyCardEditFragment(){}

    /**
     * Values go straight into fields, and hasPin is unboxed here, so it must not be null; the
     * empty constructor alone leaves id and codetxt null.
     */
    public static MyCardEditFragment newInstance(String cardnumber, String id, Boolean hasPin) {
        MyCardEditFragment myCardEditFragment = new MyCardEditFragment();
        myCardEditFragment.codetxt = cardnumber;
        myCardEditFragment.id = id;
        myCardEditFragment.hasPin = hasPin;

        return myCardEditFragment;
    }

    @Override
    public void onStart(){
        super.onStart();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = new WeakReference<>(getActivity());
        rootView = inflater.inflate(R.layout.fragment_my_card_edit, container, false);
        ButterKnife.bind(this, rootView);

        // Cached session user, changed and written back by each successful save or delete.
        me  = Preferences.getUserMeSessions(getContext());

        hud = KProgressHUD.create(mContext.get());
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        // Not cancellable, so the spinner stays until a response callback dismisses it.
        hud.setCancellable(false);
        prepareViewTheme();
        return rootView;
    }

    public void prepareViewTheme(){
        il_store_card.setVisibility(View.VISIBLE);
        store_card.setVisibility(View.VISIBLE);
        store_card.setText(codetxt);

        // Only ever shows the PIN input; when hasPin is false its visibility stays as inflated.
        if (this.hasPin){
            l_store_card_pin.setVisibility(View.VISIBLE);
        }

        // Lollipop and later get a two-colour drawable from the theme's primary colours; older
        // versions get a flat primary colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            AssetColorDrawable.setButtonBackgroundDrawable(save, Theme.primaryColor, Theme.primaryDarkColor);
        }
        else{
            save.setBackgroundColor(Theme.primaryColor);
        }

        if (!DataHelper.isNullOrEmpty(this.id)){
            delete.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.delete)
    public void onDelete(){

        // Without an id there is nothing on the server to delete, so the tap does nothing.
        if (!DataHelper.isNullOrEmpty(this.id)){
            // Cancels a request still in flight so its callbacks cannot fire alongside this one's.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }

            hud.setLabel(getResources().getString(R.string.hud_deleting_card));
            hud.show();
            subscription = VelrivelService.service(VelrivelServiceUsers.deleteUserStoreCard(mContext.get(), this.id)
                , card -> {

                    Theme.hudDismiss(hud);

                    // Clearing the number in the cached user and saving it keeps the session in
                    // step with the server before the screen closes.
                    me.setStoreCardNumber(null);
                    Preferences.setUserMeSessions(mContext.get(), me);

                    getActivity().finish();

                }, error -> {
                    Theme.hudDismiss(hud);

                    // A null error only hides the HUD; otherwise the server message appears in a
                    // dialog with one OK button and the screen stays open.
                    if (error != null){

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext.get());
                        builder.setMessage(error.getErrorMessage())
                            .setPositiveButton(getResources().getString(R.string.ok), null);

                        AlertDialog alert = builder.create();
                        alert.show();


                    }
                });
        }
    }

    @OnClick(R.id.save)
    public void onSave(){
        il_store_card.setError(null);

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        this.cardnumber = store_card.getText().toString();
        if (!DataHelper.isNullOrEmpty(store_card_pin.getText().toString())) {
            this.pin = store_card_pin.getText().toString();
        }

        // An empty card field stops here with an inline error built from the store_card and
        // cap_required strings joined by a space; no request is sent.
        if (Validation.isEmpty(mContext.get(), store_card)){
            il_store_card.setError(getResources().getString(R.string.store_card) + " " + getResources().getString(R.string.cap_required));
            return;
        }

        // An id means the card already exists, so it is updated; otherwise a new card is created
        // from the same number and PIN.
        if (!DataHelper.isNullOrEmpty(this.id)){
            hud.setLabel(getResources().getString(R.string.hud_updating_card));
            hud.show();

            subscription = VelrivelService.service(VelrivelServiceUsers.updateUserStoreCards(mContext.get(), this.id, this.cardnumber, this.pin)
                , card -> {
                    Theme.hudDismiss(hud);

                    // Only the number is cached in the session user; the PIN goes to the server
                    // but is not stored locally.
                    me.setStoreCardNumber(this.cardnumber);
                    Preferences.setUserMeSessions(mContext.get(), me);

                    getActivity().finish();

                }, error -> {
                    Theme.hudDismiss(hud);

                    if (error != null){

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext.get());
                        builder.setMessage(error.getErrorMessage())
                            .setPositiveButton(getResources().getString(R.string.ok), null);

                        AlertDialog alert = builder.create();
                        alert.show();


                    }
                });
        }
        else{
            hud.setLabel(getResources().getString(R.string.hud_adding_card));
            hud.show();

            subscription = VelrivelService.service(VelrivelServiceUsers.createUserStoreCards(mContext.get(), this.cardnumber, this.pin)
                , card -> {
                    Theme.hudDismiss(hud);
                    me.setStoreCardNumber(this.cardnumber);
                    Preferences.setUserMeSessions(mContext.get(), me);

                    getActivity().finish();

                }, error -> {
                    Theme.hudDismiss(hud);

                    if (error != null){

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext.get());
                        builder.setMessage(error.getErrorMessage())
                            .setPositiveButton(getResources().getString(R.string.ok), null);

                        AlertDialog alert = builder.create();
                        alert.show();


                    }

                });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing in both teardown callbacks stops a late response from touching the HUD,
        // preferences or activity once the fragment is going away.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        Theme.hudDismiss(hud);

        ButterKnife.unbind(this);
    }
}

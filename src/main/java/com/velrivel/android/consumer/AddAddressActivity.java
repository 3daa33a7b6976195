/*
 * Shows a form for adding a new user address or editing one passed in under the "order" key, and
 * sends it to the address service. onCreate takes the address from saved state or the launching
 * intent. prepareViewTheme then styles the save button and, when the address has an ID, fills the
 * fields and titles the screen as an update. saveAddress checks the required fields in order,
 * builds a parameter map and calls updateAddress or createAddress, while deleteAddress is reached
 * from the options menu. Each request shows a blocking progress HUD, replaces any earlier
 * subscription and, on success, ends the activity with RESULT_OK.
 */
package com.velrivel.android.consumer;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;

import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.services.VelrivelServiceAddress;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.helper.fragments.StatesBottomFragment;
import com.velrivel.android.consumer.model.useraddress.UserAddress;
import com.velrivel.android.consumer.utils.Params;
import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.android.consumer.utils.Theme;
import com.velrivel.android.consumer.utils.Validation;
import com.velrivel.android.consumer.utils.ViewTheme;
import com.velrivel.android.consumer.utils.color.AssetColorDrawable;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Arrays;
import java.util.HashMap;

import rx.Subscription;

public class AddAddressActivity extends BaseActivity implements ViewTheme {

    // Views are bound by AddAddressActivity$$ViewBinder
    Toolbar toolbar;

    TextView toolbar_title;

    Button save;

    LinearLayout l_address;

    TextInputEditText address1;

    TextInputLayout input_layout_address_1;

    TextInputEditText address2;

    TextInputLayout input_layout_address_2;

    TextInputEditText addressCity;

    TextInputLayout input_layout_city;

    TextInputEditText addressState;

    TextInputEditText addressZipCode;

    TextInputLayout input_layout_zip_code;

    TextInputLayout l_address_state;

    TextInputLayout l_phone;
    TextInputEditText phone;

    /**
     * The address being edited, or null when adding, saved and restored under "order" so a
     * recreate keeps it. Its ID, not its mere presence, decides between update and create.
     */
    private UserAddress address;
    private Intent intent;
    /**
     * The one service call in flight. Each new request unsubscribes it first, and onDestroy
     * unsubscribes it last.
     */
    private Subscription subscriptionCall;
    private PopupMenu popupMenu;
    private ActionBar actionBar = null;

    /**
     * Abbreviation of the chosen state, sent as the "state" parameter while the state field itself
     * shows the full name.
     */
    private String addressStateAbbreviation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Must follow setContentView, since binding looks views up in the inflated layout. It must
        // also come before initToolbar and prepareViewTheme, which use the bound fields.
        ButterKnife.bind(this);
        initToolbar();
        intent = getIntent();
        if (savedInstanceState != null) {
            address = savedInstanceState.getParcelable("order");
        } else {
            address = intent.getParcelableExtra("order");
        }

        // Runs before the saved abbreviation is read back, so after a recreate that value replaces
        // the one prepareViewifPresent copied from the address.
        prepareViewTheme();
        // The state picked before a recreate, whose name the field's own state brings back.
        if (savedInstanceState != null) {
            addressStateAbbreviation = savedInstanceState.getString("state");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the reads in onCreate.
        outState.putParcelable("order", address);
        outState.putString("state", addressStateAbbreviation);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The action bar takes Theme.navBarColor, the same color that is set on the status bar
            // below.
            actionBar.setBackgroundDrawable(new ColorDrawable(Theme.navBarColor));

            // The cast needs ic_menu_close to be a layer drawable, or it throws
            // ClassCastException. The icon is then tinted opaque white.
            LayerDrawable d = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu_close, null);
            d.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(d);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Update status bar color if needed on Android 5.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // No label or icon is given; only the white header color of this task's entry in the
            // recents screen is set.
            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(null, null, Color.WHITE);
            setTaskDescription(taskDesc);

            final View rootView = findViewById(android.R.id.content);
            if (rootView != null) {
                Window window = getWindow();

                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                window.setStatusBarColor(Theme.navBarColor);
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu, and with it delete, exists only when an address was passed in or
        // restored. This keeps address non-null in the action_options branch of
        // onOptionsItemSelected.
        if (address != null) {
            getMenuInflater().inflate(R.menu.menu_cart, menu);

            // Tint the options icon white on Android 4.4 and older
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                Drawable optionsIcon = menu.findItem(R.id.action_options).getIcon();
                if (optionsIcon != null) {
                    // mutate gives this icon its own drawable state, so the white filter does not
                    // spread to other uses of the same resource.
                    optionsIcon.mutate();
                    optionsIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                }
            }

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                // Calls super.finish directly, skipping this class's finish override, so the
                // RESULT_CANCELED just set is not replaced by RESULT_OK.
                super.finish();
                return true;

            case R.id.action_options:
                View v = findViewById(R.id.action_options);
                popupMenu = new PopupMenu(this, v);
                popupMenu.getMenuInflater().inflate(R.menu.list_options_menu, popupMenu.getMenu());
                // The shared list options menu is reused with every entry but delete hidden, and
                // delete is relabelled for addresses.
                popupMenu.getMenu().findItem(R.id.add_all_favorites).setVisible(false);
                popupMenu.getMenu().findItem(R.id.checkout).setVisible(false);
                popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
                popupMenu.getMenu().findItem(R.id.email_shopping_list).setVisible(false);
                popupMenu.getMenu().findItem(R.id.clear_list).setVisible(false);
                MenuItem deleteMenuItem = popupMenu.getMenu().findItem(R.id.delete);
                deleteMenuItem.setTitle("Delete Address");
                // A primary address cannot be deleted from here, because the entry is hidden when
                // getIsPrimary is true.
                deleteMenuItem.setVisible(!address.getIsPrimary());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:
                                deleteAddress();
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.show();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
	
	/**
	 * Every finish that does not go through the home button, including success after create,
	 * update or delete, reports RESULT_OK with an empty result intent.
	 */
	@Override
    public void finish() {
        Intent data = new Intent();

        setResult(RESULT_OK, data);
        super.finish();
    }
	
    @Override
    public void hideSoftKeyboard() {
        // getCurrentFocus is null when no view has focus, and the check keeps getWindowToken from
        // being called on null.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
	
	@Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so coming back to this screen logs the event again.
        Preferences.logFacebookEvent(this, "Android Customer App - Add Address");
    }
	
	@Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void prepareViewTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0 and later get a button drawable built from the primary and dark primary
            // colors, while older versions get a flat primary background.
            AssetColorDrawable.setButtonBackgroundDrawable(save, Theme.primaryColor, Theme.primaryDarkColor);
        } else {
            save.setBackgroundColor(Theme.primaryColor);
        }

        hideSoftKeyboard();

        // An address with a null or empty ID counts as new, so the fields stay empty and the title
        // reads as add.
        if (address != null && !DataHelper.isNullOrEmpty(address.getId())) {
            prepareViewifPresent();
            toolbar_title.setText(getResources().getString(R.string.lbl_update_address));
        } else {
            toolbar_title.setText(getResources().getString(R.string.lbl_add_address));
        }

        address1.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending create, update or delete from calling back into the
        // destroyed activity. The HUD is dismissed in case a request was still showing it.
        if (subscriptionCall != null) {
            subscriptionCall.unsubscribe();
        }
        Theme.hudDismiss(hud);
        ButterKnife.unbind(this);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void stateSelection() {
        // Clearing the error removes a "required" message from a failed save once the user opens
        // the picker.
        if (l_address_state != null) {
            l_address_state.setError(null);
        }

        hideSoftKeyboard();

        StatesBottomFragment statesBottomFragment = StatesBottomFragment.newInstance(this);
        statesBottomFragment.show(getSupportFragmentManager(), statesBottomFragment.getTag());
    }

    /**
     * Keeps the display name and the abbreviation in step: the field shows name, while saveAddress
     * sends abbreviation. prepareViewifPresent also fills both from a stored address.
     */
    public void setSelectedState(String name, String abbreviation) {
        addressState.setText(name);
        addressStateAbbreviation = abbreviation;
    }

    public void saveAddress() {
        // All five errors are cleared first, so a message from an earlier attempt does not linger
        // once that field is filled.
        input_layout_address_1.setError(null);
        input_layout_city.setError(null);
        l_address_state.setError(null);
        input_layout_zip_code.setError(null);
        l_phone.setError(null);

        if (Validation.isEmpty(this, address1)) {
            input_layout_address_1.setError(getResources().getString(R.string.hint_address_1) + " " + getResources().getString(R.string.cap_required));
            return;
        } else if (Validation.isEmpty(this, addressCity)) {
            input_layout_city.setError(getResources().getString(R.string.hint_city) + " " + getResources().getString(R.string.cap_required));
            return;

        } else if (Validation.isEmpty(this, addressState)) {
            l_address_state.setError(getResources().getString(R.string.state) + " " + getResources().getString(R.string.cap_required));
            return;

        } else if (Validation.isEmpty(this, addressZipCode)) {
            input_layout_zip_code.setError(getResources().getString(R.string.lbl_zip_code) + " " + getResources().getString(R.string.cap_required));
            return;

        } else if (Validation.isEmpty(this, phone)) {
            l_phone.setError(getResources().getString(R.string.lbl_phone) + " " + getResources().getString(R.string.cap_required));
            return;

        } else {
            HashMap<String, String> map = new Params<String, String>(this);
            if (!address1.getText().toString().isEmpty()) {
                map.put("address_1", address1.getText().toString());
            }

            if (!address2.getText().toString().isEmpty()) {
                map.put("address_2", address2.getText().toString());
            }

            if (!addressCity.getText().toString().isEmpty()) {
                map.put("city", addressCity.getText().toString());
            }

            if (!addressState.getText().toString().isEmpty()) {
                // The state key takes the stored abbreviation, not the name shown in the field.
                map.put("state", addressStateAbbreviation);
            }

            if (!addressZipCode.getText().toString().isEmpty()) {
                map.put("postal_code", addressZipCode.getText().toString());
            }

            if (!phone.getText().toString().isEmpty()) {
                map.put("phone", phone.getText().toString());
            }

            // Uses the same test as prepareViewTheme: an address with an ID is updated, otherwise
            // a new one is created.
            if (address != null && !DataHelper.isNullOrEmpty(address.getId())) {
                updateAddress(map);
            } else {
                createAddress(map);
            }

        }
    }

    private void prepareViewifPresent() {
        if (address != null) {
            address1.setText(address.getAddress1());
            address2.setText(address.getAddress2());
            addressCity.setText(address.getCity());
            // Looks the stored abbreviation up in us_state_abbreviations and uses the same index
            // in us_state_names, so the two arrays must stay in the same order. A match at index 4
            // shows us_state_names[4], and a miss (-1) shows the stored value itself.
            int state = Arrays.asList(getResources().getStringArray(R.array.us_state_abbreviations)).indexOf(address.getState());
            setSelectedState(state >= 0 ? getResources().getStringArray(R.array.us_state_names)[state] : address.getState(), address.getState());
            addressZipCode.setText(address.getPostalCode());
            phone.setText(address.getPhone());
        }
    }

    private void createAddress(HashMap<String, String> map) {
        // The HUD cannot be cancelled by the user, so it blocks the form while the request runs.
        hud = KProgressHUD.create(AddAddressActivity.this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel(getResources().getString(R.string.hud_create_address))
            .setCancellable(false);
        hud.show();

        // Any earlier call is unsubscribed, so only the latest request's callbacks run.
        if (subscriptionCall != null) {
            subscriptionCall.unsubscribe();
        }
        subscriptionCall = VelrivelService.service(VelrivelServiceAddress.createAddress(this, map),
            response -> {
                Theme.hudDismiss(hud);
                // Success ends the screen through the overridden finish, which returns RESULT_OK.
                finish();
            }, error -> handleAlertDialog(error)
        );
    }

    private void updateAddress(HashMap<String, String> map) {
        // Same flow as createAddress, but sends the existing address ID along with the map.
        hud = KProgressHUD.create(AddAddressActivity.this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel(getResources().getString(R.string.hud_update_address))
            .setCancellable(false);
        hud.show();

        if (subscriptionCall != null) {
            subscriptionCall.unsubscribe();
        }
        subscriptionCall = VelrivelService.service(VelrivelServiceAddress.updateAddress(this, address.getId(), map),
            response -> {
                Theme.hudDismiss(hud);
                finish();
            }, error -> handleAlertDialog(error)
        );
    }

    /**
     * Sends only the address ID. It is reached only from the options menu, which exists only when
     * address is non-null.
     */
    private void deleteAddress() {
        hud = KProgressHUD.create(AddAddressActivity.this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel(getResources().getString(R.string.hud_delete_address))
            .setCancellable(false);
        hud.show();

        if (subscriptionCall != null) {
            subscriptionCall.unsubscribe();
        }
        subscriptionCall = VelrivelService.service(VelrivelServiceAddress.deleteAddress(this, address.getId()),
            response -> {
                Theme.hudDismiss(hud);
                finish();
            }, error -> handleAlertDialog(error)
        );
    }

}

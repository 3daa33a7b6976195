/*
 * Connects AddAddressActivity's view fields to the views of its inflated layout and wires two
 * click handlers. bind looks up each view by resource ID in source, casts it to the field's
 * declared type and assigns it straight to target. The save button and the state field also get
 * click listeners that call back into the activity. unbind clears every field that bind set, so
 * the activity stops holding its views.
 */
package com.velrivel.android.consumer;

import butterknife.ButterKnife;

public class AddAddressActivity$$ViewBinder<T extends com.velrivel.android.consumer.AddAddressActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a layout missing any of these IDs fails at bind time
     * with an exception naming the field. A view of the wrong class fails the same way in
     * castView. The fields are assigned directly, so they must not be private in the activity.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar = (androidx.appcompat.widget.Toolbar) finder.castView((android.view.View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.toolbar_title = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
        android.view.View view;
        // The save button is looked up once into view, so the same instance both fills target.save
        // and receives the listener.
        view = (android.view.View) finder.findRequiredView(source, R.id.save, "field 'save' and method 'saveAddress'");
        target.save = (android.widget.Button) finder.castView(view, R.id.save, "field 'save'");
        // The debouncing listener ignores a repeat tap that comes before the previous one has been
        // handled, so a quick double tap calls saveAddress once rather than twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.saveAddress();
            }
        });
        target.l_address = (android.widget.LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.l_address, "field 'l_address'"), R.id.l_address, "field 'l_address'");
        target.address1 = (com.google.android.material.textfield.TextInputEditText) finder.castView((android.view.View) finder.findRequiredView(source, R.id.address_1, "field 'address1'"), R.id.address_1, "field 'address1'");
        target.input_layout_address_1 = (com.google.android.material.textfield.TextInputLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.input_layout_address_1, "field 'input_layout_address_1'"), R.id.input_layout_address_1, "field 'input_layout_address_1'");
        target.address2 = (com.google.android.material.textfield.TextInputEditText) finder.castView((android.view.View) finder.findRequiredView(source, R.id.address_2, "field 'address2'"), R.id.address_2, "field 'address2'");
        target.input_layout_address_2 = (com.google.android.material.textfield.TextInputLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.input_layout_address_2, "field 'input_layout_address_2'"), R.id.input_layout_address_2, "field 'input_layout_address_2'");
        target.addressCity = (com.google.android.material.textfield.TextInputEditText) finder.castView((android.view.View) finder.findRequiredView(source, R.id.address_city, "field 'addressCity'"), R.id.address_city, "field 'addressCity'");
        target.input_layout_city = (com.google.android.material.textfield.TextInputLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.input_layout_city, "field 'input_layout_city'"), R.id.input_layout_city, "field 'input_layout_city'");
        // A tap on the state field calls stateSelection, which opens the state picker instead of
        // relying on typed text.
        view = (android.view.View) finder.findRequiredView(source, R.id.address_state, "field 'addressState' and method 'stateSelection'");
        target.addressState = (com.google.android.material.textfield.TextInputEditText) finder.castView(view, R.id.address_state, "field 'addressState'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.stateSelection();
            }
        });
        target.addressZipCode = (com.google.android.material.textfield.TextInputEditText) finder.castView((android.view.View) finder.findRequiredView(source, R.id.address_zip_code, "field 'addressZipCode'"), R.id.address_zip_code, "field 'addressZipCode'");
        target.input_layout_zip_code = (com.google.android.material.textfield.TextInputLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.input_layout_zip_code, "field 'input_layout_zip_code'"), R.id.input_layout_zip_code, "field 'input_layout_zip_code'");
        target.l_address_state = (com.google.android.material.textfield.TextInputLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.l_address_state, "field 'l_address_state'"), R.id.l_address_state, "field 'l_address_state'");
        // The field name l_phone differs from its ID input_layout_phone, and address1, address2,
        // addressCity and addressZipCode also use underscore IDs. Search by ID, not by field name,
        // when changing the layout.
        target.l_phone = (com.google.android.material.textfield.TextInputLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.input_layout_phone, "field 'l_phone'"), R.id.input_layout_phone, "field 'l_phone'");
        target.phone = (com.google.android.material.textfield.TextInputEditText) finder.castView((android.view.View) finder.findRequiredView(source, R.id.phone, "field 'phone'"), R.id.phone, "field 'phone'");
    }

    /**
     * Nulls all sixteen fields that bind assigned, so the destroyed activity no longer references
     * its view tree. AddAddressActivity.onDestroy reaches this through ButterKnife.unbind.
     */
    @Override
    public void unbind(final T target) {
        target.toolbar = null;
        target.toolbar_title = null;
        target.save = null;
        target.l_address = null;
        target.address1 = null;
        target.input_layout_address_1 = null;
        target.address2 = null;
        target.input_layout_address_2 = null;
        target.addressCity = null;
        target.input_layout_city = null;
        target.addressState = null;
        target.addressZipCode = null;
        target.input_layout_zip_code = null;
        target.l_address_state = null;
        target.l_phone = null;
        target.phone = null;
    }
}

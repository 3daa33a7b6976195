/*
 * Binds OtherAttributesFragment's single container field to other_attribute_fields in the inflated
 * view; unbind sets that field back to null.
 */
package com.velrivel.android.consumer.fragments.orders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velrivel.android.consumer.R;

/**
 * Binds other_attribute_fields, the container the form's labels and inputs are appended to.
 */
public class OtherAttributesFragment$$ViewBinder<T extends OtherAttributesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field name differs from the id, so the error text uses the field name
    // otherAttributeFields.
    view = finder.findRequiredView(source, R.id.other_attribute_fields, "field 'otherAttributeFields'");
    target.otherAttributeFields = (LinearLayout) finder.castView(view, R.id.other_attribute_fields, "field 'otherAttributeFields'");
  }

  @Override public void unbind(T target) {
    target.otherAttributeFields = null;
  }
}

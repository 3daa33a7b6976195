/*
 * Connects MyCardEditFragment's six view fields to an inflated view and routes the two buttons'
 * taps to its save and delete methods. bind looks up and casts each view in turn, then sets a
 * click listener on each button. unbind nulls the six fields, so they are usable only between bind
 * and unbind.
 */
package com.velrivel.android.consumer.fragments.mycard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrivel.android.consumer.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the six views of fragment_my_card_edit and wires save to onSave() and delete to
 * onDelete().
 */
public class MyCardEditFragment$$ViewBinder<T extends MyCardEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.il_store_card, "field 'il_store_card'");
    target.il_store_card = (TextInputLayout) finder.castView(view, R.id.il_store_card, "field 'il_store_card'");
    view = finder.findRequiredView(source, R.id.store_card, "field 'store_card'");
    target.store_card = (EditText) finder.castView(view, R.id.store_card, "field 'store_card'");
    view = finder.findRequiredView(source, R.id.l_store_card_pin, "field 'l_store_card_pin'");
    target.l_store_card_pin = (TextInputLayout) finder.castView(view, R.id.l_store_card_pin, "field 'l_store_card_pin'");
    view = finder.findRequiredView(source, R.id.store_card_pin, "field 'store_card_pin'");
    target.store_card_pin = (EditText) finder.castView(view, R.id.store_card_pin, "field 'store_card_pin'");
    // This view carries both a field and a click method, so the error text names both.
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onSave'");
    target.save = (Button) finder.castView(view, R.id.save, "field 'save'");
    // DebouncingOnClickListener drops taps that arrive before its reset is posted back to the main
    // thread, so a quick double tap calls onSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSave();
      }
    });
    view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onDelete'");
    target.delete = (Button) finder.castView(view, R.id.delete, "field 'delete'");
    // The same debounce applies, so one burst of taps reaches onDelete only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDelete();
      }
    });
  }

  /**
   * The click listeners set in bind stay on the views; only the six fields are cleared here.
   */
  @Override public void unbind(T target) {
    target.il_store_card = null;
    target.store_card = null;
    target.l_store_card_pin = null;
    target.store_card_pin = null;
    target.save = null;
    target.delete = null;
  }
}

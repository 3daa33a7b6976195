/*
 * Connects NoResultsFragment's six view fields to an inflated view and sends taps on its two
 * MaterialButtons to Button1() and Button2(). bind fills the container, image and two text fields
 * first, then each button's field and listener. unbind clears all six fields, so a second bind is
 * needed before the fields are used again.
 */
package com.velrivel.android.consumer.fragments.noresults;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrivel.android.consumer.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binds the six views of fragment_no_results and wires button_1 to Button1() and button_2 to
 * Button2().
 */
public class NoResultsFragment$$ViewBinder<T extends NoResultsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_results, "field 'no_results'");
    target.no_results = (LinearLayout) finder.castView(view, R.id.no_results, "field 'no_results'");
    view = finder.findRequiredView(source, R.id.no_results_image, "field 'no_results_image'");
    target.no_results_image = (ImageView) finder.castView(view, R.id.no_results_image, "field 'no_results_image'");
    view = finder.findRequiredView(source, R.id.no_results_txt1, "field 'no_results_txt1'");
    target.no_results_txt1 = (TextView) finder.castView(view, R.id.no_results_txt1, "field 'no_results_txt1'");
    view = finder.findRequiredView(source, R.id.no_results_txt2, "field 'no_results_txt2'");
    target.no_results_txt2 = (TextView) finder.castView(view, R.id.no_results_txt2, "field 'no_results_txt2'");
    // The lookup text names both the field and Button1, because this view is bound for both.
    view = finder.findRequiredView(source, R.id.button_1, "field 'button_1' and method 'Button1'");
    target.button_1 = (MaterialButton) finder.castView(view, R.id.button_1, "field 'button_1'");
    // A tap reaches Button1() through a debouncing listener, so taps in quick succession collapse
    // into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Button1();
      }
    });
    view = finder.findRequiredView(source, R.id.button_2, "field 'button_2' and method 'Button2'");
    target.button_2 = (MaterialButton) finder.castView(view, R.id.button_2, "field 'button_2'");
    // Same pattern as the first button, calling Button2() instead.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Button2();
      }
    });
  }

  /**
   * The listeners remain attached to the buttons after this; only the fragment's references go.
   */
  @Override public void unbind(T target) {
    target.no_results = null;
    target.no_results_image = null;
    target.no_results_txt1 = null;
    target.no_results_txt2 = null;
    target.button_1 = null;
    target.button_2 = null;
  }
}

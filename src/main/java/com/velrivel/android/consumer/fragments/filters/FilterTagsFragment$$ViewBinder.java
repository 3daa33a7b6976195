/*
 * Connects FilterTagsFragment's four view fields to an inflated view and clears them again. bind
 * looks up each id in source through the Finder, casts the view to the field's type and stores it.
 * unbind sets the same four fields to null, so they hold views only between the two calls.
 */
package com.velrivel.android.consumer.fragments.filters;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrivel.android.consumer.R;

/**
 * Binds the four views of fragment_filter_tags to FilterTagsFragment's @Bind fields.
 * findRequiredView throws when an id is missing, so the layout must contain all four.
 */
public class FilterTagsFragment$$ViewBinder<T extends FilterTagsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is absent; it has no other
    // use.
    view = finder.findRequiredView(source, R.id.l_tags, "field 'l_tags'");
    target.l_tags = (LinearLayout) finder.castView(view, R.id.l_tags, "field 'l_tags'");
    view = finder.findRequiredView(source, R.id.txt_search, "field 'txt_search'");
    target.txt_search = (EditText) finder.castView(view, R.id.txt_search, "field 'txt_search'");
    view = finder.findRequiredView(source, R.id.lbl_title, "field 'lbl_title'");
    target.lbl_title = (TextView) finder.castView(view, R.id.lbl_title, "field 'lbl_title'");
    view = finder.findRequiredView(source, R.id.lbl_more, "field 'lbl_more'");
    target.lbl_more = (TextView) finder.castView(view, R.id.lbl_more, "field 'lbl_more'");
  }

  /**
   * Only the fields are cleared; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.l_tags = null;
    target.txt_search = null;
    target.lbl_title = null;
    target.lbl_more = null;
  }
}

package com.velrivel.android.consumer;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

/**
 * Binds the toolbar and its title of activity_filter_tags to FilterTagsActivity. findRequiredView
 * throws when an id is missing, so the layout must contain both.
 */
public class FilterTagsActivity$$ViewBinder<T extends FilterTagsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = (TextView) finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.toolbar_title = null;
  }
}

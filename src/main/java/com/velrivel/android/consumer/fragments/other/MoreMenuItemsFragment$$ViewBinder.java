/*
 * Binds MoreMenuItemsFragment's layout views into its package-visible fields and releases them
 * again. bind looks up each id in source through the ButterKnife Finder and casts the view to the
 * field's type, and unbind sets the same five fields back to null; the fragment calls unbind from
 * onDestroyView.
 */
package com.velrivel.android.consumer.fragments.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrivel.android.consumer.R;

public class MoreMenuItemsFragment$$ViewBinder<T extends MoreMenuItemsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is missing from the layout, so
   * fragment_more must contain all five ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.l_logo, "field 'l_logo'");
    target.l_logo = (LinearLayout) finder.castView(view, R.id.l_logo, "field 'l_logo'");
    view = finder.findRequiredView(source, R.id.l_menu_items, "field 'l_menu_items'");
    target.l_menu_items = (LinearLayout) finder.castView(view, R.id.l_menu_items, "field 'l_menu_items'");
    view = finder.findRequiredView(source, R.id.signin, "field 'signin'");
    target.signin = (TextView) finder.castView(view, R.id.signin, "field 'signin'");
    view = finder.findRequiredView(source, R.id.signout, "field 'signout'");
    target.signout = (TextView) finder.castView(view, R.id.signout, "field 'signout'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = (ImageView) finder.castView(view, R.id.logo, "field 'logo'");
  }

  /**
   * Clears every field that bind set, so the fragment keeps no view references once its view is
   * destroyed.
   */
  @Override public void unbind(T target) {
    target.l_logo = null;
    target.l_menu_items = null;
    target.signin = null;
    target.signout = null;
    target.logo = null;
  }
}

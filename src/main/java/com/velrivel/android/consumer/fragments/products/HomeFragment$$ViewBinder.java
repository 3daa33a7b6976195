/*
 * Connects a HomeFragment's widget fields to the views found in a source, and wires three of those
 * views to fragment methods. bind looks up each id through the ButterKnife Finder, casts the view
 * to the field's widget type and stores it on the target. For the department label, the voice icon
 * and the clear icon, it also attaches a debounced click listener that calls the matching fragment
 * method. unbind sets every field assigned in bind back to null, so the fragment's fields are only
 * usable between the two calls.
 */
package com.velrivel.android.consumer.fragments.products;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrivel.android.consumer.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is missing from the source, and the quoted description
    // names the field in that error; castView reuses the same description if the view is not the
    // declared widget type.
    target.l_slider = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.l_slider, "field 'l_slider'"), R.id.l_slider, "field 'l_slider'");
    target.site_banner = (TextView) finder.castView(finder.findRequiredView(source, R.id.site_banner, "field 'site_banner'"), R.id.site_banner, "field 'site_banner'");
    target.progressbar = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'"), R.id.progressbar, "field 'progressbar'");
    target.searchField = (AutoCompleteTextView) finder.castView(finder.findRequiredView(source, R.id.searchField, "field 'searchField'"), R.id.searchField, "field 'searchField'");
    // The lookup is kept in a local so that one view serves both the field and its click listener;
    // the description names both, since either one needs this view to exist.
    View view = finder.findRequiredView(source, R.id.searchDepartment, "field 'searchDepartment' and method 'onSearchDepartmentClick'");
    target.searchDepartment = (TextView) finder.castView(view, R.id.searchDepartment, "field 'searchDepartment'");
    // The debouncing listener ignores clicks that arrive before the previous one has been handled,
    // so a quick double tap calls onSearchDepartmentClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSearchDepartmentClick();
      }
    });
    target.pb_loading_indicator = (ProgressBar) finder.castView(finder.findRequiredView(source, R.id.pb_loading_indicator, "field 'pb_loading_indicator'"), R.id.pb_loading_indicator, "field 'pb_loading_indicator'");
    target.l_swipe_refresh = (SwipeRefreshLayout) finder.castView(finder.findRequiredView(source, R.id.l_swipe_refresh, "field 'l_swipe_refresh'"), R.id.l_swipe_refresh, "field 'l_swipe_refresh'");
    target.order_checkin = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.order_checkin, "field 'order_checkin'"), R.id.order_checkin, "field 'order_checkin'");
    // The field name and the id differ here: checkinBtn is bound to check_in, and
    // checkin_storeName on the next line is bound to store_name, so renaming either side must keep
    // the pair matched.
    target.checkinBtn = (Button) finder.castView(finder.findRequiredView(source, R.id.check_in, "field 'checkinBtn'"), R.id.check_in, "field 'checkinBtn'");
    target.checkin_storeName = (TextView) finder.castView(finder.findRequiredView(source, R.id.store_name, "field 'checkin_storeName'"), R.id.store_name, "field 'checkin_storeName'");
    target.checkin_title = (TextView) finder.castView(finder.findRequiredView(source, R.id.checkin_title, "field 'checkin_title'"), R.id.checkin_title, "field 'checkin_title'");
    // The same local is reused for the voice search icon, which gets both a field and a click
    // handler.
    view = finder.findRequiredView(source, R.id.voiceSearch, "field 'voiceSearch' and method 'onVoiceSearch'");
    target.voiceSearch = (ImageView) finder.castView(view, R.id.voiceSearch, "field 'voiceSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onVoiceSearch();
      }
    });
    target.searchLayout = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.searchLayout, "field 'searchLayout'"), R.id.searchLayout, "field 'searchLayout'");
    // The clear icon is bound the same way; its handler is onClear.
    view = finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'onClear'");
    target.clear = (ImageView) finder.castView(view, R.id.clear, "field 'clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClear();
      }
    });
  }

  /**
   * Nulls all fourteen fields that bind assigned, so the fragment stops holding these views; the
   * click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.l_slider = null;
    target.site_banner = null;
    target.progressbar = null;
    target.searchField = null;
    target.searchDepartment = null;
    target.pb_loading_indicator = null;
    target.l_swipe_refresh = null;
    target.order_checkin = null;
    target.checkinBtn = null;
    target.checkin_storeName = null;
    target.checkin_title = null;
    target.voiceSearch = null;
    target.searchLayout = null;
    target.clear = null;
  }
}

/*
 * Fills the showcase fragment's view fields from its inflated layout, wires five click handlers,
 * and clears those fields again on unbind. bind looks up each id, casts the view to the field's
 * declared type and assigns it. Views that also take a handler are held in the local view, so the
 * listener goes on the same instance the field holds. bind must run before the fragment touches
 * any of these fields, and unbind leaves each field null.
 */
package com.velrivel.android.consumer.fragments.products;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrivel.android.consumer.R;

public class ProductShowcaseFragment$$ViewBinder<T extends ProductShowcaseFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root searched for each id; a missing id makes findRequiredView throw with the
   * quoted description in its message, so binding stops at the first absent view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView throws if the found view is not of the field's type, reusing the same description
    // so the message names the field.
    target.l_slider = finder.castView((View) finder.findRequiredView(source, R.id.l_slider, "field 'l_slider'"), R.id.l_slider, "field 'l_slider'");
    target.progressbar = finder.castView((View) finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'"), R.id.progressbar, "field 'progressbar'");
    target.unableToLoad = finder.castView((View) finder.findRequiredView(source, R.id.unable_to_load, "field 'unableToLoad'"), R.id.unable_to_load, "field 'unableToLoad'");
    // The description names both the field and the method, since this single lookup serves the
    // field assignment and the click binding below.
    view = finder.findRequiredView(source, R.id.no_products, "field 'noProducts' and method 'noProducts'");
    target.noProducts = finder.castView(view, R.id.no_products, "field 'noProducts'");
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled after the
    // previous one, so a quick double tap runs noProducts once; the gate is shared by every
    // debouncing listener here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noProducts();
      }
    });
    target.sorry = finder.castView((View) finder.findRequiredView(source, R.id.sorry, "field 'sorry'"), R.id.sorry, "field 'sorry'");
    target.retry = finder.castView((View) finder.findRequiredView(source, R.id.retry, "field 'retry'"), R.id.retry, "field 'retry'");
    target.searchField = finder.castView((View) finder.findRequiredView(source, R.id.searchField, "field 'searchField'"), R.id.searchField, "field 'searchField'");
    view = finder.findRequiredView(source, R.id.searchDepartment, "field 'searchDepartment' and method 'onSearchDepartmentClick'");
    target.searchDepartment = finder.castView(view, R.id.searchDepartment, "field 'searchDepartment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchDepartmentClick();
      }
    });
    target.pb_loading_indicator = finder.castView((View) finder.findRequiredView(source, R.id.pb_loading_indicator, "field 'pb_loading_indicator'"), R.id.pb_loading_indicator, "field 'pb_loading_indicator'");
    target.noproductresult = finder.castView((View) finder.findRequiredView(source, R.id.no_results_txt, "field 'noproductresult'"), R.id.no_results_txt, "field 'noproductresult'");
    target.r_filters = finder.castView((View) finder.findRequiredView(source, R.id.r_filters, "field 'r_filters'"), R.id.r_filters, "field 'r_filters'");
    // l_sort and l_filters both route to filters(), so tapping either row runs the same handler;
    // near-simultaneous taps on both still count once because of the shared debounce.
    view = finder.findRequiredView(source, R.id.l_sort, "field 'l_sort' and method 'filters'");
    target.l_sort = finder.castView(view, R.id.l_sort, "field 'l_sort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filters();
      }
    });
    view = finder.findRequiredView(source, R.id.l_filters, "field 'l_filters' and method 'filters'");
    target.l_filters = finder.castView(view, R.id.l_filters, "field 'l_filters'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filters();
      }
    });
    target.sort = finder.castView((View) finder.findRequiredView(source, R.id.sort, "field 'sort'"), R.id.sort, "field 'sort'");
    target.filters = finder.castView((View) finder.findRequiredView(source, R.id.filters, "field 'filters'"), R.id.filters, "field 'filters'");
    target.add_filter = finder.castView((View) finder.findRequiredView(source, R.id.add_filter, "field 'add_filter'"), R.id.add_filter, "field 'add_filter'");
    target.l_no_results_for_search_products = finder.castView((View) finder.findRequiredView(source, R.id.l_no_results_for_search_products, "field 'l_no_results_for_search_products'"), R.id.l_no_results_for_search_products, "field 'l_no_results_for_search_products'");
    target.l_no_results_recipes = finder.castView((View) finder.findRequiredView(source, R.id.l_no_results_recipes, "field 'l_no_results_recipes'"), R.id.l_no_results_recipes, "field 'l_no_results_recipes'");
    // voiceSearch and clear are the two views ShowcaseSearchTextWatcher hides and shows when
    // suggestions arrive, so they must be bound before the search field's text changes.
    view = finder.findRequiredView(source, R.id.voiceSearch, "field 'voiceSearch' and method 'onVoiceSearch'");
    target.voiceSearch = finder.castView(view, R.id.voiceSearch, "field 'voiceSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'onClear'");
    target.clear = finder.castView(view, R.id.clear, "field 'clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
  }

  /**
   * Nulls, in bind's order, every field bind assigned; a field added to bind needs a matching line
   * here. Click listeners set in bind stay on the views, as only the fragment's references are
   * cleared.
   */
  @Override public void unbind(T target) {
    target.l_slider = null;
    target.progressbar = null;
    target.unableToLoad = null;
    target.noProducts = null;
    target.sorry = null;
    target.retry = null;
    target.searchField = null;
    target.searchDepartment = null;
    target.pb_loading_indicator = null;
    target.noproductresult = null;
    target.r_filters = null;
    target.l_sort = null;
    target.l_filters = null;
    target.sort = null;
    target.filters = null;
    target.add_filter = null;
    target.l_no_results_for_search_products = null;
    target.l_no_results_recipes = null;
    target.voiceSearch = null;
    target.clear = null;
  }
}

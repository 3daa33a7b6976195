/*
 * Connects the fragment's annotated view fields and click handlers to the views of an inflated
 * layout, and releases them again. bind looks up each id in the source, casts the view to the
 * field's type and stores it on the target. Six of those views also get click listeners that
 * forward to five handler methods on the fragment, with l_sort and l_filters both calling filters.
 * unbind nulls the same fields, after which the fragment must not touch them until it is bound
 * again.
 */
package com.velrivel.android.consumer.fragments.recipes;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrivel.android.consumer.R;

public class RecipesShowcaseFragment$$ViewBinder<T extends RecipesShowcaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener is set right after its own lookup,
    // before view is reassigned to the next id.
    View view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.unable_to_load, "field 'unableToLoad'");
    target.unableToLoad = finder.castView(view, R.id.unable_to_load, "field 'unableToLoad'");
    view = finder.findRequiredView(source, R.id.no_products, "field 'noProducts' and method 'noProducts'");
    target.noProducts = finder.castView(view, R.id.no_products, "field 'noProducts'");
    // The debouncing listener ignores a click that arrives before the main thread has processed
    // the previous one, so a quick double tap calls noProducts only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noProducts();
      }
    });
    view = finder.findRequiredView(source, R.id.sorry, "field 'sorry'");
    target.sorry = finder.castView(view, R.id.sorry, "field 'sorry'");
    view = finder.findRequiredView(source, R.id.retry, "field 'retry'");
    target.retry = finder.castView(view, R.id.retry, "field 'retry'");
    view = finder.findRequiredView(source, R.id.searchField, "field 'searchField'");
    target.searchField = finder.castView(view, R.id.searchField, "field 'searchField'");
    // The field and the handler share this view; a click opens the department picker.
    view = finder.findRequiredView(source, R.id.searchDepartment, "field 'searchDepartment' and method 'onSearchDepartmentClick'");
    target.searchDepartment = finder.castView(view, R.id.searchDepartment, "field 'searchDepartment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchDepartmentClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pb_loading_indicator, "field 'pb_loading_indicator'");
    target.pb_loading_indicator = finder.castView(view, R.id.pb_loading_indicator, "field 'pb_loading_indicator'");
    view = finder.findRequiredView(source, R.id.no_results_txt, "field 'norecipe'");
    target.norecipe = finder.castView(view, R.id.no_results_txt, "field 'norecipe'");
    view = finder.findRequiredView(source, R.id.l_no_results_for_search, "field 'l_no_results_for_search'");
    target.l_no_results_for_search = finder.castView(view, R.id.l_no_results_for_search, "field 'l_no_results_for_search'");
    view = finder.findRequiredView(source, R.id.no_results_for_search_try_all, "field 'no_results_for_search_try_all'");
    target.no_results_for_search_try_all = finder.castView(view, R.id.no_results_for_search_try_all, "field 'no_results_for_search_try_all'");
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
    view = finder.findRequiredView(source, R.id.r_filters, "field 'r_filters'");
    target.r_filters = finder.castView(view, R.id.r_filters, "field 'r_filters'");
    // The sort row and the filter row both call filters, so either one opens the same filter
    // screen.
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
    view = finder.findRequiredView(source, R.id.sort, "field 'sort'");
    target.sort = finder.castView(view, R.id.sort, "field 'sort'");
    view = finder.findRequiredView(source, R.id.filters, "field 'filters'");
    target.filters = finder.castView(view, R.id.filters, "field 'filters'");
    view = finder.findRequiredView(source, R.id.add_filter, "field 'add_filter'");
    target.add_filter = finder.castView(view, R.id.add_filter, "field 'add_filter'");
    view = finder.findRequiredView(source, R.id.grid_scrollview, "field 'gridScrollView'");
    target.gridScrollView = finder.castView(view, R.id.grid_scrollview, "field 'gridScrollView'");
    view = finder.findRequiredView(source, R.id.l_slider, "field 'l_slider'");
    target.l_slider = finder.castView(view, R.id.l_slider, "field 'l_slider'");
  }

  @Override
  public void unbind(T target) {
    target.progressbar = null;
    target.unableToLoad = null;
    target.noProducts = null;
    target.sorry = null;
    target.retry = null;
    target.searchField = null;
    target.searchDepartment = null;
    target.pb_loading_indicator = null;
    target.norecipe = null;
    target.l_no_results_for_search = null;
    target.no_results_for_search_try_all = null;
    target.voiceSearch = null;
    target.clear = null;
    target.r_filters = null;
    target.l_sort = null;
    target.l_filters = null;
    target.sort = null;
    target.filters = null;
    target.add_filter = null;
    target.gridScrollView = null;
    target.l_slider = null;
  }
}

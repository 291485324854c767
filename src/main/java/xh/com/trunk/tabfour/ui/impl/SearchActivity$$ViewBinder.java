/*
 * Binds the search screen's label, input field and result list to the activity's fields by
 * resource id, and unbind sets the same three fields back to null. No base class takes part in the
 * binding.
 */
package xh.com.trunk.tabfour.ui.impl;

import android.view.View;

import butterknife.ButterKnife;

import xh.com.trunk.R;

// Generated code from Butter Knife. Do not modify!
public class SearchActivity$$ViewBinder<T extends xh.com.trunk.tabfour.ui.impl.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.search_et, "field 'editText'");
    target.editText = finder.castView(view, R.id.search_et, "field 'editText'");
    view = finder.findRequiredView(source, R.id.recycler_search, "field 'recyclerSearch'");
    target.recyclerSearch = finder.castView(view, R.id.recycler_search, "field 'recyclerSearch'");
  }

  @Override public void unbind(T target) {
    // After unbind, the activity's view fields are null, so code that runs later must not touch
    // them.
    target.tvSearch = null;
    target.editText = null;
    target.recyclerSearch = null;
  }
}

/*
 * ButterKnife view binder for HelperActivity. bind() looks up the help view in the source and
 * stores it in helpView, and unbind() sets that field back to null.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;

import butterknife.ButterKnife;

import xh.com.trunk.R;

public class HelperActivity$$ViewBinder<T extends HelperActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, so the layout and the field
    // must stay in step.
    view = finder.findRequiredView(source, R.id.help_view, "field 'helpView'");
    target.helpView = finder.castView(view, R.id.help_view, "field 'helpView'");
  }

  @Override public void unbind(T target) {
    target.helpView = null;
  }
}

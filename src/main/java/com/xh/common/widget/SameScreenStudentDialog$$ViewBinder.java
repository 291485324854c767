/*
 * Connects SameScreenStudentDialog's grid and delete icon to its fields. bind also makes a tap on
 * the delete icon call deleteList through a debouncing listener, and unbind nulls both fields
 * again.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class SameScreenStudentDialog$$ViewBinder<T extends SameScreenStudentDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The delete icon is both a bound field and the click source, so its missing-id message names
    // both.
    view = finder.findRequiredView(source, R.id.same_screen_delete, "field 'sameScreenDelete' and method 'deleteList'");
    target.sameScreenDelete = finder.castView(view, R.id.same_screen_delete, "field 'sameScreenDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteList();
      }
    });
    view = finder.findRequiredView(source, R.id.same_screen_class, "field 'sameScreenClass'");
    target.sameScreenClass = finder.castView(view, R.id.same_screen_class, "field 'sameScreenClass'");
  }

  @Override public void unbind(T target) {
    target.sameScreenDelete = null;
    target.sameScreenClass = null;
  }
}

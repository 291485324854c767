/*
 * Connects a SameScreenStateDialog's views to its fields and click handlers. bind looks up each
 * required view in the source by id and casts it into the matching field. For the back and submit
 * views it also installs a debouncing click listener that calls the dialog's method of the same
 * name. unbind clears every field that bind set, so the dialog stops holding the views.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class SameScreenStateDialog$$ViewBinder<T extends SameScreenStateDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.same_screen_all, "field 'sameScreenAll'");
    target.sameScreenAll = finder.castView(view, R.id.same_screen_all, "field 'sameScreenAll'");
    view = finder.findRequiredView(source, R.id.state_grid, "field 'stateGrid'");
    target.stateGrid = finder.castView(view, R.id.state_grid, "field 'stateGrid'");
    view = finder.findRequiredView(source, R.id.stc_name, "field 'stcName'");
    target.stcName = finder.castView(view, R.id.stc_name, "field 'stcName'");
    // One lookup serves both the field and the click listener, so the description names both in
    // the error ButterKnife raises when the id is missing.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.show_stu_end, "field 'showStuEnd'");
    target.showStuEnd = finder.castView(view, R.id.show_stu_end, "field 'showStuEnd'");
    view = finder.findRequiredView(source, R.id.stu_one, "field 'stuone'");
    target.stuone = finder.castView(view, R.id.stu_one, "field 'stuone'");
  }

  /**
   * Must mirror bind: each field assigned there is nulled here.
   */
  @Override public void unbind(T target) {
    target.sameScreenAll = null;
    target.stateGrid = null;
    target.stcName = null;
    target.back = null;
    target.submit = null;
    target.showStuEnd = null;
    target.stuone = null;
  }
}

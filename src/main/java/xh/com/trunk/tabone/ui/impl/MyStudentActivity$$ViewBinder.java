/*
 * Binds MyStudentActivity's layout views to its fields once the base binder has bound its own.
 * Each view is looked up by ID as a required view, cast to the field's type and stored on the
 * target. The network-down icon also gets a debouncing click listener that calls setNetBad. unbind
 * clears the same eight fields after the base unbind, so the activity no longer holds these views.
 */
package xh.com.trunk.tabone.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.AbstractWsBaseActivity$$ViewBinder;

import xh.com.trunk.R;

public class MyStudentActivity$$ViewBinder<T extends MyStudentActivity> extends AbstractWsBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rv_class_list, "field 'mRvClassList'");
    target.mRvClassList = finder.castView(view, R.id.rv_class_list, "field 'mRvClassList'");
    view = finder.findRequiredView(source, R.id.rv_student_list, "field 'mRvStudentList'");
    target.mRvStudentList = finder.castView(view, R.id.rv_student_list, "field 'mRvStudentList'");
    view = finder.findRequiredView(source, R.id.quickIndexBar, "field 'quickIndexBar'");
    target.quickIndexBar = finder.castView(view, R.id.quickIndexBar, "field 'quickIndexBar'");
    view = finder.findRequiredView(source, R.id.tv_showLetter, "field 'tvShowLetter'");
    target.tvShowLetter = finder.castView(view, R.id.tv_showLetter, "field 'tvShowLetter'");
    view = finder.findRequiredView(source, R.id.tv_show, "field 'tvShow'");
    target.tvShow = finder.castView(view, R.id.tv_show, "field 'tvShow'");
    // This description names both the field and the click method, because the one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setNetBad();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_left_center_bad, "field 'centerBad'");
    target.centerBad = finder.castView(view, R.id.toolbar_left_center_bad, "field 'centerBad'");
    view = finder.findRequiredView(source, R.id.toolbar_left_box_bad, "field 'boxBad'");
    target.boxBad = finder.castView(view, R.id.toolbar_left_box_bad, "field 'boxBad'");
  }

  /**
   * Only the fields are set to null. The click listener stays on the view, and its target
   * reference lives as long as the view does.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRvClassList = null;
    target.mRvStudentList = null;
    target.quickIndexBar = null;
    target.tvShowLetter = null;
    target.tvShow = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}

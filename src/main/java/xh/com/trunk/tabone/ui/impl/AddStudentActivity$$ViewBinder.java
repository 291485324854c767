/*
 * Binds the views of AddStudentActivity's layout to its fields once the superclass has bound its
 * own, and wires the net-bad icon to setNetBad. unbind clears the same fields, so it has to be
 * changed together with bind whenever a bound field is added or removed. Fields are assigned in a
 * fixed sequence, and each lookup is required.
 */
package xh.com.trunk.tabone.ui.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.AbstractWsBaseActivity$$ViewBinder;
import com.xh.common.widget.QuickIndexBar;

import xh.com.trunk.R;

public class AddStudentActivity$$ViewBinder<T extends AddStudentActivity> extends AbstractWsBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and the quoted
    // description names the field in that error.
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
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the
    // net-bad dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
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
   * The superclass clears its own fields first, then every field set in bind is nulled so the
   * activity stops holding view references.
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

/*
 * Attaches the class-detail screen's student list and three toolbar status icons to the target
 * activity's fields, running the parent binder first so inherited views are in place. bind looks
 * up each view by id and casts it to the field's type. unbind clears the same four fields after
 * the parent unbinds.
 */
package xh.com.trunk.tabone.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.AbstractWsBaseActivity$$ViewBinder;

import xh.com.trunk.R;

public class ClassInfoActivity$$ViewBinder<T extends ClassInfoActivity>
    extends AbstractWsBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rlv_students, "field 'mSwipeMenuRecyclerView'");
    target.mSwipeMenuRecyclerView = finder.castView(view, R.id.rlv_students, "field 'mSwipeMenuRecyclerView'");
    // The net-bad icon is the only one here that also gets a click handler, so the lookup label
    // names both the field and the method.
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    // ButterKnife's DebouncingOnClickListener drops a click that comes right after another, so one
    // tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setNetBad();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_left_center_bad, "field 'centerBad'");
    target.centerBad = finder.castView(view, R.id.toolbar_left_center_bad, "field 'centerBad'");
    view = finder.findRequiredView(source, R.id.toolbar_left_box_bad, "field 'boxBad'");
    target.boxBad = finder.castView(view, R.id.toolbar_left_box_bad, "field 'boxBad'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields lets the views be freed once the activity's layout goes away.
    target.mSwipeMenuRecyclerView = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}

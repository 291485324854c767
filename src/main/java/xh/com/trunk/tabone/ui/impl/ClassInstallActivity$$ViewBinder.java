/*
 * Attaches the class-settings screen's name field and three toolbar status icons to the target
 * activity's fields after the parent binder has bound its own views. Only the net-bad icon gets a
 * click handler, which calls the activity's setNetBad. unbind clears these four fields after the
 * parent unbinds.
 */
package xh.com.trunk.tabone.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.AbstractWsBaseActivity$$ViewBinder;

import xh.com.trunk.R;

public class ClassInstallActivity$$ViewBinder<T extends ClassInstallActivity>
    extends AbstractWsBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_class_name, "field 'etClassName'");
    target.etClassName = finder.castView(view, R.id.et_class_name, "field 'etClassName'");
    // A debounced listener is attached to this view so a quick second tap does not open the dialog
    // again.
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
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

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields keeps the finished activity from holding on to its views.
    target.etClassName = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}

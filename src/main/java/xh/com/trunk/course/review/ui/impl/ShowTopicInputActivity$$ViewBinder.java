/*
 * Binds ShowTopicInputActivity's text box and its three toolbar status icons after the base
 * activity binder has bound its own views. A click on the net-bad icon is routed to the activity's
 * setNetBad. findRequiredView fails if any of these ids is missing from the layout. unbind
 * reverses the work, base class first.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.AbstractWsBaseActivity$$ViewBinder;

import xh.com.trunk.R;

public class ShowTopicInputActivity$$ViewBinder<T extends ShowTopicInputActivity> extends AbstractWsBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so that the fields inherited from the base activity are set
    // before this class's own fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit, "field 'editContent'");
    target.editContent = finder.castView(view, R.id.edit, "field 'editContent'");
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    // ButterKnife's DebouncingOnClickListener drops further clicks until the current click has
    // been handled, so rapid taps open the dialog only once.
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

  @Override public void unbind(T target) {
    // Nulls this class's four views after the base class has released its own.
    super.unbind(target);
    target.editContent = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}

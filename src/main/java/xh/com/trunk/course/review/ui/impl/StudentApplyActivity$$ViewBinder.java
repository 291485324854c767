/*
 * Binds the student application screen's views into the activity's fields and clears them again on
 * unbind. Each view is found by id as required, cast to its field's type and assigned. The network
 * error icon also gets a click listener that calls setNetBad.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.xh.common.base.AbstractWsBaseActivity$$ViewBinder;

import xh.com.trunk.R;

public class StudentApplyActivity$$ViewBinder<T extends StudentApplyActivity> extends AbstractWsBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the inherited fields are bound before these ones.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.student_apply_recycler_view, "field 'studentApplyRecyclerView'");
    target.studentApplyRecyclerView = finder.castView(view, R.id.student_apply_recycler_view, "field 'studentApplyRecyclerView'");
    // findRequiredView fails with the quoted description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    // The debouncing listener ignores further clicks until it is re-enabled on a later posted
    // frame, so a quick double tap calls setNetBad once.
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
    super.unbind(target);

    // After this the fields are null, which is why the activity's icon setters check them for
    // null.
    target.studentApplyRecyclerView = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}

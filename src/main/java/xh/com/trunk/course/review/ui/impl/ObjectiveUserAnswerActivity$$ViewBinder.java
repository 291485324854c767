/*
 * Extends the base activity binder. It lets the superclass bind its views first, then binds the
 * answer list and the three toolbar status icons, and wires a debounced click on the network icon
 * to setNetBad. unbind also lets the superclass go first and then nulls the four fields.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.xh.common.base.AbstractWsBaseActivity$$ViewBinder;

import xh.com.trunk.R;

public class ObjectiveUserAnswerActivity$$ViewBinder<T extends ObjectiveUserAnswerActivity> extends AbstractWsBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base activity's views are bound before this activity's own fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.objective_user_answer_recycle_view, "field 'objectiveUserAnswerRecycleView'");
    target.objectiveUserAnswerRecycleView = finder.castView(view, R.id.objective_user_answer_recycle_view, "field 'objectiveUserAnswerRecycleView'");
    // The description names both the field and the method because this one view feeds netBad and
    // also receives the click handler.
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    // DebouncingOnClickListener drops taps that follow one another too quickly, so a burst of taps
    // calls setNetBad once rather than several times.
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
    // The superclass releases its own references before this class nulls its four fields.
    super.unbind(target);

    target.objectiveUserAnswerRecycleView = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}

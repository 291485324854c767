/*
 * Binds the fragment's statistics list and its empty-state tip by resource id in bind, and nulls
 * both fields in unbind so the fragment holds no view references after teardown.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import xh.com.trunk.R;

public class ObjectiveQuestionStatisticsMainFragment$$ViewBinder<T extends ObjectiveQuestionStatisticsMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // inflated layout, and castView then casts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.object_question_statistics_recycle_view, "field 'objectQuestionStatisticsRecycleView'");
    target.objectQuestionStatisticsRecycleView = finder.castView(view, R.id.object_question_statistics_recycle_view, "field 'objectQuestionStatisticsRecycleView'");
    view = finder.findRequiredView(source, R.id.none_tip, "field 'noneTip'");
    target.noneTip = finder.castView(view, R.id.none_tip, "field 'noneTip'");
  }

  @Override public void unbind(T target) {
    target.objectQuestionStatisticsRecycleView = null;
    target.noneTip = null;
  }
}

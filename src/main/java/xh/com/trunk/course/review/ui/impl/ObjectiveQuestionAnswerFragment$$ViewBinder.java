/*
 * ButterKnife binder for ObjectiveQuestionAnswerFragment. bind() finds six required views in the
 * source and casts each into its field. The exit button also calls delete() on click. unbind()
 * nulls all six references so the fragment holds no views after its view is gone.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class ObjectiveQuestionAnswerFragment$$ViewBinder<T extends ObjectiveQuestionAnswerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the layout lacks that id. Each castView call casts to the
   * declared field type, so a layout change to a different widget class fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_switch, "field 'btSwitch'");
    target.btSwitch = finder.castView(view, R.id.bt_switch, "field 'btSwitch'");
    view = finder.findRequiredView(source, R.id.objective_question_answer_topic, "field 'objectiveQuestionAnswerTopic'");
    target.objectiveQuestionAnswerTopic = finder.castView(view, R.id.objective_question_answer_topic, "field 'objectiveQuestionAnswerTopic'");
    view = finder.findRequiredView(source, R.id.objective_question_answer_num, "field 'objectiveQuestionAnswerNum'");
    target.objectiveQuestionAnswerNum = finder.castView(view, R.id.objective_question_answer_num, "field 'objectiveQuestionAnswerNum'");
    // The exit view serves both as a field and as the click source for delete, as the description
    // string notes.
    view = finder.findRequiredView(source, R.id.objective_question_answer_exit, "field 'objectiveQuestionAnswerExit' and method 'delete'");
    target.objectiveQuestionAnswerExit = finder.castView(view, R.id.objective_question_answer_exit, "field 'objectiveQuestionAnswerExit'");
    // Debounced, so rapid taps on exit deliver one delete call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.objective_question_answer_recycle_view, "field 'objectiveQuestionAnswerRecycleView'");
    target.objectiveQuestionAnswerRecycleView = finder.castView(view, R.id.objective_question_answer_recycle_view, "field 'objectiveQuestionAnswerRecycleView'");
    view = finder.findRequiredView(source, R.id.objective_question_answer_refresh, "field 'objectiveQuestionAnswerRefresh'");
    target.objectiveQuestionAnswerRefresh = finder.castView(view, R.id.objective_question_answer_refresh, "field 'objectiveQuestionAnswerRefresh'");
  }

  /**
   * Unlike the IntegralRankActivity binder, this one has no superclass binding to release.
   */
  @Override public void unbind(T target) {
    target.btSwitch = null;
    target.objectiveQuestionAnswerTopic = null;
    target.objectiveQuestionAnswerNum = null;
    target.objectiveQuestionAnswerExit = null;
    target.objectiveQuestionAnswerRecycleView = null;
    target.objectiveQuestionAnswerRefresh = null;
  }
}

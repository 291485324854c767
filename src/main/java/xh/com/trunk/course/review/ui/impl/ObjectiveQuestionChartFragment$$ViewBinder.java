/*
 * Binds the chart fragment's view fields by resource id and wires its exit button. bind looks up
 * each of the eight views with findRequiredView, casts it to the field's type and assigns it. It
 * then gives the exit view a debouncing click listener that calls delete on the fragment. unbind
 * sets the same eight fields back to null. The quoted field or method name in each call is only
 * the label ButterKnife puts in its error when a view is missing or has the wrong type.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.widget.BarChartView;

import xh.com.trunk.R;

public class ObjectiveQuestionChartFragment$$ViewBinder<T extends ObjectiveQuestionChartFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_switch, "field 'btSwitch'");
    target.btSwitch = finder.castView(view, R.id.bt_switch, "field 'btSwitch'");
    view = finder.findRequiredView(source, R.id.bar_chart, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.bar_chart, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.answerContent_ll, "field 'answerContentLayout'");
    target.answerContentLayout = finder.castView(view, R.id.answerContent_ll, "field 'answerContentLayout'");
    view = finder.findRequiredView(source, R.id.objective_question_answer_topic, "field 'objectiveQuestionAnswerTopic'");
    target.objectiveQuestionAnswerTopic = finder.castView(view, R.id.objective_question_answer_topic, "field 'objectiveQuestionAnswerTopic'");
    view = finder.findRequiredView(source, R.id.objective_question_answer_num, "field 'objectiveQuestionAnswerNum'");
    target.objectiveQuestionAnswerNum = finder.castView(view, R.id.objective_question_answer_num, "field 'objectiveQuestionAnswerNum'");
    view = finder.findRequiredView(source, R.id.btn_statistic_more, "field 'btnStatisticMore'");
    target.btnStatisticMore = finder.castView(view, R.id.btn_statistic_more, "field 'btnStatisticMore'");
    view = finder.findRequiredView(source, R.id.studentGrid_gv, "field 'studentGrid'");
    target.studentGrid = finder.castView(view, R.id.studentGrid_gv, "field 'studentGrid'");
    view = finder.findRequiredView(source, R.id.objective_question_answer_refresh, "field 'objectiveQuestionAnswerRefresh'");
    target.objectiveQuestionAnswerRefresh = finder.castView(view, R.id.objective_question_answer_refresh, "field 'objectiveQuestionAnswerRefresh'");
    // The exit view is not stored in a field. It is looked up only to receive the listener, so a
    // missing view still fails here just like the bound fields.
    view = finder.findRequiredView(source, R.id.objective_question_answer_exit, "method 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the exit view.
   */
  @Override public void unbind(T target) {
    target.btSwitch = null;
    target.mChart = null;
    target.answerContentLayout = null;
    target.objectiveQuestionAnswerTopic = null;
    target.objectiveQuestionAnswerNum = null;
    target.btnStatisticMore = null;
    target.studentGrid = null;
    target.objectiveQuestionAnswerRefresh = null;
  }
}

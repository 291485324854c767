/*
 * Binds a StatisticsHolder's six fields to the views in its row layout and clears them again on
 * unbind. bind finds each view by id, then casts it to the field's declared type: TextView,
 * LinearLayout or ImageView. If an id is missing or its view has another type, binding fails with
 * the quoted field name.
 */
package xh.com.trunk.course.review.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import xh.com.trunk.R;

public class ObjectiveQuestionStatisticsAdapter$StatisticsHolder$$ViewBinder<T extends ObjectiveQuestionStatisticsAdapter.StatisticsHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each find and cast pair must succeed before the next one runs, so the first missing id ends
    // binding with that field's name in the error.
    view = finder.findRequiredView(source, R.id.item_obj_question_statistics_position, "field 'itemObjQuestionStatisticsPosition'");
    target.itemObjQuestionStatisticsPosition = finder.castView(view, R.id.item_obj_question_statistics_position, "field 'itemObjQuestionStatisticsPosition'");
    view = finder.findRequiredView(source, R.id.item_obj_question_statistics_topic_num_commit, "field 'itemObjQuestionStatisticsTopicNumCommit'");
    target.itemObjQuestionStatisticsTopicNumCommit = finder.castView(view, R.id.item_obj_question_statistics_topic_num_commit, "field 'itemObjQuestionStatisticsTopicNumCommit'");
    view = finder.findRequiredView(source, R.id.item_obj_question_statistics_topic_num_all, "field 'itemObjQuestionStatisticsTopicNumAll'");
    target.itemObjQuestionStatisticsTopicNumAll = finder.castView(view, R.id.item_obj_question_statistics_topic_num_all, "field 'itemObjQuestionStatisticsTopicNumAll'");
    view = finder.findRequiredView(source, R.id.item_obj_question_statistics_layout, "field 'itemObjQuestionStatisticsLayout'");
    target.itemObjQuestionStatisticsLayout = finder.castView(view, R.id.item_obj_question_statistics_layout, "field 'itemObjQuestionStatisticsLayout'");
    view = finder.findRequiredView(source, R.id.item_obj_question_statistics_next_iv, "field 'itemObjQuestionStatisticsNextIv'");
    target.itemObjQuestionStatisticsNextIv = finder.castView(view, R.id.item_obj_question_statistics_next_iv, "field 'itemObjQuestionStatisticsNextIv'");
    // The id commit_rate_ll differs from the field name commitRateLayout, so a search by field
    // name will not turn up this id.
    view = finder.findRequiredView(source, R.id.commit_rate_ll, "field 'commitRateLayout'");
    target.commitRateLayout = finder.castView(view, R.id.commit_rate_ll, "field 'commitRateLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the six fields that bind set, leaving the holder with no view references.
    target.itemObjQuestionStatisticsPosition = null;
    target.itemObjQuestionStatisticsTopicNumCommit = null;
    target.itemObjQuestionStatisticsTopicNumAll = null;
    target.itemObjQuestionStatisticsLayout = null;
    target.itemObjQuestionStatisticsNextIv = null;
    target.commitRateLayout = null;
  }
}

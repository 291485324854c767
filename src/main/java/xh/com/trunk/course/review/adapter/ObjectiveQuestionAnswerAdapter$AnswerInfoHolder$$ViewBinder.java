/*
 * Binds an AnswerInfoHolder to the three views in its item layout. bind looks up each id in the
 * source through the ButterKnife finder, casts the view to the field's type and stores it, and
 * unbind clears the same three fields. The quoted field names appear in the finder's error when a
 * view is missing or has another type.
 */
package xh.com.trunk.course.review.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xh.common.widget.footerview.NoScrollGridview;

import xh.com.trunk.R;

public class ObjectiveQuestionAnswerAdapter$AnswerInfoHolder$$ViewBinder<T extends ObjectiveQuestionAnswerAdapter.AnswerInfoHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when an id is absent, so a layout lacking
    // any of these ids stops binding at that step.
    view = finder.findRequiredView(source, R.id.item_answer_scale_tv, "field 'itemAnswerScaleTv'");
    target.itemAnswerScaleTv = finder.castView(view, R.id.item_answer_scale_tv, "field 'itemAnswerScaleTv'");
    view = finder.findRequiredView(source, R.id.item_answer_content_tv, "field 'itemAnswerContentTv'");
    target.itemAnswerContentTv = finder.castView(view, R.id.item_answer_content_tv, "field 'itemAnswerContentTv'");
    view = finder.findRequiredView(source, R.id.item_answer_username_grid, "field 'itemAnswerUsernameGrid'");
    target.itemAnswerUsernameGrid = finder.castView(view, R.id.item_answer_username_grid, "field 'itemAnswerUsernameGrid'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the holder keeps no view references, and these fields must not be used until
    // bind runs again.
    target.itemAnswerScaleTv = null;
    target.itemAnswerContentTv = null;
    target.itemAnswerUsernameGrid = null;
  }
}

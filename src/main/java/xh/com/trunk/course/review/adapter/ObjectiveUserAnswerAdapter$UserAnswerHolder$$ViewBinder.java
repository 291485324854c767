/*
 * Binds UserAnswerHolder's two TextViews to the topic and content ids in its row layout, failing
 * with the quoted field name when a view is missing. unbind clears both fields.
 */
package xh.com.trunk.course.review.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import xh.com.trunk.R;

public class ObjectiveUserAnswerAdapter$UserAnswerHolder$$ViewBinder<T extends ObjectiveUserAnswerAdapter.UserAnswerHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.obj_user_answer_topic_tv, "field 'objUserAnswerTopicTv'");
    target.objUserAnswerTopicTv = finder.castView(view, R.id.obj_user_answer_topic_tv, "field 'objUserAnswerTopicTv'");
    view = finder.findRequiredView(source, R.id.obj_user_answer_content_tv, "field 'objUserAnswerContentTv'");
    target.objUserAnswerContentTv = finder.castView(view, R.id.obj_user_answer_content_tv, "field 'objUserAnswerContentTv'");
  }

  @Override
  public void unbind(T target) {
    // Clears the two references set in bind so the holder no longer holds the row's views.
    target.objUserAnswerTopicTv = null;
    target.objUserAnswerContentTv = null;
  }
}

/*
 * Fills the four view fields of a QuestionObjectiveFragment from its layout and clears them again.
 * bind looks up each id in the source with findRequiredView, which fails with the quoted field
 * description when the id is missing, then casts the view to the field's declared type. unbind
 * sets the same four fields back to null so the fragment no longer holds its views.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.xh.common.widget.footerview.SwitchView;

import xh.com.trunk.R;

public class QuestionObjectiveFragment$$ViewBinder<T extends QuestionObjectiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_list, "field 'layoutContentList'");
    target.layoutContentList = finder.castView(view, R.id.content_list, "field 'layoutContentList'");
    view = finder.findRequiredView(source, R.id.switch_sighStatus, "field 'switchSighStatus'");
    target.switchSighStatus = finder.castView(view, R.id.switch_sighStatus, "field 'switchSighStatus'");
    view = finder.findRequiredView(source, R.id.switch_answerStatus, "field 'switchAnswerStatus'");
    target.switchAnswerStatus = finder.castView(view, R.id.switch_answerStatus, "field 'switchAnswerStatus'");
    view = finder.findRequiredView(source, R.id.switch_publishStatus, "field 'switchPublishStatus'");
    target.switchPublishStatus = finder.castView(view, R.id.switch_publishStatus, "field 'switchPublishStatus'");
  }

  @Override
  public void unbind(T target) {
    target.layoutContentList = null;
    target.switchSighStatus = null;
    target.switchAnswerStatus = null;
    target.switchPublishStatus = null;
  }
}

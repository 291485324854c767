/*
 * Binds the two views that QuestionPptFragment uses, its drag-aware list and its add-question
 * layout, onto the fragment's fields and clears them again on unbind. findRequiredView fails if
 * either id is missing from the inflated layout.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.xh.common.widget.CunsumDrag;

import xh.com.trunk.R;

public class QuestionPptFragment$$ViewBinder<T extends QuestionPptFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pptList, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.pptList, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.layout_add, "field 'addTopic'");
    target.addTopic = finder.castView(view, R.id.layout_add, "field 'addTopic'");
  }

  /**
   * Clears both view references so the fragment stops holding its views after they are torn down.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.addTopic = null;
  }
}

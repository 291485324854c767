/*
 * Binds the fragment's seven view fields to views looked up by resource id in the inflated layout,
 * and clears them again on unbind. For each field, bind first finds the required view, then casts
 * it to the field's declared type. unbind nulls the same seven fields, so the fragment keeps no
 * view references after its view is torn down.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;

import butterknife.ButterKnife;

import xh.com.trunk.R;

public class QuestionSubjectiveWorkListFragment$$ViewBinder<T extends QuestionSubjectiveWorkListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is what the finder reports in its error if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.course_work_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.course_work_list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.course_work_list_view_grid, "field 'listViewGrid'");
    target.listViewGrid = finder.castView(view, R.id.course_work_list_view_grid, "field 'listViewGrid'");
    view = finder.findRequiredView(source, R.id.btn_expand, "field 'btnExpand'");
    target.btnExpand = finder.castView(view, R.id.btn_expand, "field 'btnExpand'");
    view = finder.findRequiredView(source, R.id.btn_shrink, "field 'btnShrink'");
    target.btnShrink = finder.castView(view, R.id.btn_shrink, "field 'btnShrink'");
    view = finder.findRequiredView(source, R.id.btn_container, "field 'btnContainer'");
    target.btnContainer = finder.castView(view, R.id.btn_container, "field 'btnContainer'");
    view = finder.findRequiredView(source, R.id.board_content_layout, "field 'boardContentLayout'");
    target.boardContentLayout = finder.castView(view, R.id.board_content_layout, "field 'boardContentLayout'");
    view = finder.findRequiredView(source, R.id.none_tip, "field 'noneTip'");
    target.noneTip = finder.castView(view, R.id.none_tip, "field 'noneTip'");
  }

  @Override
  public void unbind(T target) {
    // This clears exactly the fields assigned in bind, so a field added there must also be cleared
    // here.
    target.listView = null;
    target.listViewGrid = null;
    target.btnExpand = null;
    target.btnShrink = null;
    target.btnContainer = null;
    target.boardContentLayout = null;
    target.noneTip = null;
  }
}

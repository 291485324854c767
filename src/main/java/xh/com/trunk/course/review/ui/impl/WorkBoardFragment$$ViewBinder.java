/*
 * Binds the work board fragment's two buttons, its operate layout and its list view into the
 * fragment's fields, and nulls them again on unbind. Unlike the activity binder, it implements the
 * ViewBinder interface directly, so there is no base binding to run first. Each button gets a
 * debounced click listener that calls showUserName or hideUserName on the fragment.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import xh.com.trunk.R;

public class WorkBoardFragment$$ViewBinder<T extends WorkBoardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so the
    // layout must define every id bound here.
    view = finder.findRequiredView(source, R.id.work_board_show_username, "field 'workBoardShowUsername' and method 'showUserName'");
    target.workBoardShowUsername = finder.castView(view, R.id.work_board_show_username, "field 'workBoardShowUsername'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showUserName();
      }
    });
    view = finder.findRequiredView(source, R.id.work_board_hide_username, "field 'workBoardHideUsername' and method 'hideUserName'");
    target.workBoardHideUsername = finder.castView(view, R.id.work_board_hide_username, "field 'workBoardHideUsername'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hideUserName();
      }
    });
    view = finder.findRequiredView(source, R.id.work_board_operate_layout, "field 'workBoardOperateLayout'");
    target.workBoardOperateLayout = finder.castView(view, R.id.work_board_operate_layout, "field 'workBoardOperateLayout'");
    view = finder.findRequiredView(source, R.id.work_board_recycle_view, "field 'workBoardRecycleView'");
    target.workBoardRecycleView = finder.castView(view, R.id.work_board_recycle_view, "field 'workBoardRecycleView'");
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views and still refer to the
    // fragment.
    target.workBoardShowUsername = null;
    target.workBoardHideUsername = null;
    target.workBoardOperateLayout = null;
    target.workBoardRecycleView = null;
  }
}

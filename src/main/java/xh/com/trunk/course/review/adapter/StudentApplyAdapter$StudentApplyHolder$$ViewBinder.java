/*
 * A ButterKnife ViewBinder for StudentApplyAdapter.StudentApplyHolder. bind finds each of the
 * holder's six views by id in source, casts it and assigns it to the matching field. unbind sets
 * the same six fields back to null.
 */
package xh.com.trunk.course.review.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import xh.com.trunk.R;

public class StudentApplyAdapter$StudentApplyHolder$$ViewBinder<T extends xh.com.trunk.course.review.adapter.StudentApplyAdapter.StudentApplyHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_stud_apply_name_tv, "field 'itemStudApplyNameTv'");
    target.itemStudApplyNameTv = finder.castView(view, R.id.item_stud_apply_name_tv, "field 'itemStudApplyNameTv'");
    view = finder.findRequiredView(source, R.id.item_stud_apply_school_tv, "field 'itemStudApplySchoolTv'");
    target.itemStudApplySchoolTv = finder.castView(view, R.id.item_stud_apply_school_tv, "field 'itemStudApplySchoolTv'");
    view = finder.findRequiredView(source, R.id.item_stud_apply_ignore_btn, "field 'itemStudApplyIgnoreBtn'");
    target.itemStudApplyIgnoreBtn = finder.castView(view, R.id.item_stud_apply_ignore_btn, "field 'itemStudApplyIgnoreBtn'");
    view = finder.findRequiredView(source, R.id.item_stud_apply_pass_btn, "field 'itemStudApplyPassBtn'");
    target.itemStudApplyPassBtn = finder.castView(view, R.id.item_stud_apply_pass_btn, "field 'itemStudApplyPassBtn'");
    view = finder.findRequiredView(source, R.id.item_stud_apply_un_handle_layout, "field 'itemStudApplyUnHandleLayout'");
    target.itemStudApplyUnHandleLayout = finder.castView(view, R.id.item_stud_apply_un_handle_layout, "field 'itemStudApplyUnHandleLayout'");
    view = finder.findRequiredView(source, R.id.item_stud_apply_status_tv, "field 'itemStudApplyStatusTv'");
    target.itemStudApplyStatusTv = finder.castView(view, R.id.item_stud_apply_status_tv, "field 'itemStudApplyStatusTv'");
  }

  @Override
  public void unbind(T target) {
    target.itemStudApplyNameTv = null;
    target.itemStudApplySchoolTv = null;
    target.itemStudApplyIgnoreBtn = null;
    target.itemStudApplyPassBtn = null;
    target.itemStudApplyUnHandleLayout = null;
    target.itemStudApplyStatusTv = null;
  }
}

/*
 * Connects the divide-grade activity's button, list, row and text fields to views in its layout,
 * and clears them again on unbind.
 */
package xh.com.trunk.tabfour.ui.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xh.common.widget.NextLineLinearlayout;

import xh.com.trunk.R;

public class DivideGradeActivity$$ViewBinder<T extends DivideGradeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each view is looked up by id and then cast to the field's type. The string names the field
    // in the error ButterKnife raises if the view is missing or has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.divider_back, "field 'tvBack'");
    target.tvBack = (Button) finder.castView(view, R.id.divider_back, "field 'tvBack'");
    view = (View) finder.findRequiredView(source, R.id.divider_submit, "field 'tvSubmit'");
    target.tvSubmit = (Button) finder.castView(view, R.id.divider_submit, "field 'tvSubmit'");
    view = (View) finder.findRequiredView(source, R.id.recycler_names, "field 'recyclerNames'");
    target.recyclerNames = (RecyclerView) finder.castView(view, R.id.recycler_names, "field 'recyclerNames'");
    view = (View) finder.findRequiredView(source, R.id.ll_nextline, "field 'nextLineLinearlayout'");
    target.nextLineLinearlayout = (NextLineLinearlayout) finder.castView(view, R.id.ll_nextline, "field 'nextLineLinearlayout'");
    view = (View) finder.findRequiredView(source, R.id.dividerName, "field 'dividerName'");
    target.dividerName = (TextView) finder.castView(view, R.id.dividerName, "field 'dividerName'");
    view = (View) finder.findRequiredView(source, R.id.dividerSchoolName, "field 'dividerSchoolName'");
    target.dividerSchoolName = (TextView) finder.castView(view, R.id.dividerSchoolName, "field 'dividerSchoolName'");
  }

  @Override
  public void unbind(T target) {
    target.tvBack = null;
    target.tvSubmit = null;
    target.recyclerNames = null;
    target.nextLineLinearlayout = null;
    target.dividerName = null;
    target.dividerSchoolName = null;
  }
}

/*
 * Wires a ChangeNickNameDialog to its layout: bind looks up the name input and both buttons by id
 * and stores them in the dialog's package-private fields. Clicks on cancel and confirm both go to
 * the dialog's single onClick, which tells them apart by view id. unbind clears the three fields
 * again.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

@SuppressWarnings("all")
public class ChangeNickNameDialog$$ViewBinder<T extends com.xh.common.widget.ChangeNickNameDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the inflated
    // layout must contain all three views.
    view = finder.findRequiredView(source, R.id.dialog_change_name, "field 'dialogChangeName'");
    target.dialogChangeName = finder.castView(view, R.id.dialog_change_name, "field 'dialogChangeName'");
    view = finder.findRequiredView(source, R.id.dialog_cancel, "field 'dialogCancel' and method 'onClick'");
    target.dialogCancel = finder.castView(view, R.id.dialog_cancel, "field 'dialogCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_sure, "field 'dialogSure' and method 'onClick'");
    target.dialogSure = finder.castView(view, R.id.dialog_sure, "field 'dialogSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.dialogChangeName = null;
    target.dialogCancel = null;
    target.dialogSure = null;
  }
}

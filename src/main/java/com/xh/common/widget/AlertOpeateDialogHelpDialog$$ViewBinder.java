/*
 * Binds AlertOpeateDialogHelpDialog's single confirm view by id and attaches a Butterknife
 * debounced click listener that calls sure(); unbind() clears the field but leaves the listener on
 * the view.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class AlertOpeateDialogHelpDialog$$ViewBinder<T extends AlertOpeateDialogHelpDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_opreate_ppt_help_sure, "field 'dialogOpreatePptHelpSure' and method 'sure'");
    target.dialogOpreatePptHelpSure = finder.castView(view, R.id.dialog_opreate_ppt_help_sure, "field 'dialogOpreatePptHelpSure'");
    // Attaching this listener also makes the view clickable, which is why the dialog disables
    // clicks only after binding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.sure();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.dialogOpreatePptHelpSure = null;
  }
}

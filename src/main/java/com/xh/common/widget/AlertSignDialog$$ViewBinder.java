/*
 * Connects the sign reminder dialog to its layout: bind finds the content, title, error-code and
 * confirm views by id, fails with an error naming the field if any is absent, and stores each in
 * the target. Only the confirm view gets a listener, which calls sure() and is debounced so rapid
 * repeat taps are ignored. unbind sets all four fields back to null.
 */
package com.xh.common.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class AlertSignDialog$$ViewBinder<T extends AlertSignDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_sign_content, "field 'dialogSignContent'");
    target.dialogSignContent = finder.castView(view, R.id.dialog_sign_content, "field 'dialogSignContent'");
    view = finder.findRequiredView(source, R.id.dialog_sign_title, "field 'dialogSignTitle'");
    target.dialogSignTitle = finder.castView(view, R.id.dialog_sign_title, "field 'dialogSignTitle'");
    view = finder.findRequiredView(source, R.id.dialog_sign_error_code, "field 'dialogSignErrorCode'");
    target.dialogSignErrorCode = finder.castView(view, R.id.dialog_sign_error_code, "field 'dialogSignErrorCode'");
    // The description names both the field and the method, since this view also drives sure().
    view = finder.findRequiredView(source, R.id.dialog_alert_sign_sure, "field 'dialogAlertSignSure' and method 'sure'");
    target.dialogAlertSignSure = finder.castView(view, R.id.dialog_alert_sign_sure, "field 'dialogAlertSignSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.sure();
      }
    });
  }

  @Override public void unbind(T target) {
    target.dialogSignContent = null;
    target.dialogSignTitle = null;
    target.dialogSignErrorCode = null;
    target.dialogAlertSignSure = null;
  }
}

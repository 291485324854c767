/*
 * Connects the sign handling dialog to its layout: bind looks up seven views by id, casts each to
 * its field's type and stores it in the target, failing with an error naming the field if an id is
 * absent. Three of them also get debounced click listeners: the text cancel button calls
 * backCancel(), the confirm button calls submit(), and the close icon calls dismissCancel().
 */
package com.xh.common.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class AlertSignHandleDialog$$ViewBinder<T extends AlertSignHandleDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names are used exactly as the target declares them, so they must match its spelling.
    view = finder.findRequiredView(source, R.id.dialog_alert_sign_handle_title, "field 'didialogAlertSignHandleTitle'");
    target.didialogAlertSignHandleTitle = finder.castView(view, R.id.dialog_alert_sign_handle_title, "field 'didialogAlertSignHandleTitle'");
    view = finder.findRequiredView(source, R.id.dialog_alert_sign_handle_content, "field 'dialogAlertSignHandleContent'");
    target.dialogAlertSignHandleContent = finder.castView(view, R.id.dialog_alert_sign_handle_content, "field 'dialogAlertSignHandleContent'");
    view = finder.findRequiredView(source, R.id.dialog_alert_sign_handle_error_code, "field 'dialogAlertSignHandleErrorCode'");
    target.dialogAlertSignHandleErrorCode = finder.castView(view, R.id.dialog_alert_sign_handle_error_code, "field 'dialogAlertSignHandleErrorCode'");
    // The text cancel button and the close icon have separate ids and handlers, though both
    // handlers dismiss the dialog in the target.
    view = finder.findRequiredView(source, R.id.dialog_alert_sign_handle_cancel, "field 'dialogAlertSignHandleCancel' and method 'backCancel'");
    target.dialogAlertSignHandleCancel = finder.castView(view, R.id.dialog_alert_sign_handle_cancel, "field 'dialogAlertSignHandleCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.backCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_alert_sign_handle_sure, "field 'dialogAlerSignHandleSure' and method 'submit'");
    target.dialogAlerSignHandleSure = finder.castView(view, R.id.dialog_alert_sign_handle_sure, "field 'dialogAlerSignHandleSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.submit();
      }
    });
    // The red sign text is bound without a click handler.
    view = finder.findRequiredView(source, R.id.dialog_alert_sign_handle_red_sign, "field 'dialogAlertSignHandleRedSign'");
    target.dialogAlertSignHandleRedSign = finder.castView(view, R.id.dialog_alert_sign_handle_red_sign, "field 'dialogAlertSignHandleRedSign'");
    view = finder.findRequiredView(source, R.id.dialog_sign_handle_cancel, "field 'dialogSignHandleCancel' and method 'dismissCancel'");
    target.dialogSignHandleCancel = finder.castView(view, R.id.dialog_sign_handle_cancel, "field 'dialogSignHandleCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.dismissCancel();
      }
    });
  }

  /**
   * Only the fields are cleared; the views keep their click listeners, which still point at the
   * target.
   */
  @Override public void unbind(T target) {
    target.didialogAlertSignHandleTitle = null;
    target.dialogAlertSignHandleContent = null;
    target.dialogAlertSignHandleErrorCode = null;
    target.dialogAlertSignHandleCancel = null;
    target.dialogAlerSignHandleSure = null;
    target.dialogAlertSignHandleRedSign = null;
    target.dialogSignHandleCancel = null;
  }
}

/*
 * Connects AlertInschoolHandleDialog's title and three action views to the dialog's layout. bind()
 * finds each required view by id and stores it on the target. It attaches a Butterknife debounced
 * click listener to the retry, emergency and sign views that calls retry, emegency and sign
 * respectively. unbind() nulls the four field references and leaves the listeners in place.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class AlertInschoolHandleDialog$$ViewBinder<T extends AlertInschoolHandleDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title only gets a field; it has no click handler.
    view = finder.findRequiredView(source, R.id.dialog_alert_inschool_handle_title, "field 'dialogAlertInschoolHandleTitle'");
    target.dialogAlertInschoolHandleTitle = finder.castView(view, R.id.dialog_alert_inschool_handle_title, "field 'dialogAlertInschoolHandleTitle'");
    view = finder.findRequiredView(source, R.id.dialog_alert_inschool_handle_retry, "field 'dialogAlertInschoolHandleRetry' and method 'retry'");
    target.dialogAlertInschoolHandleRetry = finder.castView(view, R.id.dialog_alert_inschool_handle_retry, "field 'dialogAlertInschoolHandleRetry'");
    // Debouncing means quick repeated taps reach retry once, so the dismiss inside it does not run
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.retry();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_alert_inschool_handle_emegency, "field 'dialogAlertInschoolHandleEmegency' and method 'emegency'");
    target.dialogAlertInschoolHandleEmegency = finder.castView(view, R.id.dialog_alert_inschool_handle_emegency, "field 'dialogAlertInschoolHandleEmegency'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.emegency();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_alert_inschool_handle_sign, "field 'dialogAlertInschoolHandleSign' and method 'sign'");
    target.dialogAlertInschoolHandleSign = finder.castView(view, R.id.dialog_alert_inschool_handle_sign, "field 'dialogAlertInschoolHandleSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.sign();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this, any target code that uses these fields needs a fresh bind.
    target.dialogAlertInschoolHandleTitle = null;
    target.dialogAlertInschoolHandleRetry = null;
    target.dialogAlertInschoolHandleEmegency = null;
    target.dialogAlertInschoolHandleSign = null;
  }
}

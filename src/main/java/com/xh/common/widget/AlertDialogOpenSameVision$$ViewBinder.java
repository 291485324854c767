/*
 * Wires AlertDialogOpenSameVision's fields and click handlers to views found in a given source.
 * bind() looks up each required view by id, casts it to the field's type and stores it on the
 * target. For the cancel, confirm and never-show views it also installs a Butterknife debounced
 * listener that calls backCancel, submit or checkSameVisionStatus. unbind() clears the seven field
 * references but leaves the listeners on the views.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class AlertDialogOpenSameVision$$ViewBinder<T extends AlertDialogOpenSameVision> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup, so every field assignment and listener must use the view
    // from the lookup just before it.
    View view;
    // The description string names the field, and where present the method, for the error
    // Butterknife reports when the id is not found in the source.
    view = finder.findRequiredView(source, R.id.dialog_alert_same_vision_title, "field 'didialogSameVisionTitle'");
    target.didialogSameVisionTitle = finder.castView(view, R.id.dialog_alert_same_vision_title, "field 'didialogSameVisionTitle'");
    view = finder.findRequiredView(source, R.id.dialog_alert_same_vision_content, "field 'dialogAlertSameVisionContent'");
    target.dialogAlertSameVisionContent = finder.castView(view, R.id.dialog_alert_same_vision_content, "field 'dialogAlertSameVisionContent'");
    view = finder.findRequiredView(source, R.id.dialog_alert_same_visison_cancel, "field 'dialogAlertSameVisionCancel' and method 'backCancel'");
    target.dialogAlertSameVisionCancel = finder.castView(view, R.id.dialog_alert_same_visison_cancel, "field 'dialogAlertSameVisionCancel'");
    // The debounced listener lets a burst of taps reach backCancel once rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.backCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_alert_same_vision_sure, "field 'dialogAlerSameVisionSure' and method 'submit'");
    target.dialogAlerSameVisionSure = finder.castView(view, R.id.dialog_alert_same_vision_sure, "field 'dialogAlerSameVisionSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.submit();
      }
    });
    // The never-show row is a LinearLayout, and its click toggles the checkbox state kept in the
    // dialog.
    view = finder.findRequiredView(source, R.id.dialog_alert_same_vision_never_show, "field 'dialogAlerSameVisionNeverShow' and method 'checkSameVisionStatus'");
    target.dialogAlerSameVisionNeverShow = finder.castView(view, R.id.dialog_alert_same_vision_never_show, "field 'dialogAlerSameVisionNeverShow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.checkSameVisionStatus();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_alert_same_vision_check_img, "field 'dialogAlerSameVisionCheckImg'");
    target.dialogAlerSameVisionCheckImg = finder.castView(view, R.id.dialog_alert_same_vision_check_img, "field 'dialogAlerSameVisionCheckImg'");
    view = finder.findRequiredView(source, R.id.dialog_alert_same_vision_unsign, "field 'dialogAlertSameVisionUnsign'");
    target.dialogAlertSameVisionUnsign = finder.castView(view, R.id.dialog_alert_same_vision_unsign, "field 'dialogAlertSameVisionUnsign'");
  }

  @Override
  public void unbind(T target) {
    // With the fields nulled, any later code on this target that touches them fails until bind
    // runs again.
    target.didialogSameVisionTitle = null;
    target.dialogAlertSameVisionContent = null;
    target.dialogAlertSameVisionCancel = null;
    target.dialogAlerSameVisionSure = null;
    target.dialogAlerSameVisionNeverShow = null;
    target.dialogAlerSameVisionCheckImg = null;
    target.dialogAlertSameVisionUnsign = null;
  }
}

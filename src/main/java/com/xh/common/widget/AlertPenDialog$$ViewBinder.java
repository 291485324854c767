/*
 * Wires the pen dialog's confirm view to its target: bind looks up the required view by id, stores
 * it in the target's field and sends debounced clicks to sure(). unbind clears that field again.
 */
package com.xh.common.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class AlertPenDialog$$ViewBinder<T extends AlertPenDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_pen_sure, "field 'dialogPenSure' and method 'sure'");
    target.dialogPenSure = finder.castView(view, R.id.dialog_pen_sure, "field 'dialogPenSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.sure();
      }
    });
  }

  @Override public void unbind(T target) {
    target.dialogPenSure = null;
  }
}

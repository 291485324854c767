/*
 * Binds ZoomImageCheckDialog's check_image and zoom_image layouts and its btn_pos button to its
 * fields and click methods. Each id is looked up with findRequiredView, which fails binding if the
 * view is missing. The view is then cast to the field's type and given a DebouncingOnClickListener
 * that ignores a click arriving right after another. unbind nulls the three fields so the dialog
 * stops holding those views.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class ZoomImageCheckDialog$$ViewBinder<T extends ZoomImageCheckDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_image, "field 'checkImage' and method 'checkImage'");
    target.checkImage = finder.<LinearLayout>castView(view, R.id.check_image, "field 'checkImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.checkImage();
      }
    });
    view = finder.findRequiredView(source, R.id.zoom_image, "field 'zoomImage' and method 'zoomImage'");
    target.zoomImage = finder.<LinearLayout>castView(view, R.id.zoom_image, "field 'zoomImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.zoomImage();
      }
    });
    // btn_pos is bound to both the field and the method named close, which dismisses the dialog.
    view = finder.findRequiredView(source, R.id.btn_pos, "field 'close' and method 'close'");
    target.close = finder.<Button>castView(view, R.id.btn_pos, "field 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.close();
      }
    });
  }

  @Override public void unbind(T target) {
    target.checkImage = null;
    target.zoomImage = null;
    target.close = null;
  }
}

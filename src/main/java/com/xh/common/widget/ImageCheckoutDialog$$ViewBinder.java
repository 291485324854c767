/*
 * Connects ImageCheckoutDialog's imageText field to the image_text view in source, and makes
 * debounced clicks on that view call check(). unbind clears the field only; the listener stays on
 * the view.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class ImageCheckoutDialog$$ViewBinder<T extends ImageCheckoutDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_text, "field 'imageText' and method 'check'");
    target.imageText = finder.castView(view, R.id.image_text, "field 'imageText'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.check();
      }
    });
  }

  @Override public void unbind(T target) {
    target.imageText = null;
  }
}

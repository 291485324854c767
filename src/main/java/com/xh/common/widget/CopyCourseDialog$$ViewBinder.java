/*
 * Binds a CopyCourseDialog to its layout: the three text views are looked up and stored in the
 * dialog's fields. The submit and back buttons only get debounced click listeners that call the
 * matching dialog methods. Because the buttons are not kept in fields, unbind has only the three
 * text views to clear.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.view.R;

@SuppressWarnings("all")
public class CopyCourseDialog$$ViewBinder<T extends com.xh.common.widget.CopyCourseDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This id comes from com.xh.view.R while every other id here comes from xh.com.trunk.R, so
    // both resource classes must name views in the same layout.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.title1, "field 'title1'");
    target.title1 = finder.castView(view, xh.com.trunk.R.id.title1, "field 'title1'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.title2, "field 'title2'");
    target.title2 = finder.castView(view, xh.com.trunk.R.id.title2, "field 'title2'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, xh.com.trunk.R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.title1 = null;
    target.title2 = null;
  }
}

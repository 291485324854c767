/*
 * Binds a DeleteTipicDialog to its layout: four text views are found and stored in the dialog's
 * fields. The submit and back buttons get debounced listeners that call the matching dialog
 * methods. unbind clears only the four stored views, since the buttons are never kept.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.view.R;

@SuppressWarnings("all")
public class DeleteTipicDialog$$ViewBinder<T extends com.xh.common.widget.DeleteTipicDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // title resolves through com.xh.view.R and the rest through xh.com.trunk.R. findRequiredView
    // fails with the quoted description if any id is missing from the inflated layout.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.task, "field 'task'");
    target.task = finder.castView(view, xh.com.trunk.R.id.task, "field 'task'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.room, "field 'room'");
    target.room = finder.castView(view, xh.com.trunk.R.id.room, "field 'room'");
    // The layout id is course, but the field it fills is coursetitle.
    view = finder.findRequiredView(source, xh.com.trunk.R.id.course, "field 'coursetitle'");
    target.coursetitle = finder.castView(view, xh.com.trunk.R.id.course, "field 'coursetitle'");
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
    target.task = null;
    target.room = null;
    target.coursetitle = null;
  }
}

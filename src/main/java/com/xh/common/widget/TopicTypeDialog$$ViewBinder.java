/*
 * Wires the four type buttons of TopicTypeDialog to its none, input, image and audio methods. Each
 * view is looked up with findRequiredView, which fails binding if the id is missing from the
 * layout. Each view then gets a DebouncingOnClickListener that drops a click arriving right after
 * another one. No fields are bound, so unbind has nothing to clear.
 */
package com.xh.common.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.view.R;

public class TopicTypeDialog$$ViewBinder<T extends TopicTypeDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.none, "method 'none'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.none();
      }
    });
    view = finder.findRequiredView(source, xh.com.trunk.R.id.input, "method 'input'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.input();
      }
    });
    view = finder.findRequiredView(source, R.id.image, "method 'image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.image();
      }
    });
    view = finder.findRequiredView(source, xh.com.trunk.R.id.audio, "method 'audio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.audio();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}

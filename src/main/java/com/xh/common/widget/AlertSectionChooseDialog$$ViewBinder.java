/*
 * Connects the subject-choosing dialog to its layout: bind looks up the title, wheel, cancel and
 * commit views by id and stores them in the target's fields, failing with an error that names the
 * field if one is missing. Cancel and commit get debounced listeners that call cancel() and
 * submit(). unbind only clears the four fields and leaves the listeners on the views.
 */
package com.xh.common.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class AlertSectionChooseDialog$$ViewBinder<T extends AlertSectionChooseDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section_title, "field 'sectionTitle'");
    target.sectionTitle = finder.castView(view, R.id.section_title, "field 'sectionTitle'");
    view = finder.findRequiredView(source, R.id.wheelView, "field 'wheelView'");
    target.wheelView = finder.castView(view, R.id.wheelView, "field 'wheelView'");
    view = finder.findRequiredView(source, R.id.section_cancel, "field 'sectionCancel' and method 'cancel'");
    target.sectionCancel = finder.castView(view, R.id.section_cancel, "field 'sectionCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.cancel();
      }
    });
    // Commit taps go to submit(), which checks the chosen position before reporting it.
    view = finder.findRequiredView(source, R.id.section_commit, "field 'sectionCommit' and method 'submit'");
    target.sectionCommit = finder.castView(view, R.id.section_commit, "field 'sectionCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.sectionTitle = null;
    target.wheelView = null;
    target.sectionCancel = null;
    target.sectionCommit = null;
  }
}

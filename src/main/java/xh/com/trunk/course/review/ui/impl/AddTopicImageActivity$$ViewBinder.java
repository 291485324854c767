/*
 * ButterKnife binder for AddTopicImageActivity. After the base binder runs, it fetches every
 * required view by id into the activity's fields. It attaches debounced click handlers only to
 * image_back, edit, submit and the net-bad icon, which call back(), setEdit(), setSubmit() and
 * setNetBad(). unbind() calls the superclass and then nulls every field it bound.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class AddTopicImageActivity$$ViewBinder<T extends xh.com.trunk.course.review.ui.impl.AddTopicImageActivity> extends com.xh.common.base.AbstractWsBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The arrows, add button, pager and container get no listener here; they are only stored for
    // the presenter to use.
    view = finder.findRequiredView(source, R.id.next_right, "field 'right'");
    target.right = finder.castView(view, R.id.next_right, "field 'right'");
    view = finder.findRequiredView(source, R.id.next_left, "field 'left'");
    target.left = finder.castView(view, R.id.next_left, "field 'left'");
    view = finder.findRequiredView(source, R.id.add, "field 'addige'");
    target.addige = finder.castView(view, R.id.add, "field 'addige'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ll, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.ll, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageback' and method 'back'");
    target.imageback = finder.castView(view, R.id.image_back, "field 'imageback'");
    // The debounced listener drops a repeated click that arrives before the first is handled,
    // which keeps back() from running twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.edit, "field 'edit' and method 'setEdit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'setSubmit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // Clicks on submit route to setSubmit(), which uses the static status flag to start at most
    // one submit thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setSubmit();
      }
    });
    // This screen's net icon uses course_toolbar_net_bad, while the two other indicators use the
    // same toolbar_left ids as the audio screen.
    view = finder.findRequiredView(source, R.id.course_toolbar_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.course_toolbar_net_bad, "field 'netBad'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setNetBad();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_left_center_bad, "field 'centerBad'");
    target.centerBad = finder.castView(view, R.id.toolbar_left_center_bad, "field 'centerBad'");
    view = finder.findRequiredView(source, R.id.toolbar_left_box_bad, "field 'boxBad'");
    target.boxBad = finder.castView(view, R.id.toolbar_left_box_bad, "field 'boxBad'");
  }

  /**
   * Clears every bound field after the superclass unbinds, so the activity no longer holds the
   * views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.right = null;
    target.left = null;
    target.addige = null;
    target.viewPager = null;
    target.linearLayout = null;
    target.imageback = null;
    target.edit = null;
    target.submit = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}

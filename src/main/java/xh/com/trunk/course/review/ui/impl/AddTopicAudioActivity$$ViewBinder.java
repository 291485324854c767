/*
 * ButterKnife binder for AddTopicAudioActivity. bind() first lets the base activity binder run,
 * then looks up each required view by id, stores it in the matching activity field, and attaches
 * debounced click handlers that call the activity's course, play and net-bad methods. unbind()
 * clears every field it set, after the superclass has unbound its own.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class AddTopicAudioActivity$$ViewBinder<T extends xh.com.trunk.course.review.ui.impl.AddTopicAudioActivity> extends com.xh.common.base.AbstractWsBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Must run first, so fields declared in AbstractWsBaseActivity are bound before this
    // activity's own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the layout, so every id here must exist
    // in the activity's layout. The description string only appears in that error.
    view = finder.findRequiredView(source, R.id.course, "field 'course' and method 'cour'");
    target.course = finder.castView(view, R.id.course, "field 'course'");
    // The debouncing listener drops a repeated click that arrives before the first one has been
    // handled, so cour() does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.cour();
      }
    });
    view = finder.findRequiredView(source, R.id.recorder_time, "field 'itime'");
    target.itime = finder.castView(view, R.id.recorder_time, "field 'itime'");
    view = finder.findRequiredView(source, R.id.dialog_voice, "field 'viewanim'");
    target.viewanim = finder.castView(view, R.id.dialog_voice, "field 'viewanim'");
    view = finder.findRequiredView(source, R.id.play, "field 'play' and method 'pla'");
    target.play = finder.castView(view, R.id.play, "field 'play'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // Only this handler forwards the clicked view, matching pla(View).
        target.pla(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.audio, "field 'audio'");
    target.audio = finder.castView(view, R.id.audio, "field 'audio'");
    view = finder.findRequiredView(source, R.id.go_on, "field 'goLz'");
    target.goLz = finder.castView(view, R.id.go_on, "field 'goLz'");
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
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
   * Drops the view references so the views are no longer held through the activity after
   * unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.course = null;
    target.itime = null;
    target.viewanim = null;
    target.play = null;
    target.audio = null;
    target.goLz = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}

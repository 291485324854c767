/*
 * Wires AddTopicInputActivity's views after the base activity's own binding. bind looks up four
 * required views by id, casts each into the matching activity field, and gives the network icon a
 * debounced click listener that calls setNetBad. unbind first lets the base class release its
 * fields, then nulls these four so the activity holds no view references.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class AddTopicInputActivity$$ViewBinder<T extends xh.com.trunk.course.review.ui.impl.AddTopicInputActivity>
        extends com.xh.common.base.AbstractWsBaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws, with the quoted description in its message, when the id is
        // absent from the inflated layout, so every one of these views must exist.
        view = finder.findRequiredView(source, R.id.edit, "field 'editContent'");
        target.editContent = finder.castView(view, R.id.edit, "field 'editContent'");
        view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
        target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.setNetBad();
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_left_center_bad, "field 'centerBad'");
        target.centerBad = finder.castView(view, R.id.toolbar_left_center_bad, "field 'centerBad'");
        view = finder.findRequiredView(source, R.id.toolbar_left_box_bad, "field 'boxBad'");
        target.boxBad = finder.castView(view, R.id.toolbar_left_box_bad, "field 'boxBad'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.editContent = null;
        target.netBad = null;
        target.centerBad = null;
        target.boxBad = null;
    }
}

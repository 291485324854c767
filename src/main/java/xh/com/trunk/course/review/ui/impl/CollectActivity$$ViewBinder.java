/*
 * Wires CollectActivity's views after the base activity binding. The recycler view and the three
 * toolbar status icons are looked up as required views and cast into the activity fields, and the
 * network icon gets a debounced click listener calling setNetBad. unbind releases the base class's
 * fields first and then nulls these four.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class CollectActivity$$ViewBinder<T extends xh.com.trunk.course.review.ui.impl.CollectActivity>
        extends com.xh.common.base.AbstractWsBaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.collect_recycler_view, "field 'collectRecyclerView'");
        target.collectRecyclerView = finder.castView(view, R.id.collect_recycler_view, "field 'collectRecyclerView'");
        view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
        target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
        // The debouncing listener drops any further debounced click until a runnable it posts to
        // the view has run, so a quick double tap opens the dialog once.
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

        target.collectRecyclerView = null;
        target.netBad = null;
        target.centerBad = null;
        target.boxBad = null;
    }
}

/*
 * Wires ObjectManagementActivity's grid list and three toolbar status icons to their layout views
 * after the base binder has bound its own fields, and clears them again on unbind. Each view is
 * found by id in the source with findRequiredView, then cast and stored on the activity. The net
 * icon also gets a click listener that calls setNetBad.
 */
package xh.com.trunk.tabone.ui.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.AbstractWsBaseActivity$$ViewBinder;

import xh.com.trunk.R;

public class ObjectManagementActivity$$ViewBinder<T extends ObjectManagementActivity> extends AbstractWsBaseActivity$$ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.objectrecyclerview, "field 'objRecyclerView'");
        target.objRecyclerView = finder.castView(view, R.id.objectrecyclerview, "field 'objRecyclerView'");
        // The description names both the field and the method, because this one view feeds a field
        // and a click handler and is quoted if the view cannot be found.
        view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
        target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setNetBad();
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_left_center_bad, "field 'centerBad'");
        target.centerBad = finder.castView(view, R.id.toolbar_left_center_bad, "field 'centerBad'");
        view = finder.findRequiredView(source, R.id.toolbar_left_box_bad, "field 'boxBad'");
        target.boxBad = finder.castView(view, R.id.toolbar_left_box_bad, "field 'boxBad'");
    }

    /**
     * The base class is cleared first, then the four fields are nulled so the activity keeps no
     * views after unbinding.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
        target.objRecyclerView = null;
        target.netBad = null;
        target.centerBad = null;
        target.boxBad = null;
    }
}

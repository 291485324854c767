/*
 * ButterKnife binder for IntegralRankActivity. It extends the base-activity binder so inherited
 * fields are bound too, then binds the tab strip, pager and three toolbar status icons. The
 * net-bad button also gets a debounced click listener. unbind() clears the base class fields
 * first, then the five fields set here.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.AbstractWsBaseActivity$$ViewBinder;

import xh.com.trunk.R;

public class IntegralRankActivity$$ViewBinder<T extends IntegralRankActivity> extends AbstractWsBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the fields declared in the base activity before this class binds its
    // own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tableLayout'");
    target.tableLayout = finder.castView(view, R.id.tab_layout, "field 'tableLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    // This view is both stored in netBad and wired to the setNetBad click handler, as the
    // description string records.
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap triggers
    // setNetBad once.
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

  @Override public void unbind(T target) {
    // Releases the base class bindings, then nulls this class's own view references.
    super.unbind(target);

    target.tableLayout = null;
    target.viewPager = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}

/*
 * Looks up each view the activity uses by its resource id in the bound source, casts it to the
 * field's type and stores it in the target's package-visible fields. The base activity's binder
 * runs first, so the inherited fields are set before these. Two views, the net-bad icon and the
 * tools toggle, also get a debouncing click listener that forwards to the target's onClick. unbind
 * reverses bind: after the base class's unbind, it nulls exactly the fields that bind assigned.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.AbstractWsBaseActivity$$ViewBinder;

import xh.com.trunk.R;

public class WorkSubjectiveReviewActivity$$ViewBinder<T extends WorkSubjectiveReviewActivity> extends AbstractWsBaseActivity$$ViewBinder<T> {

  /**
   * The superclass binding runs first. The lookups that follow do not depend on one another, so
   * their order only matters for which missing view is reported first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the source. The quoted field description
    // only labels that failure and any cast failure in castView.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'pager'");
    target.pager = finder.castView(view, R.id.viewpager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.leftArrow, "field 'left'");
    target.left = finder.castView(view, R.id.leftArrow, "field 'left'");
    view = finder.findRequiredView(source, R.id.rightArrow, "field 'right'");
    target.right = finder.castView(view, R.id.rightArrow, "field 'right'");
    view = finder.findRequiredView(source, R.id.btn_moreInput, "field 'btnMoreInput'");
    target.btnMoreInput = finder.castView(view, R.id.btn_moreInput, "field 'btnMoreInput'");
    view = finder.findRequiredView(source, R.id.btn_rubber, "field 'btnRubber'");
    target.btnRubber = finder.castView(view, R.id.btn_rubber, "field 'btnRubber'");
    view = finder.findRequiredView(source, R.id.btn_moreLine, "field 'btnMoreLine'");
    target.btnMoreLine = finder.castView(view, R.id.btn_moreLine, "field 'btnMoreLine'");
    view = finder.findRequiredView(source, R.id.btn_moreLine1, "field 'btnmoreLine1'");
    target.btnmoreLine1 = finder.castView(view, R.id.btn_moreLine1, "field 'btnmoreLine1'");
    view = finder.findRequiredView(source, R.id.btn_moreLine2, "field 'btnmoreLine2'");
    target.btnmoreLine2 = finder.castView(view, R.id.btn_moreLine2, "field 'btnmoreLine2'");
    view = finder.findRequiredView(source, R.id.btn_moreLine3, "field 'btnmoreLine3'");
    target.btnmoreLine3 = finder.castView(view, R.id.btn_moreLine3, "field 'btnmoreLine3'");
    view = finder.findRequiredView(source, R.id.btn_moreLine4, "field 'btnmoreLine4'");
    target.btnmoreLine4 = finder.castView(view, R.id.btn_moreLine4, "field 'btnmoreLine4'");
    view = finder.findRequiredView(source, R.id.btn_package, "field 'btnPackage'");
    target.btnPackage = finder.castView(view, R.id.btn_package, "field 'btnPackage'");
    view = finder.findRequiredView(source, R.id.btn_package_unclick, "field 'btnPackageUnclick'");
    target.btnPackageUnclick = finder.castView(view, R.id.btn_package_unclick, "field 'btnPackageUnclick'");
    view = finder.findRequiredView(source, R.id.btn_moreColor, "field 'btnMoreColor'");
    target.btnMoreColor = finder.castView(view, R.id.btn_moreColor, "field 'btnMoreColor'");
    view = finder.findRequiredView(source, R.id.btn_moreColor1, "field 'btnMoreColor1'");
    target.btnMoreColor1 = finder.castView(view, R.id.btn_moreColor1, "field 'btnMoreColor1'");
    view = finder.findRequiredView(source, R.id.btn_download, "field 'btnDownload'");
    target.btnDownload = finder.castView(view, R.id.btn_download, "field 'btnDownload'");
    // This view is both stored as a field and used as a click target, so the view that was looked
    // up also gets a listener after the cast.
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'onClick'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_correct_opreate, "field 'linearCorrectOpreate'");
    target.linearCorrectOpreate = finder.castView(view, R.id.linear_correct_opreate, "field 'linearCorrectOpreate'");
    view = finder.findRequiredView(source, R.id.toolbar_left_center_bad, "field 'centerBad'");
    target.centerBad = finder.castView(view, R.id.toolbar_left_center_bad, "field 'centerBad'");
    view = finder.findRequiredView(source, R.id.toolbar_left_box_bad, "field 'boxBad'");
    target.boxBad = finder.castView(view, R.id.toolbar_left_box_bad, "field 'boxBad'");
    // Follows the same pattern as the net-bad icon: tools_show_iv is stored and also routed to
    // onClick, which toggles the correction tool row.
    view = finder.findRequiredView(source, R.id.tools_show_iv, "field 'toolsShowIv' and method 'onClick'");
    target.toolsShowIv = finder.castView(view, R.id.tools_show_iv, "field 'toolsShowIv'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_zoom, "field 'btnZoom'");
    target.btnZoom = finder.castView(view, R.id.btn_zoom, "field 'btnZoom'");
  }

  /**
   * Only field references are cleared. The listeners attached in bind stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.pager = null;
    target.left = null;
    target.right = null;
    target.btnMoreInput = null;
    target.btnRubber = null;
    target.btnMoreLine = null;
    target.btnmoreLine1 = null;
    target.btnmoreLine2 = null;
    target.btnmoreLine3 = null;
    target.btnmoreLine4 = null;
    target.btnPackage = null;
    target.btnPackageUnclick = null;
    target.btnMoreColor = null;
    target.btnMoreColor1 = null;
    target.btnDownload = null;
    target.netBad = null;
    target.linearCorrectOpreate = null;
    target.centerBad = null;
    target.boxBad = null;
    target.toolsShowIv = null;
    target.btnZoom = null;
  }
}

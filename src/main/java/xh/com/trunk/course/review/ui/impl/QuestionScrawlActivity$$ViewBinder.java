/*
 * Connects QuestionScrawlActivity's view fields to its inflated layout and releases them again.
 * bind resolves 22 views by resource id through Butter Knife's Finder, casts each to its field's
 * type and assigns it on the target. It also gives the tools toggle icon a debounced click
 * listener that calls target.onClick. unbind nulls the same fields. bind needs every one of these
 * views to be present in source, because each lookup is a required one.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;

/**
 * The fields this binder assigns have package access. That works because the binder sits in the
 * same package as the activity.
 */
public class QuestionScrawlActivity$$ViewBinder<T extends xh.com.trunk.course.review.ui.impl.QuestionScrawlActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a required view by id and casts it to the field's type. The quoted
   * text names the field in the error raised when the view is missing.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, xh.com.trunk.R.id.viewpager, "field 'pager'");
    target.pager = finder.castView(view, xh.com.trunk.R.id.viewpager, "field 'pager'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.leftArrow, "field 'left'");
    target.left = finder.castView(view, xh.com.trunk.R.id.leftArrow, "field 'left'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.rightArrow, "field 'right'");
    target.right = finder.castView(view, xh.com.trunk.R.id.rightArrow, "field 'right'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.point_container, "field 'pointLinear'");
    target.pointLinear = finder.castView(view, xh.com.trunk.R.id.point_container, "field 'pointLinear'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.btn_moreInput, "field 'btnMoreInput'");
    target.btnMoreInput = finder.castView(view, xh.com.trunk.R.id.btn_moreInput, "field 'btnMoreInput'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.btn_rubber, "field 'btnRubber'");
    target.btnRubber = finder.castView(view, xh.com.trunk.R.id.btn_rubber, "field 'btnRubber'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.btn_moreLine, "field 'btnMoreLine'");
    target.btnMoreLine = finder.castView(view, xh.com.trunk.R.id.btn_moreLine, "field 'btnMoreLine'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.btn_moreColor, "field 'btnMoreColor'");
    target.btnMoreColor = finder.castView(view, xh.com.trunk.R.id.btn_moreColor, "field 'btnMoreColor'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.btn_moreColor1, "field 'btnMoreColor1'");
    target.btnMoreColor1 = finder.castView(view, xh.com.trunk.R.id.btn_moreColor1, "field 'btnMoreColor1'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.btn_white_board, "field 'btnWhiteBoard'");
    target.btnWhiteBoard = finder.castView(view, xh.com.trunk.R.id.btn_white_board, "field 'btnWhiteBoard'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.none_handView, "field 'mNoneHandViewCont'");
    target.mNoneHandViewCont = finder.castView(view, xh.com.trunk.R.id.none_handView, "field 'mNoneHandViewCont'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.none_view, "field 'noneHandView'");
    target.noneHandView = finder.castView(view, xh.com.trunk.R.id.none_view, "field 'noneHandView'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.btn_moreLine1, "field 'btnmoreLine1'");
    target.btnmoreLine1 = finder.castView(view, xh.com.trunk.R.id.btn_moreLine1, "field 'btnmoreLine1'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.btn_moreLine2, "field 'btnmoreLine2'");
    target.btnmoreLine2 = finder.castView(view, xh.com.trunk.R.id.btn_moreLine2, "field 'btnmoreLine2'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.btn_moreLine3, "field 'btnmoreLine3'");
    target.btnmoreLine3 = finder.castView(view, xh.com.trunk.R.id.btn_moreLine3, "field 'btnmoreLine3'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.btn_moreLine4, "field 'btnmoreLine4'");
    target.btnmoreLine4 = finder.castView(view, xh.com.trunk.R.id.btn_moreLine4, "field 'btnmoreLine4'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.btn_package_rl, "field 'btnPackageRl'");
    target.btnPackageRl = finder.castView(view, xh.com.trunk.R.id.btn_package_rl, "field 'btnPackageRl'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.btn_package_rl_unclick, "field 'btnPackageRlUnclick'");
    target.btnPackageRlUnclick = finder.castView(view, xh.com.trunk.R.id.btn_package_rl_unclick, "field 'btnPackageRlUnclick'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.toolbar_left_cancel_text, "field 'toolbarLeftCancelText'");
    target.toolbarLeftCancelText = finder.castView(view, xh.com.trunk.R.id.toolbar_left_cancel_text, "field 'toolbarLeftCancelText'");
    view = finder.findRequiredView(source, xh.com.trunk.R.id.toolbar_action_submit, "field 'toolbarActionSubmit'");
    target.toolbarActionSubmit = finder.castView(view, xh.com.trunk.R.id.toolbar_action_submit, "field 'toolbarActionSubmit'");
    // This view has both a field binding and a click binding, so its description names both.
    view = finder.findRequiredView(source, xh.com.trunk.R.id.tools_show_iv, "field 'toolsShowIv' and method 'onClick'");
    target.toolsShowIv = finder.castView(view, xh.com.trunk.R.id.tools_show_iv, "field 'toolsShowIv'");
    // Butter Knife's debouncing listener ignores clicks that follow one another too quickly. It
    // forwards the rest to the activity's onClick with the clicked view.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, xh.com.trunk.R.id.tools_layout, "field 'toolsLayout'");
    target.toolsLayout = finder.castView(view, xh.com.trunk.R.id.tools_layout, "field 'toolsLayout'");
  }

  /**
   * Clears each of the 22 fields set by bind, so the activity no longer refers to the views. The
   * click listener set on the tools icon stays on that view.
   */
  @Override public void unbind(T target) {
    target.pager = null;
    target.left = null;
    target.right = null;
    target.pointLinear = null;
    target.btnMoreInput = null;
    target.btnRubber = null;
    target.btnMoreLine = null;
    target.btnMoreColor = null;
    target.btnMoreColor1 = null;
    target.btnWhiteBoard = null;
    target.mNoneHandViewCont = null;
    target.noneHandView = null;
    target.btnmoreLine1 = null;
    target.btnmoreLine2 = null;
    target.btnmoreLine3 = null;
    target.btnmoreLine4 = null;
    target.btnPackageRl = null;
    target.btnPackageRlUnclick = null;
    target.toolbarLeftCancelText = null;
    target.toolbarActionSubmit = null;
    target.toolsShowIv = null;
    target.toolsLayout = null;
  }
}

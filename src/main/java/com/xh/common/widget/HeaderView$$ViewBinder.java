/*
 * Connects a HeaderView's view fields to the views found in a source object, and hooks the back
 * button to the target's back() method. bind walks a fixed list of ids. For each one it calls
 * findRequiredView, casts the result with castView to the field's declared type, and stores it on
 * the target. Only toolbar_back also gets a click listener. unbind later sets the same 23 fields
 * to null, so the two methods must be kept in step whenever a bound field is added or removed.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class HeaderView$$ViewBinder<T extends HeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever HeaderView's constructor passed in, an Activity or a View, and finder
   * resolves ids against it. Each findRequiredView call fails with its description string if the
   * id is absent, so every id listed here must exist in the header layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both a field and a method because this one view feeds the back field
    // and the back() click handler.
    view = finder.findRequiredView(source, R.id.toolbar_back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.toolbar_back, "field 'back'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener filters rapid repeat taps before calling doClick, which forwards
      // to HeaderView.back(). target is declared final so this anonymous listener can capture it.
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    // castView casts to the field's declared type, here TextView, so a view of another class under
    // this id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.collect_commit_times, "field 'collectCommitTimes'");
    target.collectCommitTimes = finder.castView(view, R.id.collect_commit_times, "field 'collectCommitTimes'");
    view = finder.findRequiredView(source, R.id.toolbar_action_6, "field 'action6'");
    target.action6 = finder.castView(view, R.id.toolbar_action_6, "field 'action6'");
    view = finder.findRequiredView(source, R.id.toolbar_action_7, "field 'action7'");
    target.action7 = finder.castView(view, R.id.toolbar_action_7, "field 'action7'");
    view = finder.findRequiredView(source, R.id.toolbar_action_1, "field 'action1'");
    target.action1 = finder.castView(view, R.id.toolbar_action_1, "field 'action1'");
    view = finder.findRequiredView(source, R.id.toolbar_action_2, "field 'action2'");
    target.action2 = finder.castView(view, R.id.toolbar_action_2, "field 'action2'");
    view = finder.findRequiredView(source, R.id.toolbar_action_0, "field 'action0'");
    target.action0 = finder.castView(view, R.id.toolbar_action_0, "field 'action0'");
    view = finder.findRequiredView(source, R.id.toolbar_action_3, "field 'action3'");
    target.action3 = finder.castView(view, R.id.toolbar_action_3, "field 'action3'");
    view = finder.findRequiredView(source, R.id.toolbar_action_4, "field 'action4'");
    target.action4 = finder.castView(view, R.id.toolbar_action_4, "field 'action4'");
    view = finder.findRequiredView(source, R.id.toolbar_action_5, "field 'action5'");
    target.action5 = finder.castView(view, R.id.toolbar_action_5, "field 'action5'");
    view = finder.findRequiredView(source, R.id.toolbar_action_pen, "field 'toolbarActionPen'");
    target.toolbarActionPen = finder.castView(view, R.id.toolbar_action_pen, "field 'toolbarActionPen'");
    // Ids and field names do not always match: toolbar_news fills actionLeftImg, toolbar_news_num
    // fills actionLeftNum, and layout_left_all fills mLayoutLeft.
    view = finder.findRequiredView(source, R.id.toolbar_news, "field 'actionLeftImg'");
    target.actionLeftImg = finder.castView(view, R.id.toolbar_news, "field 'actionLeftImg'");
    view = finder.findRequiredView(source, R.id.toolbar_news_num, "field 'actionLeftNum'");
    target.actionLeftNum = finder.castView(view, R.id.toolbar_news_num, "field 'actionLeftNum'");
    view = finder.findRequiredView(source, R.id.toolbar_news_frame, "field 'toolbarNewsFrame'");
    target.toolbarNewsFrame = finder.castView(view, R.id.toolbar_news_frame, "field 'toolbarNewsFrame'");
    view = finder.findRequiredView(source, R.id.toolbar_left_text, "field 'mLeftTvText'");
    target.mLeftTvText = finder.castView(view, R.id.toolbar_left_text, "field 'mLeftTvText'");
    view = finder.findRequiredView(source, R.id.layout_left_all, "field 'mLayoutLeft'");
    target.mLayoutLeft = finder.castView(view, R.id.layout_left_all, "field 'mLayoutLeft'");
    view = finder.findRequiredView(source, R.id.layout_title, "field 'mLayoutTitle'");
    target.mLayoutTitle = finder.castView(view, R.id.layout_title, "field 'mLayoutTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_title_ic, "field 'mImageViewTitle'");
    target.mImageViewTitle = finder.castView(view, R.id.toolbar_title_ic, "field 'mImageViewTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_title_right, "field 'toolbartitleright'");
    target.toolbartitleright = finder.castView(view, R.id.toolbar_title_right, "field 'toolbartitleright'");
    view = finder.findRequiredView(source, R.id.toolbar_left_action_one, "field 'toolbarLeftActionOne'");
    target.toolbarLeftActionOne = finder.castView(view, R.id.toolbar_left_action_one, "field 'toolbarLeftActionOne'");
    view = finder.findRequiredView(source, R.id.toolbar_left_action_two, "field 'toolbarLeftActionTwo'");
    target.toolbarLeftActionTwo = finder.castView(view, R.id.toolbar_left_action_two, "field 'toolbarLeftActionTwo'");
    view = finder.findRequiredView(source, R.id.toolbar_pen_red, "field 'toolbarPenRed'");
    target.toolbarPenRed = finder.castView(view, R.id.toolbar_pen_red, "field 'toolbarPenRed'");
  }

  /**
   * Clears only the field references; the click listener set on the back view in bind stays
   * attached to that view.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.collectCommitTimes = null;
    target.action6 = null;
    target.action7 = null;
    target.action1 = null;
    target.action2 = null;
    target.action0 = null;
    target.action3 = null;
    target.action4 = null;
    target.action5 = null;
    target.toolbarActionPen = null;
    target.actionLeftImg = null;
    target.actionLeftNum = null;
    target.toolbarNewsFrame = null;
    target.mLeftTvText = null;
    target.mLayoutLeft = null;
    target.mLayoutTitle = null;
    target.mImageViewTitle = null;
    target.toolbartitleright = null;
    target.toolbarLeftActionOne = null;
    target.toolbarLeftActionTwo = null;
    target.toolbarPenRed = null;
  }
}

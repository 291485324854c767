/*
 * Wires the course review screen's views after the base activity's binding. bind looks up each
 * required view by id and casts it into the activity field named in its description. It then
 * attaches debounced click listeners to the help, show, close, more and network views, each
 * forwarding to one target method. unbind lets the base class release its fields first, then nulls
 * every field bound here so the activity keeps no view references once unbound.
 */
package xh.com.trunk.course.review.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import xh.com.trunk.R;

public class CourseReviewActivity$$ViewBinder<T extends xh.com.trunk.course.review.ui.impl.CourseReviewActivity>
        extends com.xh.common.base.AbstractWsBaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the base activity's fields are already set when this
        // screen's lookups start.
        super.bind(finder, target, source);

        // findRequiredView throws, with the quoted description in its message, when an id is
        // missing from the inflated layout. castView throws when the view's class does not match
        // the field. Layout and fields must therefore stay in step.
        View view;
        // The first twelve lookups take the course toolbar's back, news, title, count and action
        // views; of these, only btnTip gets a listener.
        view = finder.findRequiredView(source, R.id.course_toolbar_back, "field 'back'");
        target.back = finder.castView(view, R.id.course_toolbar_back, "field 'back'");
        view = finder.findRequiredView(source, R.id.course_toolbar_news, "field 'btnNews'");
        target.btnNews = finder.castView(view, R.id.course_toolbar_news, "field 'btnNews'");
        view = finder.findRequiredView(source, R.id.course_toolbar_title, "field 'title'");
        target.title = finder.castView(view, R.id.course_toolbar_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.course_toolbar_title_num, "field 'num'");
        target.num = finder.castView(view, R.id.course_toolbar_title_num, "field 'num'");
        view = finder.findRequiredView(source, R.id.course_toolbar_action_export, "field 'btnExport'");
        target.btnExport = finder.castView(view, R.id.course_toolbar_action_export, "field 'btnExport'");
        view = finder.findRequiredView(source, R.id.course_toolbar_action_copy, "field 'btnCopyClass'");
        target.btnCopyClass = finder.castView(view, R.id.course_toolbar_action_copy, "field 'btnCopyClass'");
        // Only the five views whose description names a method get click listeners; every other
        // view here is bound as a field only.
        view = finder.findRequiredView(source, R.id.course_toolbar_action_tip, "field 'btnTip' and method 'helper'");
        target.btnTip = finder.castView(view, R.id.course_toolbar_action_tip, "field 'btnTip'");
        // The debouncing flag is shared by all debounced listeners, so after one click any
        // debounced click on this or another view is ignored until a runnable posted to the view
        // has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.helper();
            }
        });
        view = finder.findRequiredView(source, R.id.course_toolbar_action_refresh_work, "field 'btnRefreshWork'");
        target.btnRefreshWork = finder.castView(view, R.id.course_toolbar_action_refresh_work, "field 'btnRefreshWork'");
        view = finder.findRequiredView(source, R.id.course_toolbar_action_remove_class, "field 'btnRemoveClass'");
        target.btnRemoveClass = finder.castView(view, R.id.course_toolbar_action_remove_class, "field 'btnRemoveClass'");
        view = finder.findRequiredView(source, R.id.course_toolbar_action_setting_class, "field 'btnSettingClass'");
        target.btnSettingClass = finder.castView(view, R.id.course_toolbar_action_setting_class, "field 'btnSettingClass'");
        view = finder.findRequiredView(source, R.id.course_toolbar_action_rank, "field 'btnActionRank'");
        target.btnActionRank = finder.castView(view, R.id.course_toolbar_action_rank, "field 'btnActionRank'");
        view = finder.findRequiredView(source, R.id.course_toolbar_action_search, "field 'btnSearch'");
        target.btnSearch = finder.castView(view, R.id.course_toolbar_action_search, "field 'btnSearch'");
        view = finder.findRequiredView(source, R.id.toolbar_news_num, "field 'newsText'");
        target.newsText = finder.castView(view, R.id.toolbar_news_num, "field 'newsText'");
        // The show and close buttons are separate views, each with its own listener and target
        // method, so both must exist in the layout.
        view = finder.findRequiredView(source, R.id.ppt_show_button, "field 'pptShow' and method 'setQuestionListBigModeShow'");
        target.pptShow = finder.castView(view, R.id.ppt_show_button, "field 'pptShow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.setQuestionListBigModeShow();
            }
        });
        view = finder.findRequiredView(source, R.id.fram_questBar, "field 'questBar'");
        target.questBar = finder.castView(view, R.id.fram_questBar, "field 'questBar'");
        view = finder.findRequiredView(source, R.id.fram_ppt, "field 'framppt'");
        target.framppt = finder.castView(view, R.id.fram_ppt, "field 'framppt'");
        view = finder.findRequiredView(source, R.id.ppt_show_bn, "field 'pptclose' and method 'setQuestionListBigModeClose'");
        target.pptclose = finder.castView(view, R.id.ppt_show_bn, "field 'pptclose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.setQuestionListBigModeClose();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_show_ppt, "field 'btnShowPPT'");
        target.btnShowPPT = finder.castView(view, R.id.btn_show_ppt, "field 'btnShowPPT'");
        view = finder.findRequiredView(source, R.id.course_toolbar_action_more, "field 'toolbarmore' and method 'setToolbarmore'");
        target.toolbarmore = finder.castView(view, R.id.course_toolbar_action_more, "field 'toolbarmore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                // The clicked view itself is passed through, and it is the toolbar-more button.
                target.setToolbarmore(view);
            }
        });
        // The network icon is looked up under course_toolbar_net_bad, while centerBad and boxBad
        // below keep the toolbar_left ids, so this layout must define both id families.
        view = finder.findRequiredView(source, R.id.course_toolbar_net_bad, "field 'netBad' and method 'setNetBad'");
        target.netBad = finder.castView(view, R.id.course_toolbar_net_bad, "field 'netBad'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.setNetBad();
            }
        });
        view = finder.findRequiredView(source, R.id.frame_ppt_cont, "field 'framePPTCont'");
        target.framePPTCont = finder.castView(view, R.id.frame_ppt_cont, "field 'framePPTCont'");
        view = finder.findRequiredView(source, R.id.course_toolbar_action_screen, "field 'btnSameVision'");
        target.btnSameVision = finder.castView(view, R.id.course_toolbar_action_screen, "field 'btnSameVision'");
        view = finder.findRequiredView(source, R.id.txt_refresh, "field 'txtRefresh'");
        target.txtRefresh = finder.castView(view, R.id.txt_refresh, "field 'txtRefresh'");
        view = finder.findRequiredView(source, R.id.toolbar_left_center_bad, "field 'centerBad'");
        target.centerBad = finder.castView(view, R.id.toolbar_left_center_bad, "field 'centerBad'");
        view = finder.findRequiredView(source, R.id.toolbar_left_box_bad, "field 'boxBad'");
        target.boxBad = finder.castView(view, R.id.toolbar_left_box_bad, "field 'boxBad'");
        // The last four lookups, the in-school state views, the download pie and the retry view,
        // carry no listeners.
        view = finder.findRequiredView(source, R.id.inschool_state, "field 'inschoolState'");
        target.inschoolState = finder.castView(view, R.id.inschool_state, "field 'inschoolState'");
        view = finder.findRequiredView(source, R.id.inschool_mode_linear, "field 'inschoolModeLinear'");
        target.inschoolModeLinear = finder.castView(view, R.id.inschool_mode_linear, "field 'inschoolModeLinear'");
        view = finder.findRequiredView(source, R.id.downloadPieView, "field 'downloadPieView'");
        target.downloadPieView = finder.castView(view, R.id.downloadPieView, "field 'downloadPieView'");
        view = finder.findRequiredView(source, R.id.ppt_fail_down_retry, "field 'pptFailDownretry'");
        target.pptFailDownretry = finder.castView(view, R.id.ppt_fail_down_retry, "field 'pptFailDownretry'");
    }

    @Override public void unbind(T target) {
        // Each field bound above is set to null here; any field added to bind has to be cleared
        // here too.
        super.unbind(target);

        target.back = null;
        target.btnNews = null;
        target.title = null;
        target.num = null;
        target.btnExport = null;
        target.btnCopyClass = null;
        target.btnTip = null;
        target.btnRefreshWork = null;
        target.btnRemoveClass = null;
        target.btnSettingClass = null;
        target.btnActionRank = null;
        target.btnSearch = null;
        target.newsText = null;
        target.pptShow = null;
        target.questBar = null;
        target.framppt = null;
        target.pptclose = null;
        target.btnShowPPT = null;
        target.toolbarmore = null;
        target.netBad = null;
        target.framePPTCont = null;
        target.btnSameVision = null;
        target.txtRefresh = null;
        target.centerBad = null;
        target.boxBad = null;
        target.inschoolState = null;
        target.inschoolModeLinear = null;
        target.downloadPieView = null;
        target.pptFailDownretry = null;
    }
}

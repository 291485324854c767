/*
 * Butter Knife binder for SameVisionActivity. bind finds each required view by id, casts it and
 * stores it in the matching field. It also routes clicks on tools_show_iv, ppt_init_set_full_btn
 * and btn_studentStatistics to setBtnstudentStatistics, passing the clicked view. unbind clears
 * the eighteen fields that bind fills.
 */
package xh.com.trunk.classroom.ui.impl;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.widget.DrawView;
import com.pelnotor.xh_handwriting.HandWritingView;

import xh.com.trunk.R;

public class SameVisionActivity$$ViewBinder<T extends SameVisionActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when an id is absent from the layout, so bind stops at the first
		// missing view. The description string names the field in that error.
		view = finder.findRequiredView(source, R.id.handView, "field 'handView'");
		// castView checks the found view against the field's type, so a layout using a different
		// widget type fails here and names the field.
		target.handView = finder.<HandWritingView>castView(view, R.id.handView, "field 'handView'");
		view = finder.findRequiredView(source, R.id.my_drawview, "field 'myDrawview'");
		target.myDrawview = finder.<DrawView>castView(view, R.id.my_drawview, "field 'myDrawview'");
		// The drawing-tool controls are bound as RelativeLayout, so the layout must declare them
		// with that type or a subclass.
		view = finder.findRequiredView(source, R.id.btn_moreInput, "field 'btnMoreInput'");
		target.btnMoreInput = finder.<RelativeLayout>castView(view, R.id.btn_moreInput, "field 'btnMoreInput'");
		view = finder.findRequiredView(source, R.id.btn_rubber, "field 'btnRubber'");
		target.btnRubber = finder.<RelativeLayout>castView(view, R.id.btn_rubber, "field 'btnRubber'");
		view = finder.findRequiredView(source, R.id.btn_moreLine, "field 'btnMoreLine'");
		target.btnMoreLine = finder.<RelativeLayout>castView(view, R.id.btn_moreLine, "field 'btnMoreLine'");
		view = finder.findRequiredView(source, R.id.btn_moreColor, "field 'btnMoreColor'");
		target.btnMoreColor = finder.<RelativeLayout>castView(view, R.id.btn_moreColor, "field 'btnMoreColor'");
		view = finder.findRequiredView(source, R.id.btn_moreColor1, "field 'btnMoreColor1'");
		target.btnMoreColor1 = finder.<RelativeLayout>castView(view, R.id.btn_moreColor1, "field 'btnMoreColor1'");
		// Description strings repeat field names exactly as declared, such as btnmoreLine1, and
		// they must match the activity's fields.
		view = finder.findRequiredView(source, R.id.btn_moreLine1, "field 'btnmoreLine1'");
		target.btnmoreLine1 = finder.<RelativeLayout>castView(view, R.id.btn_moreLine1, "field 'btnmoreLine1'");
		view = finder.findRequiredView(source, R.id.btn_moreLine2, "field 'btnmoreLine2'");
		target.btnmoreLine2 = finder.<RelativeLayout>castView(view, R.id.btn_moreLine2, "field 'btnmoreLine2'");
		view = finder.findRequiredView(source, R.id.btn_moreLine3, "field 'btnmoreLine3'");
		target.btnmoreLine3 = finder.<RelativeLayout>castView(view, R.id.btn_moreLine3, "field 'btnmoreLine3'");
		view = finder.findRequiredView(source, R.id.btn_moreLine4, "field 'btnmoreLine4'");
		target.btnmoreLine4 = finder.<RelativeLayout>castView(view, R.id.btn_moreLine4, "field 'btnmoreLine4'");
		view = finder.findRequiredView(source, R.id.btn_package, "field 'btnPackage'");
		target.btnPackage = finder.<RelativeLayout>castView(view, R.id.btn_package, "field 'btnPackage'");
		view = finder.findRequiredView(source, R.id.btn_package_unclick, "field 'btnPackageUnclick'");
		target.btnPackageUnclick = finder.<RelativeLayout>castView(view, R.id.btn_package_unclick, "field 'btnPackageUnclick'");
		view = finder.findRequiredView(source, R.id.btn_cancelSameVision, "field 'btnCancelSameVison'");
		target.btnCancelSameVison = finder.<RelativeLayout>castView(view, R.id.btn_cancelSameVision, "field 'btnCancelSameVison'");
		view = finder.findRequiredView(source, R.id.btn_askQuestion, "field 'btnAskQuestion'");
		target.btnAskQuestion = finder.<RelativeLayout>castView(view, R.id.btn_askQuestion, "field 'btnAskQuestion'");
		view = finder.findRequiredView(source, R.id.webview_ppt, "field 'webViewPPT'");
		target.webViewPPT = finder.<WebView>castView(view, R.id.webview_ppt, "field 'webViewPPT'");
		// This view is both a bound field and a click source, so its description names the field
		// and the method.
		view = finder.findRequiredView(source, R.id.tools_show_iv, "field 'toolsShowIv' and method 'setBtnstudentStatistics'");
		target.toolsShowIv = finder.<ImageView>castView(view, R.id.tools_show_iv, "field 'toolsShowIv'");
		// DebouncingOnClickListener coalesces rapid repeated clicks, so a quick double tap runs
		// setBtnstudentStatistics once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.setBtnstudentStatistics(v);
			}
		});
		view = finder.findRequiredView(source, R.id.tools_layout, "field 'toolsLayout'");
		target.toolsLayout = finder.<LinearLayout>castView(view, R.id.tools_layout, "field 'toolsLayout'");
		// A second view routed to the same handler, which receives the clicked view.
		view = finder.findRequiredView(source, R.id.ppt_init_set_full_btn, "field 'pptInitSetFullBtn' and method 'setBtnstudentStatistics'");
		target.pptInitSetFullBtn = finder.<Button>castView(view, R.id.ppt_init_set_full_btn, "field 'pptInitSetFullBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.setBtnstudentStatistics(v);
			}
		});
		// Bound only for its click; no field keeps this view, so unbind has nothing to clear for
		// it.
		view = finder.findRequiredView(source, R.id.btn_studentStatistics, "method 'setBtnstudentStatistics'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.setBtnstudentStatistics(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only field references are cleared; the click listeners set in bind remain on their
		// views.
		target.handView = null;
		target.myDrawview = null;
		target.btnMoreInput = null;
		target.btnRubber = null;
		target.btnMoreLine = null;
		target.btnMoreColor = null;
		target.btnMoreColor1 = null;
		target.btnmoreLine1 = null;
		target.btnmoreLine2 = null;
		target.btnmoreLine3 = null;
		target.btnmoreLine4 = null;
		target.btnPackage = null;
		target.btnPackageUnclick = null;
		target.btnCancelSameVison = null;
		target.btnAskQuestion = null;
		target.webViewPPT = null;
		target.toolsShowIv = null;
		target.toolsLayout = null;
		target.pptInitSetFullBtn = null;
	}
}

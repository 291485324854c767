/*
 * Connects each view field of PptFragment to its view in the inflated layout and releases those
 * references again. bind looks up every id in source through the Finder, casts the view to the
 * field's declared type and assigns it. unbind sets the same fields back to null. The fragment's
 * toolbar, handwriting, web and drawing code all read these fields, so bind must run before that
 * code and nothing may use the fields after unbind.
 */
package xh.com.trunk.classroom.ui.impl;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xh.common.widget.DrawView;
import com.pelnotor.xh_handwriting.HandWritingView;

import xh.com.trunk.R;

/**
 * The type parameter lets one binder serve PptFragment and its subclasses, since only the fields
 * declared on PptFragment are touched.
 */
public class PptFragment$$ViewBinder<T extends PptFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails with the quoted field description when the id
   * is missing from the layout. Both layouts chosen by PptFragment.layoutId must therefore contain
   * all nineteen ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Scratch reference reused for every lookup; it only carries a found view into the cast on the
    // next line.
    View view;
    view = finder.findRequiredView(source, R.id.btn_moreInput, "field 'btnMoreInput'");
    target.btnMoreInput = finder.castView(view, R.id.btn_moreInput, "field 'btnMoreInput'");
    view = finder.findRequiredView(source, R.id.btn_rubber, "field 'btnRubber'");
    target.btnRubber = finder.castView(view, R.id.btn_rubber, "field 'btnRubber'");
    view = finder.findRequiredView(source, R.id.btn_moreLine, "field 'btnMoreLine'");
    target.btnMoreLine = finder.castView(view, R.id.btn_moreLine, "field 'btnMoreLine'");
    view = finder.findRequiredView(source, R.id.btn_moreColor, "field 'btnMoreColor'");
    target.btnMoreColor = finder.castView(view, R.id.btn_moreColor, "field 'btnMoreColor'");
    view = finder.findRequiredView(source, R.id.btn_moreColor1, "field 'btnMoreColor1'");
    target.btnMoreColor1 = finder.castView(view, R.id.btn_moreColor1, "field 'btnMoreColor1'");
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
    view = finder.findRequiredView(source, R.id.btn_askQuestion, "field 'btnAskQuestion'");
    target.btnAskQuestion = finder.castView(view, R.id.btn_askQuestion, "field 'btnAskQuestion'");
    view = finder.findRequiredView(source, R.id.btn_sendPPT, "field 'btnSendPPT'");
    target.btnSendPPT = finder.castView(view, R.id.btn_sendPPT, "field 'btnSendPPT'");
    // castView converts to the field's own type (HandWritingView here, and WebView, ImageView,
    // LinearLayout, TextView and DrawView below), so a view of another class under the same id
    // fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.handView, "field 'handView'");
    target.handView = finder.castView(view, R.id.handView, "field 'handView'");
    view = finder.findRequiredView(source, R.id.webview_ppt, "field 'webViewPPT'");
    target.webViewPPT = finder.castView(view, R.id.webview_ppt, "field 'webViewPPT'");
    view = finder.findRequiredView(source, R.id.tools_show_iv, "field 'toolsShowIv'");
    target.toolsShowIv = finder.castView(view, R.id.tools_show_iv, "field 'toolsShowIv'");
    view = finder.findRequiredView(source, R.id.tools_layout, "field 'toolsLayout'");
    target.toolsLayout = finder.castView(view, R.id.tools_layout, "field 'toolsLayout'");
    view = finder.findRequiredView(source, R.id.tv_sendPPT, "field 'tvSendPpt'");
    target.tvSendPpt = finder.castView(view, R.id.tv_sendPPT, "field 'tvSendPpt'");
    view = finder.findRequiredView(source, R.id.my_drawview, "field 'myDrawView'");
    target.myDrawView = finder.castView(view, R.id.my_drawview, "field 'myDrawView'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order. Any field added to bind needs a
   * matching line here, or the fragment keeps a reference to the old view.
   */
  @Override
  public void unbind(T target) {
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
    target.btnAskQuestion = null;
    target.btnSendPPT = null;
    target.handView = null;
    target.webViewPPT = null;
    target.toolsShowIv = null;
    target.toolsLayout = null;
    target.tvSendPpt = null;
    target.myDrawView = null;
  }
}

/*
 * WebView set up for pages that call back into the app: script runs, navigation stays inside the
 * view, and setJsInterface hands an object to the page.
 */
package com.xh.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xh.common.util.JsInterface;

/**
 * WebView for the help pages: JavaScript on, links open in the view itself, and the page reaches
 * the app through the JsInterface bound as "android".
 */
public class HtmlView extends WebView {

    public static final String JS_NAME = "android";

    public HtmlView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    public void loadContent(String url) {
        loadUrl(url);
    }

    @SuppressLint("JavascriptInterface")
    public void setJsInterface(JsInterface jsInterface) {
        // Page script can only see the object from the next page load onward, so set it before
        // loadContent.
        addJavascriptInterface(jsInterface, JS_NAME);
    }
}

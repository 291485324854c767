/*
 * Declares finish as callable from JavaScript through the JavascriptInterface annotation.
 */
package com.xh.common.util;

import android.webkit.JavascriptInterface;

public interface JsInterface {

    @JavascriptInterface
    void finish();
}

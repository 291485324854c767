/*
 * Dismisses a dialog only when it is non-null and currently showing.
 */
package com.xh.common.util;

import android.app.Dialog;

public class DialogUtils {

    public static void tryCloseDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Plain dialog with the default theme and no content of its own; it adds nothing to Dialog.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The send-by-mail confirm dialog of TitleMoreDialog's menu; that menu entry is not available
 * yet, so TitleMoreDialog only closes it.
 */
public class EmallSendDialog extends Dialog {

    public EmallSendDialog(Context context) {
        super(context);
    }
}

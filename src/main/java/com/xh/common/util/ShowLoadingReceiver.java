/*
 * Turns the four broadcast actions sent by NetWorkManager into dialogs on the activity that
 * ActivityController reports as current. The loading dialog is shown or dismissed, and the
 * try-again and visit-fail dialogs are shown with the text from the intent.
 */
package com.xh.common.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xh.common.widget.LoadingDialog;
import com.xh.common.widget.TryAgainDialog;
import com.xh.common.widget.VisitFailDialog;
import com.xh.xhcore.common.util.XHLog;

import xh.com.trunk.other.ui.ActivityController;

public class ShowLoadingReceiver extends BroadcastReceiver {
    /**
     * Action strings must match those used by NetWorkManager's broadcast helpers.
     */
    public static final String COM_XH_COMMON_SHOWLOADING = "com.xh.common.showloading";
    public static final String COM_XH_COMMON_HIDELOADING = "com.xh.common.hideloading";
    public static final String COM_XH_COMMON_TRYAGAIN = "com.xh.common.tryagain";
    public static final String COM_XH_COMMON_VISITFAIL = "com.xh.common.visitfail";


    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = ActivityController.getCurrentActivity();
        // With no current activity the broadcast is dropped, and no dialog is queued for later.
        if (activity != null) {
            String action = intent.getAction();
            // The dialog is shown only if hidden, but its hint is updated on every broadcast, so
            // each retry message replaces the last one in the same dialog.
            if (COM_XH_COMMON_SHOWLOADING.equals(action)) {//比如loading 动画
                String hint = intent.getStringExtra("hint");
                LoadingDialog loadingDialog = LoadingDialog.getInstance(activity);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                loadingDialog.setTxtHint(hint);
                XHLog.d("ShowLoadingReceiver", hint);
            }
            // Dismissing an already hidden dialog is skipped.
            if (COM_XH_COMMON_HIDELOADING.equals(action)) {
                LoadingDialog loadingDialog = LoadingDialog.getInstance(activity);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    XHLog.d("ShowLoadingReceiver", "关闭loadingDialog");
                }
            }
            // Each action is checked separately; an intent carries one action, so at most one
            // branch runs.
            if (COM_XH_COMMON_TRYAGAIN.equals(action)) {
                //TryAgainDialog
                TryAgainDialog tryAgainDialog = TryAgainDialog.getInstance(activity);
                String hint = intent.getStringExtra("content");
                if (!tryAgainDialog.isShowing()) {
                    tryAgainDialog.show();
                    XHLog.d("ShowLoadingReceiver", "TryAgainDialog");
                }
                tryAgainDialog.setTxtContent(hint);
            }
            // Sent by NetWorkManager when reporting client info fails; the text is refreshed even
            // if the dialog is already open.
            if (COM_XH_COMMON_VISITFAIL.equals(action)) {
                //VisitFailDialog
                VisitFailDialog visitFailDialog = VisitFailDialog.getInstance(activity);
                String hint = intent.getStringExtra("content");
                if (!visitFailDialog.isShowing()) {
                    visitFailDialog.show();
                    XHLog.d("ShowLoadingReceiver", "visitFailDialog");
                }
                visitFailDialog.setTxtContent(hint);
            }
        }
    }
}

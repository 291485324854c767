/*
 * Reference-counts one shared MyProgressDialog, so nested show calls share a single visible dialog
 * and only the final matching hide dismisses it. The first show creates and shows the dialog. Each
 * later show while it is up adds one to showCount and updates cancelability. hide subtracts one
 * until the count is 0 and then dismisses; hide(Context) dismisses at once. Example: show, show,
 * show gives a count of 2; two hides bring it to 0, and the third hide dismisses.
 */
package com.xh.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 进度对话框控制
 * 可实现进度对话框显示多次，销毁一次
 */

public class ZalneRexProgressDialog {
    private static ZalneRexProgressDialog mProgressDialog;
    private MyProgressDialog progressDialog;
    /**
     * Number of shows beyond the first; 0 means the next hide dismisses the dialog.
     */
    private int showCount = 0;
    /**
     * True only while a dialog shown through this class is up; it is cleared on dismiss and on
     * cancel.
     */
    private boolean isShowing = false;

    private ZalneRexProgressDialog(boolean isShowing) {
        this.isShowing = isShowing;
    }

    private static ZalneRexProgressDialog getInstance(boolean isShowing) {
        if (mProgressDialog == null) {
            mProgressDialog = new ZalneRexProgressDialog(isShowing);
        }
        return mProgressDialog;
    }

    public static void show(Context context, boolean cancelable) {
        mProgressDialog = getInstance(false);
        if (!mProgressDialog.isShowing) {
            mProgressDialog.progressDialog = new MyProgressDialog(context);
            mProgressDialog.progressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.progressDialog.setCancelable(cancelable);
            final MyProgressDialog dialog = mProgressDialog.progressDialog;
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // Resets state only if the cancelled dialog is still the current one, so
                    // cancelling an older dialog cannot clear the state of a newer one.
                    if (mProgressDialog != null && mProgressDialog.progressDialog == dialog) {
                        mProgressDialog.isShowing = false;
                        mProgressDialog.showCount = 0;
                    }
                }
            });
            // The context must be an Activity, otherwise the cast throws ClassCastException. If
            // the activity is finishing, nothing is shown and isShowing stays false, so the next
            // show builds a fresh dialog.
            if (!((Activity) context).isFinishing()) {
                mProgressDialog.isShowing = true;
                mProgressDialog.showCount = 0;
                mProgressDialog.progressDialog.show();
            }
        } else {
            mProgressDialog.showCount++;
            // A later show can change whether the already visible dialog is cancelable.
            mProgressDialog.progressDialog.setCancelable(cancelable);
        }
    }

    public static void show(Context context) {
        show(context, true);
    }

    public static void hide() {
        if (mProgressDialog != null && mProgressDialog.isShowing) {
            if (mProgressDialog.showCount > 0) {
                mProgressDialog.showCount--;
            } else if (mProgressDialog.progressDialog != null) {
                mProgressDialog.isShowing = false;
                mProgressDialog.showCount = 0;
                mProgressDialog.progressDialog.dismiss();
            }
        }
    }

    /**
     * Dismisses regardless of showCount, discarding every pending nested show.
     */
    public static void hide(Context context) {
        if (mProgressDialog != null && mProgressDialog.isShowing) {
            if (mProgressDialog.progressDialog != null) {
                mProgressDialog.isShowing = false;
                mProgressDialog.showCount = 0;
                mProgressDialog.progressDialog.dismiss();
            }
        }
    }
}

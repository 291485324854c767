/*
 * Routes error codes to one of three outcomes: a common tip dialog from TipDialogHelper, an alert
 * dialog for server-range codes, or a toast. The static isShow flag is shared by every method here
 * and works as a single-dialog lock. Each dialog path sets it before showing, each button callback
 * clears it, and while it is true further dialog requests are dropped. The showDialogOrToast
 * overloads are the usual entry points: they try the common dialog first and fall back to the
 * alert or the toast only when it was not shown.
 */
package com.xh.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.xh.view.TipDialogHelper;
import com.xh.view.TipToast;
import com.xh.view.XHAlertDialog;

/**
 * Desc: 通用Dialog管理类，主要对服务的错误码的一些操作
 */

public class CommonDialogUtil {

    /**
     * True while a dialog started from this class is up; in this class it is cleared only by the
     * callbacks of the dialogs it shows.
     */
    public static boolean isShow = false;

    /**
     * Inclusive range check on the server bounds: 20000 and 30000 both give true, as does 23001,
     * while an app code such as 11006 gives false.
     */
    public static boolean serviceCodeError(int code){
        if(code >= ErrorCodeConstants.SERVER_MINE_ERORR_CODE && code <= ErrorCodeConstants.SERVER_MAX_ERORR_CODE){
            return true;
        }
        return false;
    }


    /**
     * If the common dialog was not shown, a server-range code gets a single-button alert carrying
     * content, and any other code gets a toast. If it was shown, or isShow was already true,
     * nothing else is displayed and isShow stays set until a callback clears it.
     */
    public static void showDialogOrToast(Activity context,String title, int errorCode,String content){
        // Empty content here; the overload below passes preContent in this slot instead.
        boolean isShowing = showCommonErorrCodeDialog(context, title,"",errorCode);
        if(!isShowing){//没有展示出通用框
            if(serviceCodeError(errorCode)){//服务错误码时需要显示dialog弹窗
                showNoListenerNoNegativeDialog(context,title,content,errorCode);
            }else {
                showToast(context,content,errorCode);
            }
        }else {//展示出了通用框，当前未复位，后续应该中断该流程
            isShow = true;
        }
    }

    /**
     * Same flow as the overload above, except that preContent is handed to the common dialog as
     * its content.
     */
    public static void showDialogOrToast(Activity context,String title, int errorCode,String content,String preContent){
        boolean isShowing = showCommonErorrCodeDialog(context, title,preContent,errorCode);
        if(!isShowing){//没有展示出通用框
            if(serviceCodeError(errorCode)){//服务错误码时需要显示dialog弹窗
                showNoListenerNoNegativeDialog(context,title,content,errorCode);
            }else {
                showToast(context,content,errorCode);
            }
        }else {//展示出了通用框，当前未复位，后续应该中断该流程
            isShow = true;
        }
    }


    /**
     * Same flow, but a server-range code opens a dialog whose single button uses positiveLab and
     * calls clickListener after dismissing, so clickListener must then be non-null.
     */
    public static void showDialogOrToast(Activity context,String title, int errorCode,String content,String positiveLab, View.OnClickListener clickListener){
        boolean isShowing = showCommonErorrCodeDialog(context, title,"",errorCode);
        if(!isShowing){//没有展示出通用框
            if(serviceCodeError(errorCode)){//服务错误码时需要显示dialog弹窗
                showNoNegativeDialog(context,title,content,errorCode,positiveLab,clickListener);
            }else {
                showToast(context,content,errorCode);
            }
        }else {//展示出了通用框，当前未复位，后续应该中断该流程
            isShow = true;
        }
    }


    /**
     * 展示通用框对应的框
     * @param context
     * @param errorCode
     * @return true:展示了对应的弹窗
     */
    public static boolean showCommonErorrCodeDialog(Activity context,String title,String content,final int errorCode){
        // Returning true while isShow is set makes callers treat the request as handled, so a
        // second error arriving while a dialog is up is dropped instead of stacked.
        if(isShow)//展示Dialog时再次展示
            return true;
        // This method does not set isShow itself; callers do that when it returns true. Both
        // dismiss callbacks clear it so the next error can show.
        return  TipDialogHelper.showTipDialog(context,errorCode,content,"",new TipDialogHelper.OnDismissListener(){
            @Override
            public void onPositiveDismiss(boolean isRestart) {
                isShow = false;
            }

            @Override
            public void onNegativeDismiss() {
                isShow = false;
            }
        });
    }

    /**
     * 没有点击监听也没有negative按钮的dialog
     * @param context
     * @param title
     * @param content
     * @param errorCode
     */
    public static void showNoListenerNoNegativeDialog(Activity context,String title,String content,int errorCode){
        // Skips the whole call while another dialog holds isShow; the flag is taken before the
        // dialog is built.
        if(!isShow){
            isShow = true;
            XHAlertDialog.DialogProperty dialogProperty = new XHAlertDialog.DialogProperty();
            // An empty or null title falls back to the default heading.
            dialogProperty.setTitle(TextUtils.isEmpty(title)?"温馨提示":title);
            dialogProperty.setContent(content);
            dialogProperty.setNegativeLab(null);
            dialogProperty.setPositiveLab("确定");
            // Code 0 adds no error line; any other code is appended to the fixed prefix, so 20001
            // shows 错误码:10400320001.
            if(errorCode!=0){
                dialogProperty.setErrorMsg("错误码:104003"+errorCode);
            }
            // Every action, report included, clears isShow before dismissing, so the lock is
            // released whichever button is used.
            TipDialogHelper.show(context,dialogProperty, new XHAlertDialog.DialogActionListener() {
                @Override
                public void onNegativeAction(Dialog dialog) {
                    isShow = false;
                    dialog.dismiss();
                }

                @Override
                public void onPositiveAction(Dialog dialog) {
                    isShow = false;
                    dialog.dismiss();
                }

                @Override
                public void onReportAction(Dialog dialog) {
                    isShow = false;
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 没有negative按钮的dialog
     * @param context
     * @param title
     * @param content
     * @param errorCode
     */
    public static void showNoNegativeDialog(Activity context,String title,String content,int errorCode,String positiveLab, final View.OnClickListener clickListener){
        if(!isShow){
            isShow = true;
            XHAlertDialog.DialogProperty dialogProperty = new XHAlertDialog.DialogProperty();
            dialogProperty.setTitle(TextUtils.isEmpty(title)?"温馨提示":title);
            dialogProperty.setContent(content);
            dialogProperty.setNegativeLab(null);
            // Unlike the method above, the positive label comes from the caller.
            dialogProperty.setPositiveLab(positiveLab);
            if(errorCode!=0){
                dialogProperty.setErrorMsg("错误码:104003"+errorCode);
            }
            TipDialogHelper.show(context,dialogProperty, new XHAlertDialog.DialogActionListener() {
                @Override
                public void onNegativeAction(Dialog dialog) {
                    isShow = false;
                    dialog.dismiss();
                }

                @Override
                public void onPositiveAction(Dialog dialog) {
                    isShow = false;
                    dialog.dismiss();
                    // Runs after dismiss with a null view, so the listener must not depend on its
                    // argument; a null clickListener throws here.
                    clickListener.onClick(null);
                }

                // Report only closes the dialog and does not call clickListener.
                @Override
                public void onReportAction(Dialog dialog) {
                    isShow = false;
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 双按钮Dialog
     * @param context
     * @param content
     * @param positiveLab
     * @param negativeLab
     * @param dialogListener
     */
    public static void showDoubleClickDialog(Activity context,String content,String positiveLab,String negativeLab,final XHAlertDialog.DialogActionListener dialogListener){
        // Same isShow lock as the other dialogs.
        if(!isShow){
            isShow = true;
            // Argument order: negativeLab is passed before positiveLab.
            TipDialogHelper.showNoTitleDialog(context,content,negativeLab, positiveLab, new XHAlertDialog.DialogActionListener() {
                @Override
                public void onNegativeAction(Dialog dialog) {
                    isShow = false;
                    // The caller's listener receives the dialog while it is still showing, because
                    // dismiss comes after.
                    dialogListener.onNegativeAction(dialog);
                    dialog.dismiss();
                }

                @Override
                public void onPositiveAction(Dialog dialog) {
                    isShow = false;
                    dialogListener.onPositiveAction(dialog);
                    dialog.dismiss();
                }

                @Override
                public void onReportAction(Dialog dialog) {
                    // Report is not forwarded to dialogListener; it only releases the lock and
                    // closes the dialog.
                    isShow = false;
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 展示小Toast
     * @param context
     * @param content
     * @param code
     */
    public static void showToast(Activity context,String content, int code){
        // A null context shows nothing.
        if(context!=null){
            TipToast.showToast(context,content,1);
        }
    }

    /**
     * 认证失败弹窗，多三种情况，盒子，机房，其他
     * @param context
     * @param title
     * @param errorCode
     * @param content
     * @param onClickListener
     */
    public static  void showFailSignDialog(Activity context,String title,int errorCode,String content, final View.OnClickListener onClickListener){
        // TO_BOX (23001) and TO_IDC (23002) return at once, with no dialog and no callback.
        if(errorCode == ErrorCodeConstants.TO_BOX||errorCode == ErrorCodeConstants.TO_IDC){
            return;
        }
        // This method skips the common dialog path; the isShow check alone rejects a second
        // dialog.
        if(isShow){
            return;
        }
        isShow = true;
        // Content and code are joined with a full stop: content 认证失败 with code 21001 shows
        // 认证失败。错误码:10400321001, while code 0 shows the content alone.
        TipDialogHelper.showNoNegativeDialog(context, TextUtils.isEmpty(title)?"温馨提示":title, errorCode!=0?content+"。错误码:104003"+errorCode:content, "确定", new XHAlertDialog.DialogActionListener() {

            @Override
            public void onNegativeAction(Dialog dialog) {
                // The negative and positive actions call onClickListener, with a null view.
                isShow = false;
                dialog.dismiss();
                onClickListener.onClick(null);
            }

            @Override
            public void onPositiveAction(Dialog dialog) {
                isShow = false;
                dialog.dismiss();
                onClickListener.onClick(null);
            }

            @Override
            public void onReportAction(Dialog dialog) {
                // Report closes the dialog without calling onClickListener.
                isShow = false;
                dialog.dismiss();
            }
        });
    }

}

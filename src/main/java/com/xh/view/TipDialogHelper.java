/*
 * Builds XHAlertDialog properties and shows them only on an activity that is not finishing.
 * showTipDialog picks the text, labels and restart behaviour from the status code. It then wraps
 * the caller's OnDismissListener in a DialogActionListener that closes the dialog, tells the
 * caller and, for a sign-in failure, relaunches the app.
 */
package com.xh.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shows the library's alerts, and the common tip for the HTTP statuses every screen treats
 * alike: a sign-in the server no longer accepts (401, 403), after which the app starts again, and
 * a server that can't answer (500, 502, 503, 504).
 */
public class TipDialogHelper {

    /**
     * Told how a tip dialog closed; isRestart is true when the app is about to relaunch.
     */
    public interface OnDismissListener {
        void onPositiveDismiss(boolean isRestart);

        void onNegativeDismiss();
    }

    public static void show(Activity activity, XHAlertDialog.DialogProperty property, XHAlertDialog.DialogActionListener listener) {
        // Nothing is shown on a missing or finishing activity, since its window is going away; the
        // call just returns.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new XHAlertDialog(activity, property, listener).show();
    }

    private static void show(Activity activity, String title, String content, String negativeLab, String positiveLab,
                             XHAlertDialog.DialogActionListener listener) {
        XHAlertDialog.DialogProperty property = new XHAlertDialog.DialogProperty();
        property.setTitle(title);
        property.setContent(content);
        property.setNegativeLab(negativeLab);
        property.setPositiveLab(positiveLab);
        show(activity, property, listener);
    }

    public static void showNoTitleDialog(Activity activity, String content, String negativeLab, String positiveLab,
                                         XHAlertDialog.DialogActionListener listener) {
        show(activity, null, content, negativeLab, positiveLab, listener);
    }

    public static void showNoNegativeDialog(Activity activity, String title, String content, String positiveLab,
                                            XHAlertDialog.DialogActionListener listener) {
        show(activity, title, content, null, positiveLab, listener);
    }

    public static boolean showTipDialog(Activity activity, int code, String content, String httpMsg) {
        // The same tip, with no dismiss listener.
        return showTipDialog(activity, code, content, httpMsg, null);
    }

    /**
     * Shows the common tip when code is one of its HTTP statuses.
     *
     * @param content shown instead of the tip's own text when not empty
     * @param httpMsg the server's message, shown as the error line
     * @return true when the tip was shown, false when code is not one of them
     */
    public static boolean showTipDialog(final Activity activity, int code, String content, String httpMsg,
                                        final OnDismissListener listener) {
        if (activity == null || activity.isFinishing()) {
            // Returns false just as for an unhandled code, so neither a tip nor a restart happens.
            return false;
        }
        // Fixed by the code and captured by the listener below, so the positive action knows
        // whether to relaunch.
        final boolean restart;
        String tip;
        switch (code) {
            case 401:
            case 403:
                restart = true;
                tip = activity.getString(R.string.xh_view_tip_sign_in);
                break;
            case 500:
            case 502:
            case 503:
            case 504:
                restart = false;
                tip = activity.getString(R.string.xh_view_tip_server);
                break;
            default:
                // Example: 404 or 200 returns false here, with nothing shown.
                return false;
        }
        XHAlertDialog.DialogProperty property = new XHAlertDialog.DialogProperty();
        property.setTitle(activity.getString(R.string.xh_view_tip_title));
        property.setContent(TextUtils.isEmpty(content) ? tip : content);
        property.setErrorMsg(TextUtils.isEmpty(httpMsg) ? null : code + " " + httpMsg);
        // No negative label is set, so the dialog shows only the positive button and, with an
        // error line, the report action.
        property.setPositiveLab(activity.getString(restart ? R.string.xh_view_tip_restart : R.string.xh_view_tip_ok));
        show(activity, property, new XHAlertDialog.DialogActionListener() {
            @Override
            public void onNegativeAction(Dialog dialog) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegativeDismiss();
                }
            }

            @Override
            public void onPositiveAction(Dialog dialog) {
                dialog.dismiss();
                if (listener != null) {
                    // The listener hears of the close before the relaunch, while the activity is
                    // still running.
                    listener.onPositiveDismiss(restart);
                }
                if (restart) {
                    // The package's own launch intent; NEW_TASK with CLEAR_TASK drops the existing
                    // task so the app starts from its first screen, and the activity finishes even
                    // when no intent is found.
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                    }
                    activity.finish();
                }
            }

            @Override
            public void onReportAction(Dialog dialog) {
                // Reporting only closes the dialog and is passed on as a negative dismissal.
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegativeDismiss();
                }
            }
        });
        return true;
    }

    /**
     * Static helpers only; no instances.
     */
    private TipDialogHelper() {
    }
}

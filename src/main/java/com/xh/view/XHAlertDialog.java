/*
 * The constructor inflates the layout, copies each DialogProperty value into its view once, and
 * wires every click to the listener, so later changes to the property are not seen. Visibility
 * follows the text: empty parts are hidden, and the report action appears only alongside an error
 * line.
 */
package com.xh.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * The library's alert: an optional title, the content, an optional error line with a report
 * action, and a positive and an optional negative button. Each action goes to the
 * DialogActionListener, which closes the dialog itself.
 */
public class XHAlertDialog extends Dialog {

    /**
     * property must not be null, as every getter is called here; listener is used only when a view
     * is clicked.
     */
    public XHAlertDialog(Context context, final DialogProperty property, final DialogActionListener listener) {
        super(context, R.style.XHAlertDialog);
        setContentView(R.layout.xh_view_alert_dialog);
        // Not cancelable, so the back key and outside touches leave it open; only a listener that
        // dismisses it closes it.
        setCancelable(false);
        bindText(R.id.title, property.getTitle());
        bindText(R.id.xh_view_alert_content, property.getContent());
        bindText(R.id.xh_view_alert_error, property.getErrorMsg());
        View report = findViewById(R.id.xh_view_alert_report);
        // Example: errorMsg 500 Server error shows the error line and the report action; a null
        // errorMsg hides both.
        report.setVisibility(TextUtils.isEmpty(property.getErrorMsg()) ? View.GONE : View.VISIBLE);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReportAction(XHAlertDialog.this);
            }
        });
        // Hidden when negativeLab is empty, as showTipDialog leaves it, and then onNegativeAction
        // never fires from a click.
        TextView negative = bindText(R.id.xh_view_alert_negative, property.getNegativeLab());
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegativeAction(XHAlertDialog.this);
            }
        });
        TextView positive = bindText(R.id.xh_view_alert_positive, property.getPositiveLab());
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositiveAction(XHAlertDialog.this);
            }
        });
    }

    /**
     * Shows text in the view, or hides the view when there is none.
     */
    private TextView bindText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        // GONE rather than INVISIBLE, so a hidden part takes no room in the layout.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    /**
     * What the dialog shows; a null label or title leaves that part out.
     */
    public static class DialogProperty {
        /**
         * Read only while the dialog is being constructed; no value is checked.
         */
        private String title;
        private String content;
        private String errorMsg;
        private String negativeLab;
        private String positiveLab;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getNegativeLab() {
            return negativeLab;
        }

        public void setNegativeLab(String negativeLab) {
            this.negativeLab = negativeLab;
        }

        public String getPositiveLab() {
            return positiveLab;
        }

        public void setPositiveLab(String positiveLab) {
            this.positiveLab = positiveLab;
        }
    }

    public interface DialogActionListener {
        void onNegativeAction(Dialog dialog);

        void onPositiveAction(Dialog dialog);

        void onReportAction(Dialog dialog);
    }
}

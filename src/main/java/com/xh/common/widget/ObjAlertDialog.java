/*
 * Builds and shows a small prompt dialog that collects one line of text. The caller calls builder
 * first, which inflates the view and creates the Dialog, then chains setTitle and the button
 * setters, can set an EditTextStringGetter, and calls show; hide dismisses the dialog. The buttons
 * never close the dialog on their own, so their listeners have to call hide.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import xh.com.trunk.R;

/**
 * Input dialog in the shape of AlertPromptDialog: a title, one line of text and two buttons. The
 * positive button runs its listener and then hands the entered text to the EditTextStringGetter.
 */
public class ObjAlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private EditText editText;
    private Button btnNeg;
    private Button btnPos;
    private Display display;
    private EditTextStringGetter getStringListener;

    public interface EditTextStringGetter {
        void onGetString(String string);
    }

    public ObjAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display is read once here, and its width sizes the panel in builder.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before the setters and show().
     */
    @SuppressWarnings("deprecation")
    public ObjAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_obj_alertdialog, null);
        LinearLayout lLayoutBg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        editText = (EditText) view.findViewById(R.id.edit_obj);
        btnNeg = (Button) view.findViewById(R.id.btn_neg);
        btnPos = (Button) view.findViewById(R.id.btn_pos);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Touching outside does nothing, so only the buttons or back can end the prompt.
        dialog.setCanceledOnTouchOutside(false);
        // The panel is 45% of the display width, e.g. 1920 px gives 864 px, at whatever height its
        // content needs.
        lLayoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.45),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public ObjAlertDialog setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    public ObjAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btnNeg.setText(text);
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public ObjAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btnPos.setText(text);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, so even if it calls hide, the text is read
                // afterwards from the field of the dismissed dialog.
                listener.onClick(v);
                if (getStringListener != null) {
                    getStringListener.onGetString(editText.getText().toString());
                }
            }
        });
        return this;
    }

    /**
     * Unlike the other setters this one does not return the builder, so it cannot be chained; it
     * can be set before or after setPositiveButton because the field is only read at click time.
     */
    public void setGetStringListener(EditTextStringGetter getStringListener) {
        this.getStringListener = getStringListener;
    }

    public ObjAlertDialog show() {
        dialog.show();
        return this;
    }

    public void hide() {
        dialog.dismiss();
    }
}

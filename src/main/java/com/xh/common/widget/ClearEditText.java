/*
 * Gives a text field a clear icon that can be shown or removed. The icon is the field's own right
 * compound drawable, or the platform clear icon when there is none, and it shows only while the
 * field has focus and holds text. A focus listener and a text watcher keep the icon in step with
 * those two conditions, and the touch handler empties the field when a release lands on the icon's
 * area.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end (its drawableRight, or the platform's clear icon)
 * that shows while it has focus and text; a tap on the icon empties the field.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;
    /**
     * Holds the last reported focus state so the text watcher knows whether to show the icon; text
     * that changes while the field is unfocused leaves the icon hidden.
     */
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable, in left, top, right, bottom order.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables only draws drawables whose bounds are already set, so the intrinsic
        // size is given here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // If a caller later calls setOnFocusChangeListener, it replaces this listener and the icon
        // stops following focus.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean focus) {
                hasFocus = focus;
                setClearIconVisible(focus && getText().length() > 0);
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon's area is x between the start of the right padding plus drawable and the
            // plain right padding, e.g. width 400, total right padding 60 and padding 10 give 340
            // < x < 390.
            int right = getWidth() - getTotalPaddingRight();
            if (event.getX() > right && event.getX() < getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        // The event is still passed on to EditText, so the same tap also places the cursor.
        return super.onTouchEvent(event);
    }
}

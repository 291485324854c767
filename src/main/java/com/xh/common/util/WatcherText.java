/*
 * Must be added to the same editText through addTextChangedListener to have any effect. Deleting
 * inside afterTextChanged calls it again, but the length is then within the limit, so it stops
 * after one round. With maxLength 5, pasting "abcdefg" leaves "abcde" with the cursor at 5.
 */
package com.xh.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the text of an EditText to at most maxLength characters: what is typed beyond it is cut
 * off and the cursor goes to the end.
 */
public class WatcherText implements TextWatcher {
    private final int maxLength;
    private final EditText editText;

    public WatcherText(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Always cuts from the end, so text inserted in the middle pushes the old tail out
            // instead of being refused.
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
        }
    }
}

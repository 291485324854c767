/*
 * Strips emoji from typed or pasted text before it reaches the field, and in title mode it strips
 * line breaks as well. filter walks the inserted range one char at a time and returns only the
 * kept chars, and it does so only when something was dropped.
 */
package com.xh.common.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops emoji (characters outside the basic plane and the pictograph symbol
 * blocks). In title mode (IS_TITLE_EMOJO) line breaks are dropped too, as a title is one line.
 */
public class Emojo2InputFilter implements InputFilter {

    public static final int IS_TITLE_EMOJO = 1;

    /**
     * Zero, the default, means plain mode, in which line breaks are kept.
     */
    private int istitleEmojo;

    public Emojo2InputFilter() {
    }

    public Emojo2InputFilter(int istitleEmojo) {
        this.istitleEmojo = istitleEmojo;
    }

    public void setIstitleEmojo(int istitleEmojo) {
        this.istitleEmojo = istitleEmojo;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Each half of a surrogate pair is dropped on its own, so a pasted pair disappears
            // whole, e.g. "a" plus a two-char emoji plus "b" gives "ab".
            if (isEmojo(c) || (istitleEmojo == IS_TITLE_EMOJO && (c == '\n' || c == '\r'))) {
                changed = true;
            } else {
                kept.append(c);
            }
        }
        // null keeps the source as typed.
        return changed ? kept.toString() : null;
    }

    private static boolean isEmojo(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || (c >= 0xFE00 && c <= 0xFE0F)
                || c == 0x200D || c == 0x20E3;
    }
}

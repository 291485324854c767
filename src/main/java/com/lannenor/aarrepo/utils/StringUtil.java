/*
 * Helpers that handle null strings for display.
 */
package com.lannenor.aarrepo.utils;

import java.util.Locale;

/**
 * Texts for display.
 */
public class StringUtil {

    /**
     * The string, or "" for null.
     */
    public static String parseString(String s) {
        return s == null ? "" : s;
    }

    /**
     * True for null, "" and the text "null".
     */
    public static boolean stringIsNull(String s) {
        // The text is trimmed before both tests, so whitespace-only text and "null" in any case
        // with spaces around it also count. For example, " NULL " gives true.
        return s == null || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
    }

    public static String format(String format, Object... args) {
        // Formats in the device's default locale, so digits and decimal separators follow the
        // user's settings.
        return String.format(Locale.getDefault(), format, args);
    }
}

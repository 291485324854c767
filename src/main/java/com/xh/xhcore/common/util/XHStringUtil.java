/*
 * Offers null-tolerant string checks: isEmpty treats null as empty, and null2Length0 turns null
 * into "".
 */
package com.xh.xhcore.common.util;

public class XHStringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * null becomes "", anything else stays.
     */
    public static String null2Length0(String s) {
        return s == null ? "" : s;
    }
}

/*
 * Adds a currentTimeMillis passthrough to the DateUtil statics it extends.
 */
package com.xh.common.util;

import com.lannenor.aarrepo.commons.date.DateUtil;

public class KtDateUtil extends DateUtil {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}

package com.lannenor.aarrepo.commons.date;

/**
 * Base of the app's date helper (com.xh.common.util.KtDateUtil); callers use no member of its
 * own.
 */
public class DateUtil {
}

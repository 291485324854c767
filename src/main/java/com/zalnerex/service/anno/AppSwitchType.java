/*
 * Declares int constants for a switch kind: not set (0), long-lived (1) and temporary (2).
 */
package com.zalnerex.service.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppSwitchType {

    /*未设置*/
    int NULL = 0;
    /*长时间开关*/
    int LONG = 1;
    /*临时开关*/
    int TEMP = 2;
}

/*
 * Declares int constants for a switch state: not set (0), open (1) and closed (2).
 */
package com.zalnerex.service.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppSwitchStatus {

    /*未设置*/
    int NULL = 0;
    /*打开*/
    int OPEN = 1;
    /*关闭*/
    int CLOSE = 2;

}

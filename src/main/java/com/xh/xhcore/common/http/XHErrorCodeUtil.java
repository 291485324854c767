/*
 * Maps the two network failure codes of CommonUtils, timeout and connection failure, to fixed
 * messages; every other code keeps the description it came with.
 */
package com.xh.xhcore.common.http;

import com.xh.networkclient.common.CommonUtils;

public class XHErrorCodeUtil {

    /**
     * A message for the library's own error codes; for any other code, the description.
     */
    public static String getErrorMsgInfo(int code, String description) {
        if (code == CommonUtils.timeoutCode) {
            return "网络请求超时";
        }
        if (code == CommonUtils.connectErrorCode) {
            return "网络连接失败";
        }
        return description;
    }
}

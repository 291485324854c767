/*
 * Result codes of the network layer; each failure is baseCode plus an offset, so timeoutCode is
 * 107004001, connectErrorCode 107004002 and parseErrorCode 107004003.
 */
package com.xh.networkclient.common;

public class CommonUtils {
    /**
     * The code of a request that succeeded.
     */
    public static final int baseCode = 107000000;
    /**
     * The request got no answer in time.
     */
    public static final int timeoutCode = baseCode + 4001;
    /**
     * The request could not reach the server.
     */
    public static final int connectErrorCode = baseCode + 4002;
    /**
     * The answer could not be read.
     */
    public static final int parseErrorCode = baseCode + 4003;
}

/*
 * The constants are written in lower case, so name() gives "internet" or "intranet".
 */
package com.xh.xhcore.common.statistic.connect;

/**
 * Whether a request went to a server on the school's own network or out to the internet.
 */
public enum BuryNetworkType {
    internet, intranet
}

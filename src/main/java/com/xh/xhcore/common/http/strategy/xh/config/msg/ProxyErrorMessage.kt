/*
 * Subtype whose required msg becomes the base message and toString output.
 */
package com.xh.xhcore.common.http.strategy.xh.config.msg

class ProxyErrorMessage(val msg: String)  : BaseNetworkErrorMessage(msg){


}

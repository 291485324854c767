/*
 * Subtype of BaseNetworkErrorMessage that forwards msg as the base message.
 */
package com.xh.xhcore.common.http.strategy.xh.config.msg

class CollectConnectSocketMessage(val msg: String="") : BaseNetworkErrorMessage(msg)

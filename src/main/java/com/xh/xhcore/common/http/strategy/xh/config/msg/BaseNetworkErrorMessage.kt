/*
 * Holder for network error text; toString returns exactly the wrapped message.
 */
package com.xh.xhcore.common.http.strategy.xh.config.msg

open class BaseNetworkErrorMessage(val message: String="") {
    override fun toString(): String {
        return message
    }
}

/*
 * Classifies a URL as intranet or internet by matching it against registered micro-server domains,
 * and returns the BuryNetworkType ordinal.
 */
package com.xh.xhcore.common.statistic

import com.xh.xhcore.common.http.BaseMicroServer
import com.xh.xhcore.common.statistic.connect.BuryNetworkType

object BuryUtil {
    fun getNetworkTypeFromUrl(url: String):Int{
        val microServerEntityUnify: BaseMicroServer.MicroServerEntityUnify? =
            BaseMicroServer.instance.getServerUrl("SB103013")
                .microServerNewDtoList.firstOrNull{
                    // This is a substring match, so any URL that contains a listed domain or IP
                    // counts as intranet.
                    url.contains(it.domainOrIp)
                }
        return (if (null == microServerEntityUnify) BuryNetworkType.internet else BuryNetworkType.intranet).ordinal
    }
}

/*
 * Process-wide singleton, created once under lock, that owns one timer helper; start stops that
 * helper and then starts it again.
 */
package com.xh.xhcore.common.statistic

import com.xh.xhcore.common.http.strategy.LogUtils
import kotlin.LazyThreadSafetyMode

class BuryManager private constructor() {
    val commonBuryTimerHelper = CommonBuryTimerHelper()
    companion object {
        val instance: BuryManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BuryManager()
        }
    }


    /**
     * 开始打点timer
     */
    fun start() {
        try {
            commonBuryTimerHelper.stop()
            commonBuryTimerHelper.start()
        } catch (e: NoSuchMethodError) {
            LogUtils.e(e.toString())
        }
    }

}

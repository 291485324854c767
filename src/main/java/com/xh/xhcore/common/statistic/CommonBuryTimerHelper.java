/*
 * Stand-in: the usage-statistics ("bury point") reporting service is not rebuilt here. This
 * keeps the timer that BuryManager starts and stops; no statistics are collected or sent.
 */
package com.xh.xhcore.common.statistic;

import java.util.Timer;
import java.util.TimerTask;

public class CommonBuryTimerHelper {
    /**
     * The first run comes one minute after start, and later runs follow every minute.
     */
    private static final long PERIOD_MS = 60 * 1000;
    private Timer timer;

    /**
     * synchronized, together with the null check, means concurrent or repeated calls create at
     * most one timer.
     */
    public synchronized void start() {
        if (timer == null) {
            // A daemon thread, so the timer does not keep the process alive.
            timer = new Timer("bury-timer", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // the reporting service is not rebuilt: nothing to send
                }
            }, PERIOD_MS, PERIOD_MS);
        }
    }

    /**
     * Nulling the field matters: a cancelled Timer cannot take new tasks, so the next start() has
     * to build a new one.
     */
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

/*
 * Callers put one sample per finished request and later ask how many were slow within a window.
 * count both answers the question and prunes the list: a sample that started before since is
 * removed for good, so a later call with an earlier since will not see it. Both methods lock the
 * instance, so puts and counts from different threads never interleave. The array passed to put is
 * stored as it is, so changing it afterwards changes the sample.
 */
package com.xh.common.tcp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The round-trip times of recent requests, each with the time it started.
 */
public class TimeoutCount {
    private final List<long[]> samples = new ArrayList<>();

    /**
     * @param sample {duration, start time} in milliseconds
     */
    public synchronized void put(long[] sample) {
        samples.add(sample);
    }

    /**
     * How many requests started at or after since took longer than duration; older samples are
     * dropped.
     */
    public synchronized int count(long duration, long since) {
        int count = 0;
        for (Iterator<long[]> it = samples.iterator(); it.hasNext(); ) {
            long[] sample = it.next();
            // With samples {1500, 1000} and {300, 5000}, count(1000, 2000) removes the first
            // because it started at 1000, before 2000. It skips the second because 300 is not over
            // 1000, and returns 0.
            if (sample[1] < since) {
                it.remove();
            } else if (sample[0] > duration) {
                count++;
            }
        }
        return count;
    }
}

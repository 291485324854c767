/*
 * A new event has good false and src null until set. src is public and also has accessors, so it
 * may be set either way.
 */
package com.xh.common.tcp;

/**
 * Posted on the EventBus when the network is judged good or bad; src names who judged.
 */
public class TimeoutEvent {
    public String src;
    private boolean good;

    public boolean isGood() {
        return good;
    }

    public void setGood(boolean good) {
        this.good = good;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}

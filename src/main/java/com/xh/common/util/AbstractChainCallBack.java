/*
 * The callbacks form a singly linked chain built with setNext. The holder of the first callback
 * walks next() until it returns null, handing one result to every waiting caller. success and fail
 * must be implemented, while onProgress does nothing unless overridden. The updater is fixed when
 * the callback is made.
 */
package com.xh.common.util;

import com.xh.common.base.ViewUpdater;

/**
 * A download callback that belongs to a screen (its ViewUpdater) and links to the next callback
 * waiting for the same url, so one download can answer several callers.
 */
public abstract class AbstractChainCallBack {
    private final ViewUpdater updater;
    private AbstractChainCallBack next;

    public AbstractChainCallBack(ViewUpdater updater) {
        this.updater = updater;
    }

    public abstract void success(Object data);

    public abstract void fail(String title, int code, String msg);

    public void onProgress(double now, double total) {
    }

    public ViewUpdater getUpdater() {
        return updater;
    }

    public AbstractChainCallBack next() {
        return next;
    }

    public void setNext(AbstractChainCallBack next) {
        this.next = next;
    }
}

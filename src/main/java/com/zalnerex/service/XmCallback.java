/*
 * Receives results through onNext or onError, then onCompleted; preNext returns its input
 * unchanged unless overridden.
 */
package com.zalnerex.service;

public abstract class XmCallback<D> {
    public abstract void onNext(D data);

    public abstract void onCompleted();

    public abstract void onError(int errorCode, String error);

    public D preNext(D data) {
        return data;
    }

}

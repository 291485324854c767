/*
 * Empty implementation of the HttpResponseHandler callbacks, so a subclass overrides only the ones
 * it needs.
 */
package com.velrotro.httpclient.adapter;

import com.velrotro.httpclient.HttpResponseHandler;

public class HttpResponseHandlerAdapter<E> implements HttpResponseHandler<E> {

    @Override
    public void onSuccess(E date, String requestId) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void start() {

    }

    @Override
    public void finish(int mCode, String mMessage) {

    }
}

/*
 * Empty implementation of both HttpResponseHandler and ResultHandler, so one object can take the
 * request callbacks and the processor call while a subclass overrides only what it uses.
 */
package com.velrotro.httpclient.adapter;

import android.content.Context;

import com.velrotro.httpclient.HttpResponseHandler;
import com.velrotro.httpclient.ResultHandler;

public class HttpResponseWithResultListener<E> implements HttpResponseHandler<E>, ResultHandler<E> {

    @Override
    public void onSuccess(E data, String requestId) {

    }


    @Override
    public void processor(Context context, E data) {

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

/*
 * Routes each reply by its status to one of two handlers and leaves onFailure to the subclass.
 */
package com.xh.xhcore.common.http.strategy.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * An okhttp Callback that sorts the answer into SFCallback's three outcomes and closes it.
 */
public abstract class BaseSFCallback implements Callback, SFCallback {

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.isSuccessful()) {
                onResponseSuccess(call, response);
            } else {
                onResponseFailure(call, response);
            }
        } finally {
            // In finally, so the connection is freed even when a handler throws; a handler must
            // read the body before it returns.
            response.close();
        }
    }
}

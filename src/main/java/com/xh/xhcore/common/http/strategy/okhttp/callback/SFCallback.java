/*
 * Lets a handler treat an error status apart from no reply at all; BaseSFCallback does the routing
 * from okhttp's onResponse.
 */
package com.xh.xhcore.common.http.strategy.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * An okhttp call's outcome: no answer, an answer with a 2xx status, or any other answer.
 */
public interface SFCallback {
    void onFailure(Call call, IOException e);

    void onResponseSuccess(Call call, Response response);

    void onResponseFailure(Call call, Response response);
}

/*
 * Passes each of the three callbacks it overrides to the wrapped SFCallback, with the same call
 * and argument. When the wrapped callback is null, each callback is a no-op.
 */
package com.xh.xhcore.common.http.strategy.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 *
 * <p>Description: Callback的代理<p>
 */

public class BaseSFCallbackProxy extends BaseSFCallback {

    /**
     * Not final and package-visible, so each method checks it for null again.
     */
    SFCallback realCallBack;

    public BaseSFCallbackProxy(SFCallback CallBack) {
        this.realCallBack = CallBack;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if(realCallBack != null){
            realCallBack.onFailure(call, e);
        }
    }

    @Override
    public void onResponseSuccess(Call call, Response response) {
        if(realCallBack != null){
            realCallBack.onResponseSuccess(call, response);
        }
    }

    @Override
    public void onResponseFailure(Call call, Response response) {
        if(realCallBack != null){
            realCallBack.onResponseFailure(call, response);
        }
    }

}

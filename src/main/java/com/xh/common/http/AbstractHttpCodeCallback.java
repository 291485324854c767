/*
 * Base HTTP callback that routes every failure to a single convertFailed call. It first tries to
 * read the business error text as JSON holding a code and a message. A code inside the server
 * range replaces the transport code and message, and two such codes also post a mode-change event
 * on the default EventBus before that call. success is empty, so subclasses override only what
 * they need.
 */
package com.xh.common.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.common.eventbus.ModeChangeEvent;
import com.xh.common.util.ErrorCodeConstants;
import com.xh.xhcore.common.http.XHRequestCallBack;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractHttpCodeCallback<T> extends XHRequestCallBack.HttpCallBack<T> {

    private Gson gson = new Gson();

    public AbstractHttpCodeCallback() {
    }

    @Override
    public void success(T t) {
    }

    @Override
    public void failed(int errorCode, String errorMsg) {
        //业务错误 走此
        if (!TextUtils.isEmpty(getBusinessErrorMsg())) {
            try {
                HttpCodeContent result = gson.fromJson(getBusinessErrorMsg(), HttpCodeContent.class);
                // Both bounds are inclusive; a code outside them keeps the original errorCode and
                // errorMsg.
                if (result.getCode() >= ErrorCodeConstants.SERVER_MINE_ERORR_CODE
                        && result.getCode() <= ErrorCodeConstants.SERVER_MAX_ERORR_CODE) {
                    if (result.getCode()== ErrorCodeConstants.TO_BOX){
                        EventBus.getDefault().post(new ModeChangeEvent(true));
                    }else  if (result.getCode() == ErrorCodeConstants.TO_IDC){
                        EventBus.getDefault().post(new ModeChangeEvent(false));
                    }
                    convertFailed(result.getCode(), result.getMsg());
                } else {
                    convertFailed(errorCode, errorMsg);
                }
            } catch (Exception ex) {
                // Any parse error falls back to the original code and message, including a null
                // parse result whose getCode call throws.
                convertFailed(errorCode, errorMsg);
            }
        } else {
            convertFailed(errorCode, errorMsg);
        }
    }

    public abstract void convertFailed(int errorCode, String errorMsg);

}

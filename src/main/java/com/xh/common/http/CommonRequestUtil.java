/*
 * Checks whether the classroom box service is usable, records the answer in the shared
 * XhApplication.isBoxAble flag, then passes the outcome to the caller. When the static isHaveBox
 * flag is false, no request is made and the callback fails at once with a fixed code.
 */
package com.xh.common.http;

import com.xh.common.base.XhApplication;
import com.xh.common.util.ErrorCodeConstants;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHLog;

import xh.com.trunk.bean.response.BoxAble;

public class CommonRequestUtil {

    public static boolean isHaveBox =  false;
    /**
     * 检测课堂盒子
     *
     * @param requestCallBack 回调
     */
    public static void checkBox(final RequestCallBack requestCallBack) {
        if (isHaveBox){
            HttpBaseReq.baseHttpRequest(RequestUrls.BOX_SERVICE_ID, HttpRequest.RequestMethod.GET, RequestUrls.boxHealth(), null, new AbstractHttpCodeCallback<BoxAble>() {

                @Override
                public void success(BoxAble result) {
                    if (result == null) {
                        // A null body is replaced with a default BoxAble so isRedis can still be
                        // read, and the caller receives that object.
                        result = new BoxAble();
                    }
                    XHLog.d("checkBox", "课堂盒子是否可用：" + result.isRedis());
                    XhApplication.isBoxAble = result.isRedis();
                    requestCallBack.success(result);
                }

                @Override
                public void convertFailed(int errorCode, String errorStr) {
                    XHLog.d("checkBox", "failed:" + errorStr + "errorCode" + errorCode);
                    // Every failure clears the shared flag, so an earlier positive result does not
                    // persist.
                    XhApplication.isBoxAble = false;
                    requestCallBack.failed(errorCode, errorStr);
                }
            });
        }else {
            requestCallBack.failed(ErrorCodeConstants.errorCode1010,"课堂盒子不可用");
        }

    }
}

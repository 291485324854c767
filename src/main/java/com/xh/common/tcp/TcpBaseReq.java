/*
 * Sends TCP requests through TcpReq and hands each result to the caller's callback on the UI
 * thread through CommonUtil.runOnUIThread. A request takes either a bean, wrapped in
 * XhRequestObjectTcp and sent as its string form, or a ready byte body. Failures are also logged
 * with their code and message.
 */
package com.xh.common.tcp;

import com.xh.common.util.CommonUtil;
import com.xh.xhcore.common.util.XHLog;

import java.util.Map;

public class TcpBaseReq<E> {
    public static final String TAG = "TcpBaseReq";
    public static final String EMPTY_REQ = "{}";

    public void request(int reqOpCode, String reqClassId, E mBean, final RequestCallBack callback) {
        XhRequestObjectTcp xhReq = new XhRequestObjectTcp(mBean);
        // The wrapper's toString() is the request text; TcpReq encodes it as UTF-8.
        TcpReq.request(reqOpCode, reqClassId, xhReq.toString(), new RequestCallBack() {
            @Override
            public void success(final Map<String, Object> headMap, final int packageIndex, final int packageCount, final String data) {
                // Parameters are final so the posted Runnable can capture them; the caller's
                // callback is invoked only inside that Runnable.
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(headMap, packageIndex, packageCount, data);
                    }
                });
            }

            @Override
            public void failed(final int code, final String msg) {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.failed(code, msg);
                        XHLog.d(TAG, "code=" + code + " msg=" + msg);
                    }
                });
            }
        });
    }

    /**
     * Same delivery as the bean overload, but the bytes are passed on unchanged.
     */
    public void request(int reqOpCode, String reqClassId, byte[] body, final RequestCallBack callback) {
        TcpReq.request(reqOpCode, reqClassId, body, new RequestCallBack() {
            @Override
            public void success(final Map<String, Object> headMap, final int packageIndex, final int packageCount, final String data) {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(headMap, packageIndex, packageCount, data);
                    }
                });
            }

            @Override
            public void failed(final int code, final String msg) {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.failed(code, msg);
                        XHLog.d(TAG, "code=" + code + " msg=" + msg);
                    }
                });
            }
        });
    }
}

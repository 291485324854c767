package com.xh.common.http;

/**
 * Callback pair for requests; the data passed to success is untyped.
 */
public interface RequestCallBack {

    /**
     * 请求成功
     *
     * @param data 服务器返回的结果
     */
    public void success(Object data);

    /**
     * 请求失败
     *
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    public void failed(int errorCode, String msg);
}

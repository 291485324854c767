/*
 * Shows and hides a view while a request runs.
 */
package com.velrotro.httpclient;

/**
 * 网络请求中显示样式.
 *
 */
public interface NetworkViewHandler{

    void show();

    void dismiss();
}

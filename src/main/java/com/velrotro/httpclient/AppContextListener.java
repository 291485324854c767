/*
 * Supplies app-wide request settings: BaseRequest casts the application context to it to read the
 * root URL, common parameters and login-timeout handler.
 */
package com.velrotro.httpclient;

import com.velrotro.httpclient.parse.JsonObject;

public interface AppContextListener {
    String getRootUrl();

    void setRootUrl(String url);

    /**
     * get Common Params
     */
    JsonObject getCommonsParams();

    /**
     * 获取 网络超时/票据失效 处理实现类
     */
    LoginTimeoutHandler getLoginTimeOutHandler();
}

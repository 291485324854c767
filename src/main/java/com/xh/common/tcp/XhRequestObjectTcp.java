/*
 * Builds the text of a TCP request only when toString is called, so each call turns the bean's
 * current state into JSON with a fresh Gson.
 */
package com.xh.common.tcp;

import com.google.gson.Gson;

/**
 * A TCP request's body: the bean as JSON ("{}" for none; text is sent as it is).
 */
class XhRequestObjectTcp {
    private final Object bean;

    XhRequestObjectTcp(Object bean) {
        this.bean = bean;
    }

    @Override
    public String toString() {
        if (bean == null) {
            return TcpBaseReq.EMPTY_REQ;
        }
        // A String is taken as ready text and sent unquoted; passing it to Gson would wrap it in
        // quotes and escape it.
        return bean instanceof String ? (String) bean : new Gson().toJson(bean);
    }
}

/*
 * Event holder carrying a single code string.
 */
package com.xh.common.eventbus;

public class WsEvent {
    private String wsCode;

    public String getWsCode() {
        return wsCode;
    }

    public void setWsCode(String wsCode) {
        this.wsCode = wsCode;
    }
}

/*
 * Plain mutable holder, read and written only through its accessors, with no checks on any field.
 */
package com.xh.wslibrary.bean;

import java.util.List;

/**
 * A message for the WebSocket channel: its text, its type, and to whom (one user, or tags).
 */
public class MessageString {
    private String msg;
    private String msgType;
    /**
     * A primitive, so an unset user reads as 0, while unset text, type and tags read as null.
     */
    private long userId;
    private List<String> tags;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}

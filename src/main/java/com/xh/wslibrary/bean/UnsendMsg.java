/*
 * Pairs a MessageString with a boolean box flag, read through isBox and setBox.
 */
package com.xh.wslibrary.bean;

public class UnsendMsg {

    private boolean isBox;

    private MessageString messageString;

    public boolean isBox() {
        return isBox;
    }

    public void setBox(boolean box) {
        isBox = box;
    }

    public MessageString getMessageString() {
        return messageString;
    }

    public void setMessageString(MessageString messageString) {
        this.messageString = messageString;
    }
}

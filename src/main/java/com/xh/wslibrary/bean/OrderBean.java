/*
 * A holder you can only write to: it has setters and no getters, so its private fields are read
 * back only through reflection. An unset rt or cmd stays 0, and the others stay null.
 */
package com.xh.wslibrary.bean;

import java.util.List;

/**
 * What the channel server is told to do (cmd) with the content ct: id names the user or the
 * school, tags the groups addressed, rt the kind of content.
 */
public class OrderBean {
    private String id;
    private int rt;
    private String ct;
    private List<String> tags;
    private int cmd;

    public void setId(String id) {
        this.id = id;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }
}

/*
 * Event holder for a student list serialized as one JSON string.
 */
package com.xh.common.eventbus;

public class OnlineListEvent {
    private String stuListJson;

    public String getStuListJson() {
        return stuListJson;
    }

    public void setStuListJson(String stuListJson) {
        this.stuListJson = stuListJson;
    }
}

/*
 * Returns the response text unchanged or, when a tag is set, the string value of that member of
 * the JSON object the response holds.
 */
package com.velrotro.httpclient.handler;

import com.velrotro.httpclient.NetworkParseHandler;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.parse.ObjectParse;

public class StringNetworkHandler implements NetworkParseHandler {
    private String tag;

    public StringNetworkHandler() {

    }

    public StringNetworkHandler(String tag) {
        this.tag = tag;
    }

    @Override
    public String parse(String res) {
        String result = res;
        // Without a tag the response is never parsed as JSON at all.
        if (tag != null) {
            ObjectParse json = new JsonObject(res);
            result = json.optString(tag);
        }
        return result;
    }

    @Override
    public String getKey() {
        return tag;
    }
}

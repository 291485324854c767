/*
 * Parses a JSON response into one object of clazz through ParseUtil.parse, first stepping into the
 * member named key when key is non-null; the result is cast unchecked to E.
 */
package com.velrotro.httpclient.handler;

import com.velrotro.httpclient.NetworkParseHandler;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.parse.ObjectParse;
import com.velrotro.httpclient.utils.ParseUtil;

public class ObjectNetWorkHandler<E> implements NetworkParseHandler {
    private Class clazz;
    private String key;

    /**
     * Takes the key first and the class second, the reverse order of ListNetWorkHandler.
     */
    public ObjectNetWorkHandler(String tag, Class clazz) {
        this.key = tag;
        this.clazz = clazz;
    }

    @Override
    public E parse(String res) {
        ObjectParse result;
        result = new JsonObject(res);
        if (key != null) {
            result = result.optJSONObject(key);
        }
        return (E) ParseUtil.parse(result, clazz);
    }

    @Override
    public String getKey() {
        return key;
    }
}

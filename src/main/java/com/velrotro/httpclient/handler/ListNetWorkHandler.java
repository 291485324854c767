/*
 * Parses a JSON array into a List through ParseUtil.parseList, each element built as clazz; the
 * array is either the whole response or the member named by the tag given to the constructor.
 */
package com.velrotro.httpclient.handler;

import com.velrotro.httpclient.NetworkParseHandler;
import com.velrotro.httpclient.parse.ArrayParse;
import com.velrotro.httpclient.parse.JsonArray;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.utils.ParseUtil;

import java.util.List;

public class ListNetWorkHandler<E> implements NetworkParseHandler<List<E>> {

    private Class clazz;
    private String tag;

    public ListNetWorkHandler(Class clazz) {
        this.clazz = clazz;
    }

    public ListNetWorkHandler(Class clazz, String tag) {
        this.clazz = clazz;
        this.tag = tag;
    }

    @Override
    public List<E> parse(String res) {
        ArrayParse result;
        // getKey returns the tag, so a null tag treats res itself as the array, for example
        // "[{...},{...}]".
        if (getKey() == null) {
            result = new JsonArray(res);
        } else {
            JsonObject r = new JsonObject(res);
            result = r.optJSONArray(getKey());
        }
        return ParseUtil.parseList(null, result, clazz);
    }

    @Override
    public String getKey() {
        return tag;
    }
}

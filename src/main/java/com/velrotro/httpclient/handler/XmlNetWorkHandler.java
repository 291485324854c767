/*
 * Parses an XML response string into an instance of clazz through ParseUtil.parse, with no key
 * since getKey returns null.
 */
package com.velrotro.httpclient.handler;

import com.velrotro.httpclient.NetworkParseHandler;
import com.velrotro.httpclient.exception.ParseError;
import com.velrotro.httpclient.utils.ParseUtil;

/**
 * xml 类型数据处理
 */

public class XmlNetWorkHandler<E> implements NetworkParseHandler {
    private Class clazz;

    public XmlNetWorkHandler(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public Object parse(String res) {
        Object result = null;
        try {
            result = ParseUtil.parse(res, clazz);
        } catch (ParseError parseError) {
            parseError.printStackTrace();
        }
        return result;
    }

    @Override
    public String getKey() {
        return null;
    }


}

/*
 * Scans an XML response with a pull parser to set a status code and description, then returns the
 * response text itself unchanged. Call init before each response: code starts at FAILED_CODE and
 * only status or description elements or a parse error change it, so a reply with neither keeps
 * the failure code. message never returns null, giving an empty string instead.
 */
package com.velrotro.httpclient.handler;

import android.text.TextUtils;

import com.velrotro.httpclient.HttpConstans;
import com.velrotro.httpclient.NetworkClientHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlNetWorkClientHandle implements NetworkClientHandler {
    private static final String DATA = "return";
    private static final String STATUS = "status";
    private static final String DESCRIPTION = "description";
    private static final String FAILED = "Failed";
    private static final String SESSION = "Session";
    private int code = FAILED_CODE;
    private String msg;
    private boolean isCMCC;
    /**
     * Default and failure code; init and parse errors reset code to it, the latter only when code
     * is not already HttpConstans.SESSION_INVALID.
     */
    public static final int FAILED_CODE = 10000;

    @Override
    public void init() {
        code = FAILED_CODE;
        msg = null;
        isCMCC = false;
    }

    @Override
    public boolean isCMCC() {
        return isCMCC;
    }

    @Override
    public String parse(String res) throws IOException, XmlPullParserException {
        // Null or empty input returns null without touching code or msg.
        if (TextUtils.isEmpty(res)) {
            return null;
        }
        ByteArrayInputStream response = new ByteArrayInputStream(
                res.getBytes());
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(response, "utf-8");
            int e = parser.next();

            // 1 = END_DOCUMENT, 2 = START_TAG
            while (e != 1) {
                switch (e) {
                    case 2:
                        String tag = parser.getName();

                        // Any status text other than "Failed" counts as success, e.g. "OK" gives
                        // RESULT_OK; "Failed" keeps SESSION_INVALID if an earlier description
                        // already set it.
                        if (STATUS.equals(tag)) {
                            String status = parser.nextText();

                            if (FAILED.equals(status)) {
                                if (code != HttpConstans.SESSION_INVALID) {
                                    code = FAILED_CODE;
                                }
                            } else {
                                code = HttpConstans.RESULT_OK;
                            }
                        }

                        if (DESCRIPTION.equals(tag)) {
                            msg = parser.nextText();
                            // A description containing both "Session" and "Failed", e.g. "Session
                            // Failed", marks the session invalid; this survives a later "Failed"
                            // status but a later non-failed status overwrites it with RESULT_OK.
                            if (msg != null && msg.contains(SESSION) && msg.contains(FAILED)) {
                                code = HttpConstans.SESSION_INVALID;
                            }
                        }
                        break;
                }

                e = parser.next();
            }
        } catch (Exception parseException) {
            // A parse error after a session-invalid description keeps SESSION_INVALID; otherwise
            // code falls back to FAILED_CODE before the exception propagates to the caller.
            if (code != HttpConstans.SESSION_INVALID) {
                code = FAILED_CODE;
            }

            throw parseException;
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }

        if (res == null) {
            isCMCC = true;
        }
        return res;
    }


    /**
     * 返回服务器状态码
     *
     * @return 状态码
     */
    @Override
    public int code() {
        return code;
    }

    /**
     * 返回解析服务什么描述
     */
    @Override
    public String message() {
        return msg == null ? "" : msg;
    }

    @Override
    public String upId() {
        return null;
    }


}

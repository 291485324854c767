/*
 * Describes one HTTP request: a URL with an encoded query, a method, a JSON header object and body
 * text. Builder seeds JSON content headers and a device User-Agent, and each verb method sets both
 * the method and the body. build copies these into the final fields and reads the body text once.
 */
package com.zalnerex.service;

import android.os.Build;
import android.text.TextUtils;

import com.xh.networkclient.HttpRequest.RequestMethod;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.util.XHAppUtil;
import com.xh.xhcore.common.util.XHDeviceUtil;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class XmReq {
    final String url;
    final RequestMethod method;
    final JSONObject header;
    final String postData;

    private XmReq(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.header = builder.header;
        // getContent is called only here, at build time, so later changes to the body object's
        // source are not seen. get() does not clear an earlier body, so a builder switched from
        // post to get still carries postData.
        if (builder.body != null) {
            this.postData = builder.body.getContent();
        } else {
            this.postData = null;
        }
    }

    public static class Builder {
        private String url;
        /**
         * With no verb call, the request is a GET with no body.
         */
        private RequestMethod method = RequestMethod.GET;
        private JSONObject header = new JSONObject();
        private XmReqBody body;

        public Builder() {
            try {
                header.put("Content-Type", "application/json");
                header.put("Accept", "*/*");

                // The format puts no separator between model and "android": model "X1" on release
                // "11" gives "(X1android;11;<uuid>)" after the package and version code.
                String userAgent = String.format("%s/%s(%sandroid;%s;%s)", XHAppUtil.getPackageName(),
                        XHAppUtil.getVersionCode(), Build.MODEL, Build.VERSION.RELEASE,
                        XHDeviceUtil.getUUID(XhBaseApplication.mContext));
                header.put("User-Agent", userAgent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Builder url(String url) {
            return url(url, null);
        }

        public Builder url(String url, Map<String, String> param) {
            // A null or empty url is ignored, keeping the previous value, which is null if none
            // was set.
            if (!TextUtils.isEmpty(url)) {
                this.url = buildGetRequest(url, param);
            }
            return this;
        }

        public Builder header(String key, String value) {
            try {
                this.header.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * This replaces the whole object, default headers included. Calls to header(key, value)
         * made before it are lost, and calls made after it add to the new object.
         */
        public Builder header(JSONObject header) {
            this.header = header;
            return this;
        }

        public Builder get() {
            this.method = RequestMethod.GET;
            return this;
        }

        public Builder patch(XmReqBody body) {
            this.method = RequestMethod.PATCH;
            this.body = body;
            return this;
        }

        public Builder post(XmReqBody body) {
            this.method = RequestMethod.POST;
            this.body = body;
            return this;
        }

        public Builder put(XmReqBody body) {
            this.method = RequestMethod.PUT;
            this.body = body;
            return this;
        }

        public Builder delete(XmReqBody body) {
            this.method = RequestMethod.DELETE;
            this.body = body;
            return this;
        }

        public XmReq build() {
            return new XmReq(this);
        }

        /**
         * Entries join in the map's key iteration order. {"a": "1 2", "b": null} appends
         * "?a=1+2&b=" to the URL. A null or empty map returns url unchanged.
         */
        String buildGetRequest(String url, Map<String, String> param) {
            if (param != null && param.isEmpty() == false) {
                StringBuilder queryBuilder = new StringBuilder();
                for (String key : param.keySet()) {
                    if (queryBuilder.length() != 0) {
                        queryBuilder.append("&");
                    }
                    // The one-argument encode uses the platform default charset and turns spaces
                    // into "+".
                    queryBuilder.append(URLEncoder.encode(key));
                    queryBuilder.append("=");
                    String value = param.get(key);
                    // A null value is written as an empty string, so the pair still appears as
                    // "key=".
                    if (value == null) {
                        value = "";
                    }
                    queryBuilder.append(URLEncoder.encode(value));
                }
                url = String.format("%s?%s", url, queryBuilder.toString());
            }
            return url;
        }
    }

}

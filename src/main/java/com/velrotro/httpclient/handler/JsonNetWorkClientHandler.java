package com.velrotro.httpclient.handler;

import android.text.TextUtils;
import android.util.Log;

import com.velrotro.httpclient.HttpConstans;
import com.velrotro.httpclient.NetworkClientHandler;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.parse.ObjectParse;
import com.velrotro.httpclient.utils.DeflateUtils;

/**
 * json 类型处理
 */

public class JsonNetWorkClientHandler implements NetworkClientHandler {

    private int code;
    private String message;
    private String upId;
    private String tag = "return";
    private boolean isCMCC;

    public JsonNetWorkClientHandler() {

    }

    /**
     * A null tag makes parse read the envelope fields from the top-level object itself.
     */
    public JsonNetWorkClientHandler(String tag) {
        this.tag = tag;
    }

    @Override
    public void init() {
        code = 0;
        message = null;
        upId = null;
        isCMCC = false;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    @Override
    public boolean isCMCC() {
        return isCMCC;
    }

    @Override
    public String parse(String res) {
        String result = null;
        if (!TextUtils.isEmpty(res)) {
            ObjectParse json = new JsonObject(res);
            if (tag != null) {
                json = json.optJSONObject(tag);
            }
            // A missing tag object sets isCMCC and returns null, leaving code, message and upId
            // untouched.
            if (json == null) {
                isCMCC = true;
            } else {
                code = json.optInt("R");
                message = json.optString("I");
                upId = json.optString("U");
                if (HttpConstans.DEBUG)
                    Log.d("HttpClient", json.optString("M"));
                int z = json.optInt("Z");
                // Example: {"return":{"R":0,"Z":1,"D":"..."}} returns D passed through
                // DeflateUtils; any other Z value returns D as it stands.
                if (1 == z) {
                    result = DeflateUtils.unCompressToString(json.optString("D"));
                } else {
                    result = json.optString("D");
                }
            }
        }
        return result;
    }

    @Override
    public int code() {
        return code;
    }

    @Override
    public String message() {
        return message;
    }

    @Override
    public String upId() {
        return upId;
    }


}

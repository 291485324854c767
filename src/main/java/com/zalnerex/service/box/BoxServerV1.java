/*
 * Talks to a file box service, reached through the micro-service server type "SB103013", to swap
 * source download addresses for box addresses. checkBoxStatus probes the box by downloading a
 * check file and stores the outcome in the "boxEnable" property of the box config, which
 * isBoxEnable reads back. requestDownloadUrlList only contacts the box while that flag is true; on
 * every failure it hands the original addresses to onError so the caller can fall back to them.
 * The single-address methods wrap the list request. A static timeout streak, shared with
 * subclasses, disables the box after repeated timeouts. Uploading is reported as unsupported.
 */
package com.zalnerex.service.box;

import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.service.MicroServer;
import com.zalnerex.service.XmCallback;
import com.zalnerex.service.XmConfig;
import com.zalnerex.service.XmData;
import com.zalnerex.service.XmReq;
import com.zalnerex.service.XmReqBody;
import com.zalnerex.service.XmReqHelper;
import com.zalnerex.service.XmUtil;
import com.zalnerex.service.common.XmJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件盒子
 *
 */

class BoxServerV1 extends BoxServer {

    private static final String TAG = "[BoxServerV1]";

    /**
     * Length of the timeout streak in milliseconds (30 s); a timeout arriving more than this long
     * after the first recorded one disables the box.
     */
    protected static final long CHECK_TIME_OUT = 1000 * 30;
    /**
     * elapsedRealtime of the first timeout in the current streak, with 0 meaning no streak; reset
     * to 0 by any successful address response. Static, so every instance and BoxServerV2 share one
     * streak.
     */
    protected static long firstTimeout = 0;

    @Override
    public boolean isBoxEnable() {
        // The flag is stored as a string; parseBoolean gives false for null or anything but "true"
        // (any case), so an unset property means disabled.
        String val = XmConfig.getBoxConfig().getProperty("boxEnable");
        return Boolean.parseBoolean(val);
    }

    protected void setBoxEnable(boolean enable) {
        XmConfig.getBoxConfig().setProperty("boxEnable", String.valueOf(enable));
    }

    @Deprecated
    @Override
    public void checkBoxEnable(@Nullable final Callback<String> callback) {
        // Asks the micro-service for the box server of the user's school, then runs checkBoxStatus
        // from onCompleted; onError here only logs and never reaches the callback itself.
        XHLog.i(TAG, "请求微服务 - 获取文件盒子服务");
        CPVDUser cpvdUser = XmData.getUser();
        MicroServer.MicroReq microReq = new MicroServer.MicroReq()
                .setDesc("requestFileBoxServer")
                .setSchoolId(cpvdUser.getSchoolId())
                .setServerTypes("SB103013")
                .setFilterDirty(true);
        requestMicroService(microReq, new XmCallback<String>() {

            @Override
            public void onError(int errCode, String errMsg) {
                XHLog.e(TAG, "从微服务请求文件盒子服务 失败 : %s(%s)", errMsg, errCode);
            }

            @Override
            public void onNext(String s) {
            }

            @Override
            public void onCompleted() {
                checkBoxStatus(callback);
            }
        });
    }

    @Override
    public void checkBoxStatus(@Nullable final Callback<String> callback) {
        // On failure the box is marked disabled and the message saved; if nextMicro() moves to
        // another SB103013 address, the probe is retried with this same callback. Each candidate
        // is thus tried in turn, and the outer callback sees onError only when none remain.
        checkBoxFile(new Callback<String>() {
            @Override
            public void onError(int code, String msg, @Nullable String desc) {
                setBoxEnable(false);
                XmUtil.saveBoxError(msg);
                if (MicroServer.getServerUrl("SB103013").nextMicro()) {
                    checkBoxFile(this);
                } else {
                    if (callback != null) {
                        callback.onError(code, msg, desc);
                    }
                }
            }

            @Override
            public void onNext(@Nullable String s) {
                // Any passing probe re-enables the box, even after an earlier candidate failed.
                setBoxEnable(true);
                if (callback != null) {
                    callback.onNext(s);
                }
            }
        });
    }

    private void checkBoxFile(Callback<String> callback) {
        // The check file goes to the external storage root and is deleted first, so content left
        // by an earlier probe cannot make this check pass.
        final String savePath = Environment.getExternalStorageDirectory() + "/check.xh";
        XHFileUtil.deleteFile(savePath);
        XHLog.i(TAG, "测试文件盒子");
        JSONObject jsonObject = new JSONObject();
        try {
            // Timeout is sent in seconds, e.g. getTimeOut() of 30000 ms becomes 30; a
            // JSONException only logs, leaving the params as "{}".
            jsonObject.put("timeOut", getTimeOut() / 1000L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        download("SB103013",
                "/check.xh",
                savePath,
                jsonObject.toString(),
                new XmCallback<String>() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        XHLog.i(TAG, "从文件盒子 下载检查文件失败");
                        callback.onError(errCode, errMsg, null);
                    }

                    @Override
                    public void onNext(String s) {
                        String str = XHFileUtil.readFile2String(savePath, "utf-8");
                        XHLog.i(TAG, "从文件盒子 下载检查文件内容 : " + str);
                        // The box counts as working only when the file content is exactly "xh";
                        // calling equals on the literal lets null content fall to the error
                        // branch.
                        if ("xh".equals(str)) {
                            XHLog.i(TAG, "从文件盒子 下载检查文件内容ok");
                            callback.onNext(str);
                        } else {
                            XHLog.e(TAG, "从文件盒子 下载检查文件内容错误！");
                            callback.onError(-1, "从文件盒子 下载检查文件内容错误！", null);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void requestDownloadUrl(@NonNull final DownReq downReq, final Callback<String> callback) {
        // Wraps the request in a one-element list and reuses the list call; sourceUrl is kept so
        // every error hands back the original address.
        List<DownReq> reqList = new ArrayList<>();
        reqList.add(downReq);
        final String sourceUrl = downReq.getUrl();
        requestDownloadUrlList(reqList, new Callback<List<String>>() {

            @Override
            public void onError(int code, String msg, List<String> data) {
                if (callback != null) {
                    callback.onError(code, msg, sourceUrl);
                }
            }

            @Override
            public void onNext(List<String> data) {
                if (callback != null) {
                    String url = null;
                    // Only the first returned address is used; a null or empty list, an empty
                    // string or the literal text "null" all become BOX_RESPONSE_NULL.
                    if (data != null && !data.isEmpty()) {
                        url = data.get(0);
                        XHLog.i(TAG, "文件盒子返回下载地址 ： " + url);
                    }
                    if (TextUtils.isEmpty(url) || "null".equals(url)) {
                        callback.onError(BoxError.BOX_RESPONSE_NULL.getErrorCode(),
                                BoxError.BOX_RESPONSE_NULL.getErrorMsg(),
                                sourceUrl);
                    } else {
                        callback.onNext(url);
                    }
                }
            }
        });
    }

    @Override
    public void reqDownloadUrl(@NonNull DownReq downReq, final Callback<DownRep> callback) {
        // Adapts the String result to DownRep; on error the original address passed as desc is
        // placed in the DownRep url.
        requestDownloadUrl(downReq, new Callback<String>() {

            @Override
            public void onError(int code, String msg, @Nullable String desc) {
                if (callback != null) {
                    DownRep downRep = new DownRep();
                    downRep.setUrl(desc);
                    callback.onError(code, msg, downRep);
                }
            }

            @Override
            public void onNext(@Nullable String s) {
                if (callback != null) {
                    DownRep downRep = new DownRep();
                    downRep.setUrl(s);
                    callback.onNext(downRep);
                }
            }
        });
    }

    @Override
    public void requestDownloadUrlList(@NonNull List<DownReq> reqList, final Callback<List<String>> callback) {
        // Original addresses in request order; every error path below returns this list so the
        // caller can download directly.
        final List<String> reqUrlList = new ArrayList<>();
        for (DownReq downReq : reqList) {
            reqUrlList.add(downReq.getUrl());
        }
        if (isBoxEnable()) {
            JSONObject jsonObject = new JSONObject();
            CPVDUser cpvdUser = XmData.getUser();
            try {
                // Body is {"request": [...]} with reqList as a JSON array; if that fails the
                // exception is only logged and "{}" is posted.
                jsonObject.put("request", XmJsonUtil.toJsonArray(reqList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            XmReq xmReq = new XmReq.Builder()
                    .url(getMicroUrl("SB103013",
                            String.format("/api/v1/box/server/%s/download", cpvdUser.getUserId())))
                    .post(XmReqBody.create(jsonObject.toString()))
                    .header(createHeadLine(cpvdUser))
                    .build();
            XmReqHelper.requestRestful(xmReq, new XmCallback<String>() {
                @Override
                public void onError(int errCode, String errMsg) {
                    XHLog.e(TAG, "向文件盒子 请求下载地址失败，直接返回原始地址");
                    // Only timeouts touch the streak. Example: first timeout at 100000 ms is
                    // recorded; one at 125000 (25 s later) keeps the box enabled; one at 131000
                    // (31 s later) exceeds 30000 and disables it. Other error codes leave the
                    // streak as it is.
                    if (CommonUtils.timeoutCode == errCode) {
                        if (firstTimeout == 0) {
                            firstTimeout = SystemClock.elapsedRealtime();
                        } else {
                            if (Math.abs(SystemClock.elapsedRealtime() - firstTimeout) > CHECK_TIME_OUT) {
                                setBoxEnable(false);
                                XmUtil.saveBoxError("多次请求地址失败, 置为不可以!");
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onError(errCode, errMsg, reqUrlList);
                    }
                }

                @Override
                public void onNext(String s) {
                    // A successful response ends the timeout streak even if the body turns out
                    // empty.
                    firstTimeout = 0;
                    XHLog.i(TAG, "文件盒子返回 ： " + s);
                    List<String> urlList = new ArrayList<>();
                    if (!TextUtils.isEmpty(s)) {
                        // Addresses are collected in response order; an entry with a null url is
                        // still added, so the list counts entries rather than usable addresses.
                        List<DownRep> resList = XmJsonUtil.parseJsonToList(s, new TypeToken<List<DownRep>>() {
                        }.getType());
                        if (resList != null) {
                            for (DownRep downRep : resList) {
                                urlList.add(downRep.getUrl());
                            }
                        }
                    }
                    if (callback != null) {
                        // An empty body, an unparsable body and an empty result list all end here,
                        // returning the original addresses.
                        if (urlList.isEmpty()) {
                            XHLog.i(TAG, "文件盒子返回 空内容!!!");
                            callback.onError(BoxError.BOX_RESPONSE_NULL.getErrorCode(),
                                    BoxError.BOX_RESPONSE_NULL.getErrorMsg(),
                                    reqUrlList);
                        } else {
                            callback.onNext(urlList);
                        }
                    }
                }

                @Override
                public void onCompleted() {

                }
            });
        } else {
            // While disabled no request is made; the callback gets BOX_DISABLE with the original
            // addresses at once.
            XHLog.e(TAG, "当前文件盒子不可用 直接返回原始地址");
            if (callback != null) {
                callback.onError(BoxError.BOX_DISABLE.getErrorCode(),
                        BoxError.BOX_DISABLE.getErrorMsg(),
                        reqUrlList);
            }
        }
    }

    @Override
    public void uploadToBox(@NonNull UploadReq req, String localPath, Callback<UploadRep> callback) {
        // Upload always fails synchronously with UN_SUPPORT and no data.
        if (callback != null) {
            callback.onError(BoxError.UN_SUPPORT.getErrorCode(),
                    BoxError.UN_SUPPORT.getErrorMsg(),
                    null);
        }
    }

}

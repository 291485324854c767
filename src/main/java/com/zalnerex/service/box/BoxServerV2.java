/*
 * Moves single-address downloads and uploads to the v2 box API under server type "SB103013". The
 * enable flag, status probe and list-based download request stay as inherited. The call direction
 * between the two single-address methods is reversed from the parent: here requestDownloadUrl
 * delegates to reqDownloadUrl, and reqDownloadUrl is overridden to post the request itself, so the
 * pair does not call back into each other. Timeouts feed the same static firstTimeout streak as
 * the parent.
 */
package com.zalnerex.service.box;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.XmCallback;
import com.zalnerex.service.XmReq;
import com.zalnerex.service.XmReqBody;
import com.zalnerex.service.XmReqHelper;
import com.zalnerex.service.common.XmJsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件盒子
 *
 */
class BoxServerV2 extends BoxServerV1 {

    private static final String TAG = "[BoxServerV2]";

    @Override
    public void reqDownloadUrl(@NonNull DownReq downReq, final Callback<DownRep> callback) {
        // Kept so every error reports the original address inside a DownRep.
        final String sourceUrl = downReq.getUrl();
        if (isBoxEnable()) {
            XmReq xmReq = new XmReq.Builder()
                    .url(getMicroUrl("SB103013", "/api/v2/box/download"))
                    .header(createHeadLine())
                    .post(XmReqBody.create(XmJsonUtil.objToJson(downReq)))
                    .build();
            XmReqHelper.requestRestful(xmReq, new XmCallback<String>() {
                @Override
                public void onError(int errCode, String errMsg) {
                    XHLog.e(TAG, "向文件盒子 请求下载地址失败，直接返回原始地址(%s)%s", errCode, errMsg);
                    // Same 30 s streak rule as the parent, on the shared static field, so timeouts
                    // from v1 and v2 requests count together; disabling here saves no error
                    // message.
                    if (CommonUtils.timeoutCode == errCode) {
                        if (firstTimeout == 0) {
                            firstTimeout = SystemClock.elapsedRealtime();
                        } else {
                            if (Math.abs(SystemClock.elapsedRealtime() - firstTimeout) > CHECK_TIME_OUT) {
                                setBoxEnable(false);
                            }
                        }
                    }
                    if (callback != null) {
                        DownRep downRep = new DownRep();
                        downRep.setUrl(sourceUrl);
                        callback.onError(errCode, errMsg, downRep);
                    }
                }

                @Override
                public void onNext(String s) {
                    // A success resets the shared streak.
                    firstTimeout = 0;
                    XHLog.i(TAG, "文件盒子返回 ： " + s);
                    if (callback != null) {
                        // The parsed DownRep is passed on unchecked; requestDownloadUrl turns a
                        // null one into BOX_RESPONSE_NULL.
                        callback.onNext(XmJsonUtil.parseJson(s, DownRep.class));
                    }
                }

                @Override
                public void onCompleted() {

                }
            });
        } else {
            XHLog.e(TAG, "当前文件盒子不可用 直接返回原始地址");
            // While disabled no request is made; the DownRep carries the original address for
            // fallback.
            if (callback != null) {
                DownRep downRep = new DownRep();
                downRep.setUrl(sourceUrl);
                callback.onError(BoxError.BOX_DISABLE.getErrorCode(),
                        BoxError.BOX_DISABLE.getErrorMsg(),
                        downRep);
            }
        }
    }

    @Override
    public void requestDownloadUrl(@NonNull DownReq downReq, final Callback<String> callback) {
        final String sourceUrl = downReq.getUrl();
        // Errors always report the original address, whatever the DownRep holds.
        reqDownloadUrl(downReq, new Callback<DownRep>() {

            @Override
            public void onError(int code, String msg, @Nullable DownRep data) {
                if (callback != null) {
                    callback.onError(code, msg, sourceUrl);
                }
            }

            @Override
            public void onNext(@Nullable DownRep downRep) {
                if (callback != null) {
                    if (downRep == null) {
                        callback.onError(BoxError.BOX_RESPONSE_NULL.getErrorCode(),
                                BoxError.BOX_RESPONSE_NULL.getErrorMsg(),
                                sourceUrl);
                    } else {
                        // A response whose isDownFormBox is false is treated as BOX_DISABLE, so
                        // the caller falls back to the source address.
                        if (downRep.isDownFormBox()) {
                            callback.onNext(downRep.getUrl());
                        } else {
                            callback.onError(BoxError.BOX_DISABLE.getErrorCode(),
                                    BoxError.BOX_DISABLE.getErrorMsg(),
                                    sourceUrl);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void uploadToBox(@NonNull UploadReq uploadReq, String localPath, final Callback<UploadRep> callback) {
        if (isBoxEnable()) {
            // Upload fields travel as headers on top of createHeadLine(). MD5 and Folder are sent
            // only when non-empty, Tag falls back to "unKnow", and Type, SyncWaitTime and SyncType
            // are always sent as strings.
            JSONObject headList = createHeadLine();
            try {
                headList.put("AppId", uploadReq.getAppId());
                if (!TextUtils.isEmpty(uploadReq.getMd5())) {
                    headList.put("ZalneRex-MD5", uploadReq.getMd5());
                }
                headList.put("Type", String.valueOf(uploadReq.getType()));
                if (!TextUtils.isEmpty(uploadReq.getTag())) {
                    headList.put("Tag", uploadReq.getTag());
                } else {
                    headList.put("Tag", "unKnow");
                }
                if (!TextUtils.isEmpty(uploadReq.getFolder())) {
                    headList.put("Folder", uploadReq.getFolder());
                }
                headList.put("SyncWaitTime", String.valueOf(uploadReq.getSyncWaitTime()));
                headList.put("SyncType", String.valueOf(uploadReq.getSyncType()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject jsonParam = new JSONObject();
            try {
                // The headers are nested as a string, giving params like
                // {"headList":"{\"AppId\":...}"}.
                jsonParam.put("headList", headList.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            upload("SB103013", "/api/v2/box/upload", localPath, jsonParam.toString(), new XmCallback<String>() {

                @Override
                public void onError(int errCode, String errMsg) {
                    XHLog.e(TAG, "上传文件到文件盒子失败:%s(%s)", errMsg, errCode);
                    if (callback != null) {
                        callback.onError(errCode, errMsg, null);
                    }
                }

                @Override
                public void onNext(String s) {
                    XHLog.i(TAG, "上传文件到文件盒子成功:%s", s);
                    if (callback != null) {
                        // Success needs a parsed reply passing both checkStatus and checkCode. A
                        // null parse gives BOX_RESPONSE_NULL; otherwise onError carries the
                        // reply's own code, description and the reply itself.
                        UploadRep rep = XmJsonUtil.parseJson(s, UploadRep.class);
                        if (rep == null) {
                            callback.onError(BoxError.BOX_RESPONSE_NULL.getErrorCode(),
                                    BoxError.BOX_RESPONSE_NULL.getErrorMsg(),
                                    null);
                        } else if (rep.checkStatus()) {
                            if (rep.checkCode()) {
                                callback.onNext(rep);
                            } else {
                                callback.onError(rep.getCode(), rep.getCodeDesc(), rep);
                            }
                        } else {
                            callback.onError(rep.getCode(), rep.getCodeDesc(), rep);
                        }
                    }
                }

                @Override
                public void onCompleted() {

                }
            });
        } else {
            // While disabled nothing is uploaded; the callback gets BOX_DISABLE with null data.
            XHLog.e(TAG, "当前文件盒子不可用 直接返回原始地址");
            if (callback != null) {
                callback.onError(BoxError.BOX_DISABLE.getErrorCode(),
                        BoxError.BOX_DISABLE.getErrorMsg(),
                        null);
            }
        }
    }
}

/*
 * Wraps the HttpReq client for RESTful requests, file downloads and uploads, and reports each
 * result to an XmCallback<String>. RESTful requests get default Content-Type, Accept and
 * User-Agent headers before sending. The event callbacks of both RESTful requests and uploads lead
 * into dealRESFul, which moves to the UI thread through XmThread. On success the body, or its
 * httpResponse field, passes through preNext, onNext and onCompleted in that order. On failure the
 * callback gets onError and then onCompleted, and each of these calls is wrapped so that a
 * throwing callback does not stop the ones after it.
 */
package com.zalnerex.service;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.xh.networkclient.HttpRequest;
import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.HttpReq;
import com.xh.xhcore.common.http.XHErrorCodeUtil;
import com.xh.xhcore.common.util.XHAppUtil;
import com.xh.xhcore.common.util.XHDeviceUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHStringUtil;
import com.zalnerex.service.box.BoxServer;
import com.zalnerex.service.common.XmJsonUtil;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述： 网络请求 help 工具类
 */
public class XmReqHelper {

    private final static String TAG = "[XmReqHelper]";

    /**
     * Unpacks the XmReq fields and returns whatever requestWithRESTFul returns, which is -1 when
     * the URL is empty.
     */
    public static int requestRestful(XmReq xmReq, XmCallback<String> callback) {
        return requestWithRESTFul(xmReq.url, xmReq.method, xmReq.header, xmReq.postData, callback);
    }

    /**
     * 发送 RESTful 请求
     *
     */
    private static int requestWithRESTFul(String url, HttpRequest.RequestMethod method, JSONObject headLine, String postData, XmCallback<String> callback) {
        // Stays -1 when the URL is empty and no request is sent.
        int result = -1;
        if (TextUtils.isEmpty(url)) {
            // An empty URL is reported at once on the calling thread, not through the UI thread.
            // With a null callback the caller only sees -1.
            if (null != callback) {
                callback.onError(-1, "无效到url : " + url);
                callback.onCompleted();
            }
        } else {
            // Caller-supplied headers are changed in place, so the XmReq header object keeps the
            // defaults added below.
            if (headLine == null)
                headLine = new JSONObject();
            try {
                // Each default is added only when the key is absent, so headers set by the caller
                // take priority.
                if (!headLine.has("Content-Type"))
                    headLine.put("Content-Type", "application/json");
                if (!headLine.has("Accept"))
                    headLine.put("Accept", "*/*");
                if (!headLine.has("User-Agent")) {
                    // Produces for example "pkg/12(Mandroid;11;id)": model and "android" are
                    // joined with no separator, followed by the OS release and the device UUID.
                    String userAgent = String.format("%s/%s(%sandroid;%s;%s)",
                            XHAppUtil.getPackageName(),
                            XHAppUtil.getVersionCode(),
                            Build.MODEL, Build.VERSION.RELEASE,
                            XHDeviceUtil.getUUID(XhBaseApplication.mContext));
                    headLine.put("User-Agent", userAgent);
                }
            } catch (JSONException e) {
                // A JSON failure only skips the remaining defaults, and the request is still sent.
                e.printStackTrace();
            }
            XHLog.d(TAG, "url = %s", url);
            XHLog.d(TAG, "jsonHeadLines = %s", headLine.toString());
            XHLog.d(TAG, "postData = %s", postData);
            // Headers are passed to the client as a JSON string. Only onEvent is handled, and
            // received-data and progress events are ignored.
            result = HttpReq.requestWithRESTFul(url, method, headLine.toString(), postData, new HttpReq.IRequestCallBack() {
                @Override
                public void onEvent(int i, int code, String description, String jsonParam) {
                    dealRESFul(url, code, description, jsonParam, callback);
                }

                @Override
                public void onRecvDate(int i, byte[] bytes, int i1, String s) {

                }

                @Override
                public void onProgress(int i, double v, double v1, String s) {

                }
            });
        }

        return result;
    }

    private static void dealRESFul(
            final String url,
            final int code,
            final String description,
            final String jsonParam,
            final XmCallback<String> callback
    ) {
        // Every outcome is delivered on the UI thread, whatever thread the client calls back on.
        XmThread.getInstance().runInUIThread(new Runnable() {
            @Override
            public void run() {
                XHLog.d(TAG, "receiver json : %s \n %s", url, jsonParam);
                // CommonUtils.baseCode is the client's success code, and any other code takes the
                // error branch.
                if (code == CommonUtils.baseCode) {
                    //服务器处理成功
                    String httpResponse = null;
                    //json中解析到httpResponse字段时，使用httpResponse内容解析；未解析到时，直接返回jsonParam
                    if (!XHStringUtil.isEmpty(jsonParam) && !jsonParam.equalsIgnoreCase("null")) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonParam);
                            // For {"httpResponse":"{\"a\":1}"} the result is {"a":1}. For {"a":1}
                            // the optString fallback returns the whole body, and a non-object body
                            // such as an array throws and is passed on unchanged by the catch.
                            httpResponse = jsonObject.optString("httpResponse", jsonParam);
                        } catch (Exception e) {
                            XHLog.e(TAG, "不包含: httpResponse 直接返回原格式");
                            httpResponse = jsonParam;
                        }
                    }
                    processSuccess(httpResponse, callback);
                } else {
                    //服务器返回错误信息，直接解析错误
                    RESTFulError restFulError = XmJsonUtil.parseJson(jsonParam, RESTFulError.class);
                    if (restFulError != null) {
                        onError_(callback, code, restFulError.getMsg(), description);
                    } else {
                        onError_(callback, code, XHErrorCodeUtil.getErrorMsgInfo(code, description), description);
                    }
                    // Ends the error path with onCompleted, matching the success path.
                    onCompleted_(callback);
                }
            }
        });
    }

    /**
     * 下载文件
     * 单种下载
     */
    public static void download(
            final String url,
            final String savePath,
            String jsonParam,
            @NonNull final XmCallback<String> callback
    ) {

        // The callback must be non-null and is called directly with no try wrapper. On success
        // onNext receives savePath rather than a response body, and every outcome arrives on the
        // UI thread followed by onCompleted.
        XHLog.i(TAG, "下载 url=%s; savePath=%s;", url, savePath);

        if (!TextUtils.isEmpty(url)) {
            HttpReq.download(url, savePath, jsonParam, new HttpReq.IRequestCallBack() {
                @Override
                public void onEvent(int i, final int code, final String description, String jsonParam) {
                    XmThread.getInstance().runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CommonUtils.baseCode == code) {
                                XHLog.i(TAG, "下载完成 url=%s; savePath=%s;", url, savePath);
                                callback.onNext(savePath);
                            } else {
                                XHLog.e(TAG, "下载失败(%s) url=%s; savePath=%s;", description, url, savePath);
                                callback.onError(code, description);
                            }
                            callback.onCompleted();
                        }
                    });

                }

                @Override
                public void onRecvDate(int i, byte[] bytes, int i1, String s) {

                }

                @Override
                public void onProgress(int i, double v, double v1, String s) {

                }
            });
        } else {
            // With an empty URL no request is made, but the error is still posted to the UI
            // thread, so callers see the same threading as for a real response.
            XmThread.getInstance().runInUIThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(-1, "不存在可调用的url地址");
                    callback.onCompleted();
                }
            });
        }
    }

    /**
     * 上传
     */
    public static int upload(final String url, String filePath, String jsonParam, final XmCallback<String> callback) {
        // Checks the local file before sending. A missing file, a zero length or a directory each
        // gives -1 and a synchronous onError with no onCompleted.
        XHLog.i(TAG, "上传 url : %s, filePath : %s", url, filePath);
        int ret;
        // filePath must not be null, because File rejects a null path with a NullPointerException.
        File file = new File(filePath);
        if (!file.exists()) {
            ret = -1;
            if (callback != null) {
                callback.onError(ret, "需要上传的文件不存在！！");
            }
        } else if (file.length() <= 0) {
            ret = -1;
            if (callback != null) {
                callback.onError(ret, "不支持上传空文件！！");
            }
        } else if (file.isDirectory()) {
            ret = -1;
            if (callback != null) {
                callback.onError(ret, "不支持上传文件夹！！");
            }
        } else {
            // Upload responses go through dealRESFul just like RESTful ones, so an httpResponse
            // field in the reply is unwrapped the same way.
            ret = HttpReq.upload(url, filePath, jsonParam, new HttpReq.IRequestCallBack() {
                @Override
                public void onEvent(int i, int code, String description, String jsonParam) {
                    dealRESFul(url, code, description, jsonParam, callback);
                }

                @Override
                public void onRecvDate(int i, byte[] bytes, int i1, String s) {

                }

                @Override
                public void onProgress(int i, double v, double v1, String s) {

                }
            });

            // A -1 from HttpReq.upload is reported synchronously with the REQUEST_ERROR code and
            // message from BoxServer.BoxError. ret is still returned as it is.
            if (ret == -1) {
                if (callback != null) {
                    callback.onError(BoxServer.BoxError.REQUEST_ERROR.getErrorCode(), BoxServer.BoxError.REQUEST_ERROR.getErrorMsg());
                }
            }
        }
        return ret;
    }

    /**
     * preNext may replace the response string before onNext sees it. If preNext throws, the
     * original string is kept (see preNext_).
     */
    private static void processSuccess(String responseStr, final XmCallback<String> callback) {
        responseStr = preNext_(callback, responseStr);
        onNext_(callback,  responseStr);
        onCompleted_(callback);
    }

    /**
     * Pairs HTTP-style status codes with display messages, plus one local code for a response that
     * cannot be parsed.
     */
    enum ErrorCode {
        OK(200, "服务器成功返回用户请求的数据！"),
        CREATED(201, "用户新建或修改数据成功！"),
        ACCEPTED(202, "异步请求已经进入后台排队！"),
        NO_CONTENT(204, "用户删除数据成功！"),
        INVALID_REQUEST(400, "INVALID REQUEST 请求有错误！"),
        UNAUTHORIZED(401, "UNAUTHORIZED 用户没有权限！"),
        FORBIDDEN(403, "FORBIDDEN 访问是被禁止的！"),
        NOT_FOUND(404, "NOT FOUND！"),
        NOT_ACCEPTABLE(406, "Not Acceptable！"),
        GONE(410, "GONE 用户请求的资源被永久删除！"),
        UNPROCESABLE_ENTITY(422, "Unprocesable entity ！"),
        INTERNAL_SERVER_ERROR(500, "服务器发生错误！"),
        ERROR_PARSER_JSON(10000001, "网络回调数据解析失败！");

        private int code;
        private String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Shape of an error body that XmJsonUtil parses in dealRESFul. Only msg is read in this class.
     */
    class RESTFulError {
        private int code;
        private String msg;
        private String description;
        private String errors;
        private String traceId;

        public String getTraceId() {
            return traceId;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }


        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getErrors() {
            return errors;
        }

        public void setErrors(String errors) {
            this.errors = errors;
        }
    }


    //---------------------------------- CallBack ---------------------

    private static <E> void onError_(final XmCallback<E> callback, int errorCode, String message, final String description) {
        // Logs "description message(code)" with nulls printed as empty text, then passes the code
        // and description to the callback. Any throwable is printed and swallowed so that
        // onCompleted still runs.
        if (null != callback) {
            try {
                XHLog.e(TAG, String.format(Locale.getDefault(), "%s %s(%d)",
                        XHStringUtil.null2Length0(description), XHStringUtil.null2Length0(message), errorCode));
                callback.onError(errorCode, description);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private static <E> E preNext_(XmCallback<E> callback, final E entity) {
        if (null != callback) {
            try {
                // The return value of preNext replaces the entity. If the callback is null or
                // preNext throws, the entity is returned unchanged.
                return callback.preNext(entity);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return entity;
    }

    private static <E> void onNext_(final XmCallback<E> callback, final E entity) {
        if (null != callback) {
            try {
                // Swallowing a throw here lets processSuccess still call onCompleted.
                callback.onNext(entity);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private static <E> void onCompleted_(final XmCallback<E> callback) {
        if (null != callback) {
            try {
                callback.onCompleted();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }


}

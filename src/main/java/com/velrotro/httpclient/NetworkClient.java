/*
 * Runs one request as an AppAsyncTask. doInBackground sends the RequestBody either through a
 * native call or, for JSON parameters, through libcurl as a POST or a file download. It passes the
 * raw text to the NetworkClientHandler and the extracted content to the NetworkParseHandler. Each
 * exit from doInBackground publishes one Message, and onProgressUpdate routes error codes to
 * onError and other codes to finish. Only a non-null parsed result reaches onPostExecute, which
 * calls onSuccess with the up-id. On a host error it retries with alternate addresses from
 * Request.ips.
 */
package com.velrotro.httpclient;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ningso.libcurl.CurlException;
import com.ningso.libcurl.CurlHttp;
import com.ningso.libcurl.CurlResult;
import com.zalnerex.zhitongyuninterfaces.VelroTroTools;
import com.velrotro.httpclient.exception.HostError;
import com.velrotro.httpclient.exception.NetWorkError;
import com.velrotro.httpclient.exception.NoDataError;
import com.velrotro.httpclient.exception.ParseError;
import com.velrotro.httpclient.exception.ResponseStatusError;
import com.velrotro.httpclient.parse.JsonArray;
import com.velrotro.httpclient.utils.AppAsyncTask;
import com.velrotro.httpclient.utils.Utils;

import static com.velrotro.httpclient.HttpConstans.DEBUG;
import static com.velrotro.httpclient.HttpConstans.FAIL;
import static com.velrotro.httpclient.HttpConstans.HTTP_REQUEST;
import static com.velrotro.httpclient.HttpConstans.RESULT_ERROR;
import static com.velrotro.httpclient.HttpConstans.RESULT_NET_ERROR;
import static com.velrotro.httpclient.HttpConstans.RESULT_OK;
import static com.velrotro.httpclient.HttpConstans.SUCCESS;

/**
 * 网络请求客户端.
 */
public class NetworkClient<E> extends AppAsyncTask<RequestBody, Message, E>{

    private static final String              TAG                 = "NetworkClient";
    private static final Object              LOCK                = new Object();
    private              NetworkParseHandler<E> networkParseHandler;
    private              NetworkClientHandler networkClientHandle;
    private              HttpResponseHandler  httpResponseHandler;
    private              LoginTimeoutHandler  loginTimeoutHandler;
    private              ResultHandler<E>     resultHandler;
    /**
     * upId comes from the client handler after a parse and is passed to onSuccess; upIdkey, when
     * set, is the key that upId is stored under.
     */
    private              String               upId, upIdkey;
    /**
     * Alternate host entries, parsed from Request.ips on the first host error and read by their
     * "ip" field. index is the next entry to try; both list and index last for the task's
     * lifetime.
     */
    private              JsonArray            list;
    private              int                  index;
    private Context mContext;


    public NetworkClient(Context context){
        mContext = context;
    }

    public HttpResponseHandler getHttpResponseHandler(){
        return httpResponseHandler;
    }

    public void setHttpResponseHandler(HttpResponseHandler httpResponseHandler){
        this.httpResponseHandler = httpResponseHandler;
    }

    public NetworkClientHandler getNetworkClientHandle(){
        return networkClientHandle;
    }

    public void setNetworkClientHandle(NetworkClientHandler networkClientHandle){
        this.networkClientHandle = networkClientHandle;
    }

    public NetworkParseHandler<E> getNetworkParseHandler(){
        return networkParseHandler;
    }

    public void setNetworkParseHandler(NetworkParseHandler<E> networkParseHandler){
        this.networkParseHandler = networkParseHandler;
    }

    public void setResultHandler(ResultHandler<E> resultHandler){
        this.resultHandler = resultHandler;
    }

    public void setLoginTimeoutHandler(LoginTimeoutHandler loginTimeoutHandler){
        this.loginTimeoutHandler = loginTimeoutHandler;
    }

    public void setUpIdkey(String upIdkey){
        this.upIdkey = upIdkey;
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        if(httpResponseHandler != null){
            httpResponseHandler.start();
        }
    }

    /**
     * Returns the parsed result only on full success. Network and parse failures publish
     * RESULT_NET_ERROR or RESULT_ERROR with a Throwable and return null. A server code other than
     * RESULT_OK is published as it is, with the handler's message.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected E doInBackground(RequestBody... params){
        // One Message carries whichever outcome is reached and is published once before the method
        // returns.
        Message msg = Message.obtain();

        E          result     = null;
        RequestBody parameter  = null;
        String[]    resultTemp = null;
        try {
            parameter = params[0];

            if(parameter == null){
                throw new NullPointerException("request body is null");
            }

            if(networkClientHandle == null){
                throw new NullPointerException("networkClientHandle is null");
            }

            boolean isSuccess = true;

            // Loops only to retry a host error with another address; isSuccess is reset at the top
            // of each pass and cleared only when a retry is chosen.
            do{
                isSuccess = true;
                if (DEBUG || HTTP_REQUEST) {
                    Log.d(HttpConstans.TAG, "url: "+parameter.getUri());
                    Log.d(HttpConstans.TAG, "time out: "+parameter.getTimeOut());
                    Log.d(HttpConstans.TAG, "check cache: "+parameter.getCheckCache());
                }
                // Non-JSON parameters go through the native interface, whose String[] is read like
                // the curl result below: status at 0, body at 1, code at 2.
                if(parameter.getParamType() != RequestBody.P_JSON){
                    resultTemp = new VelroTroTools().JNIOperateInterfaceContent(parameter.getUri(), parameter.build(), parameter.getTimeOut(), parameter.getCheckCache());
                }else{
                    // Uses the same layout as the native call: status string, body, and numeric
                    // code as text.
                    resultTemp = new String[3];
                    try {
                        // A non-null path in the request selects the GET download branch below;
                        // the download callback and range flag come from the request too.
                        CurlHttp curlHttp = CurlHttp.newInstance().addHeader("Accept-Encoding", "gzip,deflate")
                            .addHeader("charset", "utf-8").setDownloadCallback(parameter.getDownloadCallback()).asFile(parameter.getPath()).setAutoRange(parameter.isRange());

                        CurlResult result2 = null;
                        if(parameter.getPath() == null){
                            // An upload adds the file as a multipart part plus a plain parameter
                            // holding its name.
                            if(parameter.getUploadPath() != null){
                                curlHttp.addParam(RequestBody.FILE_DES,parameter.getUpFileName());
                                curlHttp.addMultiPartPostParam(RequestBody.FILE_NAME, parameter.getUpFileName(), "application/octet-stream", parameter.getUploadPath());
                                curlHttp.setCurlUploadCallback(parameter.getUploadCallback());
                            }
                            // Z is "1" or "0" from the gzip flag and K carries the built body.
                            // timeOut is in seconds, so 15 gives 15000 ms for both the overall and
                            // the connect timeout.
                            result2 = curlHttp.postUrl(parameter.getUri()).addParam("Z", parameter.isGzip() ? "1":"0")
                                .addParam("K", parameter.build()).setTimeoutMillis(parameter.getTimeOut()*1000)
                                .setConnectionTimeoutMillis(parameter.getTimeOut()*1000).execute();
                        }else{
                            result2 = curlHttp.getUrl(parameter.getUri()).execute();
                        }

                        // 200 and 206 pass; any other HTTP status is reported at once as a
                        // ResponseStatusError and is never retried.
                        if(!HttpConstans.ok(result2.getStatus())){
                            msg.what = RESULT_NET_ERROR;
                            msg.obj = new ResponseStatusError(result2.getStatus(), result2.getBodyAsString());
                            publishProgress(msg);
                            return null;
                        }
                        resultTemp[0] = SUCCESS;
                        resultTemp[1] = result2.getBodyAsString();
                        resultTemp[2] = String.valueOf(result2.getCode());
                    } catch (CurlException ce) {
                        Log.d("NetworkClient", ce.getMessage());
                        resultTemp[0] = FAIL;
                        resultTemp[1] = ce.getMessage();
                        resultTemp[2] = String.valueOf(ce.getCurlCode());
                    }
                }

                if (DEBUG || HTTP_REQUEST) {
                    Log.d(HttpConstans.TAG, "status: "+resultTemp[0]);
                    Log.d(HttpConstans.TAG, "content: "+resultTemp[1]);
                    Log.d(HttpConstans.TAG, "code: "+resultTemp[2]);
                }

                // NetWorkError.check turns the code and text into an error; only a HostError, with
                // alternate addresses configured, leads to a retry.
                if(!SUCCESS.equals(resultTemp[0])){
                    msg.what = RESULT_NET_ERROR;
                    msg.obj = NetWorkError.check(mContext, Utils.strToInt(resultTemp[2]), resultTemp[1], false);

                    if(msg.obj instanceof HostError && !TextUtils.isEmpty(Request.ips(mContext))){
                        if(list == null){
                            list = new JsonArray(Request.ips(mContext));
                        }

                        // With three addresses, retries use entries 0, 1 and 2; the fourth host
                        // error finds index 3, which is not below 3, so it is reported. A single
                        // address is never retried.
                        if(list.length() > 1 && index < list.length()){
                            isSuccess = false;
                        }else{
                            publishProgress(msg);
                            return null;
                        }

                        // The next address is applied to the request and pushed to the application
                        // as its root URL. This needs the application context to implement
                        // AppContextListener; a failed cast ends in the outer catch as
                        // RESULT_ERROR.
                        parameter.update(list.optJSONObject(index++).optString("ip"));
                        AppContextListener c = (AppContextListener)mContext.getApplicationContext();
                        c.setRootUrl(parameter.getRootUrl());
                        // In a do-while, continue jumps to the condition, which holds here because
                        // isSuccess was just cleared.
                        continue;
                    }

                    publishProgress(msg);
                    return null;
                }
            } while(!isSuccess);
            // An empty body ends in NoDataError below.
            if(!TextUtils.isEmpty(resultTemp[1])){
                String parseContent;
                // parse fills per-response state that upId, code and message then read. Holding
                // the handler's lock across all of these calls keeps another task sharing the
                // handler from replacing that state in between.
                synchronized(networkClientHandle){
                    parseContent = networkClientHandle.parse(resultTemp[1]);

                    // A null parse result is an error only when isCMCC is true. Otherwise it
                    // carries on, and the empty content then skips the typed parse.
                    if(parseContent == null && networkClientHandle.isCMCC()){
                        msg.what = RESULT_ERROR;
                        msg.obj = new com.velrotro.httpclient.exception.ParseError("request: "+parameter.build()+"  result: "+resultTemp[1]);
                        publishProgress(msg);
                        return null;
                    }
                    upId = networkClientHandle.upId();
                    // The up-id is stored whenever a key was set, even if the code checked next
                    // turns out not to be RESULT_OK.
                    if(upIdkey != null){
                        Request.storeUpId(mContext, upIdkey, upId);
                    }
                    msg.what = networkClientHandle.code();
                    msg.obj = networkClientHandle.message();
                    if(networkClientHandle.code() != RESULT_OK){
                        publishProgress(msg);
                        return null;
                    }
                }
                // Typed parsing runs only with a parse handler and non-empty content. Otherwise
                // result stays null, only the status message is published, and onSuccess is not
                // called.
                if(networkParseHandler != null && !TextUtils.isEmpty(parseContent)){
                    try{
                        result = networkParseHandler.parse(parseContent);
                        if (HttpConstans.DEBUG) {
                            Log.d(HttpConstans.TAG, parseContent);
                        }
                        // resultHandler sees the result on this background thread, before any UI
                        // callback.
                        if(resultHandler != null && result != null){
                            resultHandler.processor(mContext, result);
                        }

                    } catch(Exception e){
                        // In DEBUG the exception is rethrown to the outer catch, which publishes
                        // it unwrapped instead of as a ParseError.
                        if (HttpConstans.DEBUG) {
                            throw e;
                        }
                        e.printStackTrace();
                        msg.what = RESULT_ERROR;
                        msg.obj = new com.velrotro.httpclient.exception.ParseError(e);
                        publishProgress(msg);
                        return null;
                    }

                }
                // TEST mode waits two seconds, replaces the message with the test_response_msg
                // string and drops the result, so no onSuccess follows.
                if(HttpConstans.TEST){
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ee) {
                        ee.printStackTrace();
                    }
                    msg.what = RESULT_OK;
                    msg.obj = mContext.getString(LoadRes.string(mContext, "test_response_msg"));
                    publishProgress(msg);
                    result = null;
                }else{
                    publishProgress(msg);
                }
            }else{
                msg.what = RESULT_ERROR;
                msg.obj = new NoDataError("request: "+parameter.build());
                publishProgress(msg);
                return null;
            }
        } catch(Exception e){
            msg.what = HttpConstans.RESULT_ERROR;
            msg.obj = e;
            publishProgress(msg);
            result = null;
        }

        return result;
    }

    /**
     * For error codes, obj is cast to Throwable. The login-timeout handler receives every message,
     * errors included, as the code plus obj.toString().
     */
    @Override
    protected void onProgressUpdate(Message... values){
        super.onProgressUpdate(values);
        Message msg = values[0];
        assert msg != null;
        assert msg.obj != null;
        if(httpResponseHandler != null){
            if(msg.what == RESULT_ERROR || msg.what == RESULT_NET_ERROR){
                httpResponseHandler.onError((Throwable)msg.obj);
            }else{
                httpResponseHandler.finish(msg.what, msg.obj.toString());
            }
        }

        if(loginTimeoutHandler != null){
            loginTimeoutHandler.execute(null, msg.what, msg.obj.toString());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(E result){
        super.onPostExecute(result);
        // A null result means a Message was already published, so nothing more is reported here.
        if(result == null){
            if (DEBUG || HTTP_REQUEST) {
                Log.d(HttpConstans.TAG, "result is null");
            }
        }else{
            try{
                httpResponseHandler.onSuccess(result, upId);
            } catch(Exception e){
                // In DEBUG an exception from onSuccess propagates out of onPostExecute; otherwise
                // it is printed and dropped.
                if (HttpConstans.DEBUG) {
                    throw e;
                }
                e.printStackTrace();
            }
        }
    }
}

/*
 * Builds and runs one HTTP request through a fluent API. The constructor requires the Application
 * to implement AppContextListener and pulls the root URL, common parameters and login-timeout
 * handler from it. It seeds a RequestBody with the cache flag and timeout, which are cached in
 * statics and loaded from SharedPreferences. Setters then adjust the body, the parse handler, the
 * toasters and the view handler. request() hands everything to a new NetworkClient with this
 * object registered as both response and login-timeout handler, so
 * start/onSuccess/onError/finish/execute pass through here before reaching the caller's handler.
 * The static helpers persist settings in the "net_work_http_client" preferences file.
 */
package com.velrotro.httpclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.ningso.libcurl.callback.CurlDownloadCallback;
import com.velrotro.httpclient.adapter.HttpResponseWithResultListener;
import com.velrotro.httpclient.exception.ExceptionFactory;
import com.velrotro.httpclient.exception.HostError;
import com.velrotro.httpclient.exception.NetWorkError;
import com.velrotro.httpclient.exception.NoConnectionError;
import com.velrotro.httpclient.exception.NoDataError;
import com.velrotro.httpclient.exception.ParseError;
import com.velrotro.httpclient.exception.ServerError;
import com.velrotro.httpclient.exception.TimeoutError;
import com.velrotro.httpclient.handler.JsonNetWorkClientHandler;
import com.velrotro.httpclient.handler.ListNetWorkHandler;
import com.velrotro.httpclient.handler.ObjectNetWorkHandler;
import com.velrotro.httpclient.handler.StringNetworkHandler;
import com.velrotro.httpclient.handler.XmlNetWorkClientHandle;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.parse.ObjectParse;

/**
 * 描述 ： 请求工具类
 */

public abstract class BaseRequest<E> implements HttpResponseHandler<E>, LoginTimeoutHandler {


    /**
     * Shared, stateless-by-use parse handlers exposed to subclasses; one instance serves every
     * request.
     */
    protected static final NetworkParseHandler<String> STRING_PARSE = new StringNetworkHandler();
    protected static final NetworkClientHandler JSON_PARSE = new JsonNetWorkClientHandler();
    /**
     * Second JSON handler whose tag the static block clears to null, unlike JSON_PARSE, which
     * keeps its constructor default.
     */
    protected static final JsonNetWorkClientHandler JSON_PARSE2;
    protected static final XmlNetWorkClientHandle XML_PARSE = new XmlNetWorkClientHandle();

    static {
        JSON_PARSE2 = new JsonNetWorkClientHandler();
        JSON_PARSE2.setTag(null);
    }

    /**
     * Default toaster: does nothing for a null context and appends the code for any non-OK result,
     * e.g. msg "Failed" with code 500 shows "Failed, code : 500".
     */
    protected static Toaster defaultNetToast = new Toaster() {
        @Override
        public void show(Context context, String msg, int code) {
            if (context != null) {
                if (code != HttpConstans.RESULT_OK) {
                    Toast.makeText(context.getApplicationContext(), msg + ", code : " + code, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Persists the URL as given under INTERFACES_URL_IP; apply() writes asynchronously, but later
     * reads in this process see the value at once.
     */
    public static void ips(Context mContext, String url) {
        if (mContext == null) {
            throw new NullPointerException("context is null");
        }
        SharedPreferences sp = mContext.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString(INTERFACES_URL_IP, url).apply();
    }

    /**
     * Returns null if no IP URL was ever stored.
     */
    public static String ips(Context mContext) {
        if (mContext == null) {
            throw new NullPointerException("context is null");
        }
        return mContext.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE).getString(INTERFACES_URL_IP, null);
    }


    /**
     * @param url 接口根地址，不含协议前缀（会自动加上 HttpConstans.HTTP_PRE）
     */
    public static void rootUrl(Context mContext, String url) {
        if (mContext == null) {
            throw new NullPointerException("context is null");
        }
        SharedPreferences sp = mContext.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE);
        // The stored value is HTTP_PRE + url, so rootUrl(Context) returns the prefixed form;
        // passing a URL that already has the prefix stores it twice.
        sp.edit().putString(INTERFACES_URL, HttpConstans.HTTP_PRE + url).apply();
    }

    /**
     * Returns null if rootUrl(Context, String) was never called.
     */
    public static String rootUrl(Context mContext) {
        if (mContext == null) {
            throw new NullPointerException("context is null");
        }
        return mContext.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE).getString(INTERFACES_URL, null);
    }

    /**
     * The constructor reads this only while the static flag is still -1, so a new value reaches
     * requests only before the first construction in the process or through updateCacheFlag.
     */
    public static void cacheFlag(Context mContext, int flag) {
        if (mContext == null) {
            throw new NullPointerException("context is null");
        }
        SharedPreferences sp = mContext.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putInt(HTTP_CACHE_FLAG, flag).apply();
    }

    /**
     * Same loading rule as cacheFlag: the constructor reads it only while the static timeOut is
     * -1, defaulting to 25 if nothing is stored.
     */
    public static void timeOut(Context mContext, int timeOut) {
        if (mContext == null) {
            throw new NullPointerException("context is null");
        }
        SharedPreferences sp = mContext.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putInt(HTTP_TIME_OUT, timeOut).apply();
    }

    /**
     * Writes an arbitrary key into the same file as the HTTP settings, so a key equal to one of
     * the setting constants overwrites that setting; a null value removes the key.
     */
    public static void storeUpId(Context mContext, String key, String value) {
        if (mContext == null) {
            throw new NullPointerException("context is null");
        }
        if (key == null) {
            throw new NullPointerException("key is null");
        }
        SharedPreferences sp = mContext.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getUpId(Context mContext, String key) {
        if (mContext == null) {
            throw new NullPointerException("context is null");
        }
        if (key == null) {
            throw new NullPointerException("key is null");
        }
        return mContext.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE).getString(key, null);
    }

    protected AppContextListener appContextListener;
    protected final Context mContext;
    protected final Context applicationContext;
    /**
     * Recreated on every request() call.
     */
    protected NetworkClient<E> networkClient;
    protected RequestBody requestBody;
    /**
     * When set, the login-timeout callback receives this fragment instead of the context.
     */
    protected Fragment hostComponent;

    /**
     * Assigns Request.timeOut directly without writing SharedPreferences.
     */
    public static void updateTimeOut(int timeOut) {
        Request.timeOut = timeOut;
    }

    public static void updateCacheFlag(int flag) {
        Request.flag = flag;
    }

    public static Toaster getDefaultNetToast() {
        return defaultNetToast;
    }

    public static void setDefaultNetToast(Toaster defaultNetToast) {
        Request.defaultNetToast = defaultNetToast;
    }

    /**
     * String resource id used in place of the server message by finish(); 0 means use the message
     * passed in.
     */
    protected int errorMsg;
    protected int successMsg;
    protected String uri;
    protected JsonObject commonsParams;
    protected HttpResponseHandler<E> httpResponseHandler;
    protected LoginTimeoutHandler loginTimeoutHandler;
    /**
     * Set by uri(); after that unUseRoot() throws, because the root has already been joined in.
     */
    protected boolean isSetUri;
    protected boolean isUseRoot = true;
    protected AppXmlContextListener appXmlContextListener;
    protected RequestParamsInterruptHandler interruptHandler;
    protected NetworkParseHandler<E> networkParseHandler;
    protected ResultHandler resultHandler;
    protected NetworkClientHandler networkClientHandler;
    protected ObjectParse requestJson;
    protected NetworkViewHandler networkViewHandler;
    /**
     * Forwarded to NetworkClient.setUpIdkey in request().
     */
    protected String upIdCacheKey;
    /**
     * Set by showError(); finish() only calls it when it is the defaultNetToast instance itself.
     */
    protected Toaster showError;

    /**
     * Delegates to requestBody, not to the downloadCallback field.
     */
    public CurlDownloadCallback getDownloadCallback() {
        return requestBody.getDownloadCallback();
    }

    public BaseRequest setDownloadCallback(CurlDownloadCallback downloadCallback) {
        requestBody.setDownloadCallback(downloadCallback);
        return this;
    }

    protected CurlDownloadCallback downloadCallback;

    public NetworkParseHandler<E> getNetworkParseHandler() {
        return networkParseHandler;
    }

    public BaseRequest setNetworkParseHandler(NetworkParseHandler<E> networkParseHandler) {
        this.networkParseHandler = networkParseHandler;
        return this;
    }

    public ResultHandler getResultHandler() {
        return resultHandler;
    }

    public BaseRequest setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        return this;
    }

    /**
     * One object becomes both result handler and response handler, replacing any handler taken
     * from the context in the constructor.
     */
    public BaseRequest setHttpResponseWithResultListener(HttpResponseWithResultListener responseWithResultListener) {
        this.resultHandler = responseWithResultListener;
        this.httpResponseHandler = responseWithResultListener;
        return this;
    }

    public RequestParamsInterruptHandler getInterruptHandler() {
        return interruptHandler;
    }

    /**
     * Kept here and also pushed into requestBody, which is what NetworkClient receives.
     */
    public BaseRequest setInterruptHandler(RequestParamsInterruptHandler interruptHandler) {
        this.interruptHandler = interruptHandler;
        requestBody.setInterruptHandler(interruptHandler);
        return this;
    }

    protected Toaster showSuccess;


    /**
     * Captured from defaultNetToast when the instance is created and used by toast(Throwable) for
     * typed error messages.
     */
    protected Toaster netWorkToast = defaultNetToast;
    public static final String HTTP_CONFIG = "net_work_http_client";
    public static final String HTTP_CACHE_FLAG = "http_cache_flag";
    public static final String HTTP_TIME_OUT = "http_time_out";
    public static final String INTERFACES_URL = "interfaces_url";
    public static final String INTERFACES_URL_IP = "interfaces_url_ip";
    /**
     * -1 marks "not yet loaded". These statics are shared by all instances, so the first
     * constructor call fixes them for the process unless the update methods change them.
     */
    protected static int flag = -1;
    protected static int timeOut = -1;
    protected static int usId = -1;
    static final public int FAILED_CODE = 10000;

    /**
     * Enables the default toast for error codes, showing the message passed to finish().
     */
    public BaseRequest showError() {
        this.showError = defaultNetToast;
        return this;
    }

    public BaseRequest showSuccess() {
        this.showSuccess = defaultNetToast;
        return this;
    }

    /**
     * Like showError(), but shows the string resource id instead of the message.
     */
    public BaseRequest showError(int id) {
        this.showError = defaultNetToast;
        this.errorMsg = id;
        return this;
    }

    public BaseRequest showSuccess(int id) {
        this.showSuccess = defaultNetToast;
        this.successMsg = id;
        return this;
    }

    public BaseRequest setNetworkViewHandler(NetworkViewHandler networkViewHandler) {
        this.networkViewHandler = networkViewHandler;
        return this;
    }

    public NetworkClientHandler getNetworkClientHandler() {
        return networkClientHandler;
    }

    public BaseRequest setNetworkClientHandler(NetworkClientHandler networkClientHandler) {
        this.networkClientHandler = networkClientHandler;
        return this;
    }


    public static NetworkParseHandler getStringParse() {
        return STRING_PARSE;
    }

    public Toaster getShowError() {
        return showError;
    }

    /**
     * Only the identical defaultNetToast instance is invoked by finish(), so another Toaster set
     * here is stored but not called there.
     */
    public BaseRequest setShowError(Toaster showError) {
        this.showError = showError;
        return this;
    }

    public Toaster getShowSuccess() {
        return showSuccess;
    }

    public BaseRequest setShowSuccess(Toaster showSuccess) {
        this.showSuccess = showSuccess;
        return this;
    }

    /**
     * Order matters: the root URL from the Application is read before any uri() call, so uri() can
     * prefix it.
     */
    protected BaseRequest(Context mContext) {

        if (mContext == null) {
            throw new NullPointerException("context is null");
        }
        this.mContext = mContext;
        this.applicationContext = mContext.getApplicationContext();
        // The check is on the Application, not on the passed context, so every caller shares one
        // source of root URL and common parameters.
        if (!(applicationContext instanceof AppContextListener)) {
            throw new IllegalArgumentException("application must implements AppContextListener");
        }
        appContextListener = (AppContextListener) applicationContext;
        uri = appContextListener.getRootUrl();
        loginTimeoutHandler = appContextListener.getLoginTimeOutHandler();
        commonsParams = appContextListener.getCommonsParams();
        requestBody = new RequestBody();
        requestBody.setRootUrl(uri);
        // An Activity that implements HttpResponseHandler receives callbacks without an explicit
        // setHttpResponseHandler call.
        if (mContext instanceof HttpResponseHandler) {
            this.httpResponseHandler = (HttpResponseHandler<E>) mContext;
        }
        // Lazy one-time load: -1 means neither the static nor preferences held a value, and then
        // requestBody keeps its own default.
        if (flag == -1) {
            flag = mContext.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE).getInt(HTTP_CACHE_FLAG, -1);
        }
        if (flag != -1) {
            requestBody.setCheckCache(flag);
        }
        if (timeOut == -1) {
            // 25 is used when no timeout was ever persisted.
            timeOut = mContext.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE).getInt(HTTP_TIME_OUT, 25);
        }
        if (usId == -1) {
            // Reads key "M" from the common parameters, falling back to -1; a null commonsParams
            // from the Application fails here.
            usId = commonsParams.optInt("M", -1);
        }
        requestBody.setTimeOut(timeOut);
    }


    public BaseRequest uri(String uri) {
        isSetUri = true;
        if (isUseRoot) {
            requestBody.setUri(this.uri + uri);
        } else {
            requestBody.setUri(uri);
        }
        return this;
    }

    public BaseRequest timeOut(int timeOut) {
        requestBody.setTimeOut(timeOut);
        return this;
    }

    public BaseRequest checkCache(int checkCache) {
        requestBody.setCheckCache(checkCache);
        return this;
    }

    /**
     * Must be called before uri(), because uri() builds the final address immediately.
     */
    public BaseRequest unUseRoot() {
        if (isSetUri) {
            throw new IllegalAccessError("you need call is before uri(uri)");
        }
        this.isUseRoot = false;
        return this;
    }

    public BaseRequest unGzip() {
        requestBody.setGzip(false);
        return this;
    }

    public BaseRequest keyCode() {
        requestBody.isKeyCode();
        return this;
    }

    public BaseRequest asFile(String path) {
        requestBody.setPath(path);
        return this;
    }

    public BaseRequest asRange() {
        requestBody.setIsRange(true);
        return this;
    }

    /**
     * Returns null when no parse handler has been configured.
     */
    public E parse(String body) {
        return networkParseHandler != null ? networkParseHandler.parse(body) : null;
    }

    public BaseRequest setHttpResponseHandler(HttpResponseHandler httpResponseHandler) {
        this.httpResponseHandler = httpResponseHandler;
        return this;
    }

    /**
     * Each parse setter replaces the previous handler, so the last one called decides how the body
     * is parsed.
     */
    public BaseRequest objectParse(Class<?> cls) {
        return objectParse(null, cls);
    }

    public BaseRequest objectParse(String tag, Class<?> cls) {
        networkParseHandler = new ObjectNetWorkHandler<>(tag, cls);
        return this;
    }

    public BaseRequest listParse(Class<?> cls) {
        networkParseHandler = (NetworkParseHandler) new ListNetWorkHandler<>(cls);
        return this;
    }

    public BaseRequest listParse(String tag, Class<?> cls) {
        networkParseHandler = (NetworkParseHandler) new ListNetWorkHandler<>(cls, tag);
        return this;
    }

    public BaseRequest stringParse(String tag) {
        networkParseHandler = new StringNetworkHandler(tag);
        return this;
    }


    public BaseRequest setHostComponent(Fragment hostComponent) {
        this.hostComponent = hostComponent;
        return this;
    }

    @Override
    public void onSuccess(E response, String msg) {
        if (httpResponseHandler != null) {
            httpResponseHandler.onSuccess(response, msg);
        }
    }


    /**
     * Dismisses the progress view first, so a null throwable still hides it even though it then
     * returns without calling finish or the caller's handler.
     */
    @Override
    public void onError(Throwable e) {
        if (networkViewHandler != null) {
            networkViewHandler.dismiss();
        }
        if (e == null) {
            if (HttpConstans.DEBUG) {
                Log.d("HttpClient", "throwable is null");
            }
            return;
        }
        if (HttpConstans.DEBUG) {
            // Guards the debug log against any exception from logging, such as a null message.
            try {
                Log.d("HttpClient", e.getMessage());
            } catch (Exception e2) {
            }
        }
        // Only missing-data and parse failures are reported to ExceptionFactory; network failures
        // are not.
        if (e instanceof NoDataError || e instanceof ParseError) {
            ExceptionFactory.getInstance().log(e);
        }
        // -200: request failed locally, finish() shows no success/error toast for it
        finish(HttpConstans.RESULT_ERROR, e.getMessage());

        // The caller's onError runs in both branches; a typed error toast is shown only when a
        // view handler is present.
        if (networkViewHandler == null) {
            if (httpResponseHandler != null) {
                httpResponseHandler.onError(e);
            }

        } else {
            toast(e);
            if (httpResponseHandler != null) {
                httpResponseHandler.onError(e);
            }
        }
    }

    /**
     * Checks run in order and return on the first match, so an error matching several types gets
     * the earliest message; a type matching none shows nothing.
     */
    private void toast(Throwable e) {
        if (e instanceof TimeoutError) {
            netWorkToast.show(applicationContext, applicationContext.getString(LoadRes.string(applicationContext, "http_exception_error")), 0);
            return;
        }
        if (e instanceof HostError) {
            netWorkToast.show(applicationContext, applicationContext.getString(LoadRes.string(applicationContext, "http_exception_resolve_host")), 0);
            return;
        }
        if (e instanceof NoConnectionError) {
            netWorkToast.show(applicationContext, applicationContext.getString(LoadRes.string(applicationContext, "http_exception_no_connection")), 0);
            return;
        }
        if (e instanceof NoDataError) {
            netWorkToast.show(applicationContext.getApplicationContext(), applicationContext.getString(LoadRes.string(applicationContext, "http_exception_data_null")), 0);
            return;
        }
        if (e instanceof ServerError) {
            netWorkToast.show(applicationContext, applicationContext.getString(LoadRes.string(applicationContext, "http_exception_server_error")), 0);
            return;
        }
        if (e instanceof ParseError) {
            netWorkToast.show(applicationContext, applicationContext.getString(LoadRes.string(applicationContext, "http_parse_error")), 0);
            return;
        }
        if (e instanceof NetWorkError) {
            netWorkToast.show(applicationContext, applicationContext.getString(LoadRes.string(applicationContext, "network_not_connected")), 0);
        }
    }


    /**
     * The caller's start() runs before the view handler is shown.
     */
    @Override
    public void start() {

        if (httpResponseHandler != null) {
            httpResponseHandler.start();
        }
        if (networkViewHandler != null) {
            networkViewHandler.show();
        }
    }

    /**
     * After notifying the handler and hiding the view, it picks one toast: RESULT_OK with
     * showSuccess set gives the success toast; any code other than RESULT_OK and RESULT_ERROR with
     * showError set gives the error toast; otherwise, in debug builds only, the raw message is
     * toasted, which covers the RESULT_ERROR passed by onError.
     */
    @Override
    public void finish(int code, String msg) {
        if (httpResponseHandler != null) {
            httpResponseHandler.finish(code, msg);
        }
        if (networkViewHandler != null) {
            networkViewHandler.dismiss();
        }
        if (code == HttpConstans.RESULT_OK && showSuccess != null && code != HttpConstans.RESULT_ERROR) {
            if (showSuccess == defaultNetToast) {
                showSuccess.show(applicationContext, successMsg != 0 ? applicationContext.getString(successMsg) : msg, code);
            }
        } else if (code != HttpConstans.RESULT_OK && showError != null && code != HttpConstans.RESULT_ERROR) {
            if (showError == defaultNetToast) {
                showError.show(applicationContext, errorMsg != 0 ? applicationContext.getString(errorMsg) : msg, code);
            }
        } else if (HttpConstans.DEBUG) {
            defaultNetToast.show(applicationContext, msg, code);
        }
    }

    /**
     * A new client is built for each call, with this object registered as both the response
     * handler and the login-timeout handler, so its callbacks pass through the methods above.
     * Configuration set after this call does not reach the running request.
     */
    public void request() {
        networkClient = new NetworkClient<>(applicationContext);
        networkClient.setHttpResponseHandler(this);
        networkClient.setUpIdkey(upIdCacheKey);
        networkClient.setResultHandler(resultHandler);
        networkClient.setNetworkClientHandle(networkClientHandler);
        networkClient.setNetworkParseHandler(networkParseHandler);
        networkClient.setLoginTimeoutHandler(this);
        networkClient.execute(requestBody);

    }

    /**
     * Routes the timeout to the Application's handler, passing the fragment when one is set and
     * the context otherwise; the object argument is not forwarded.
     */
    @Override
    public void execute(Object object, int code, String msg) {
        if (loginTimeoutHandler != null) {
            if (hostComponent != null) {
                loginTimeoutHandler.execute(hostComponent, code, msg);
            } else {
                loginTimeoutHandler.execute(mContext, code, msg);
            }
        }
    }
}

/*
 * Turns the proxy's settings into an okhttp request and runs it asynchronously on a shared client.
 * A url without a scheme is resolved against the address XHMicroServer holds for serverType. GET
 * sends bodyData as query parameters; other methods send it as a JSON body. resultType reads the
 * reply's target type from the callback's generic superclass, and every outcome goes through
 * deliver, to the main thread or to okhttp's thread. The static helpers at the end are also used
 * by the download proxy.
 */
package com.xh.xhcore.common.http.strategy.xh.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.okhttp.callback.BaseSFCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the request with okhttp. A 2xx answer is parsed with gson into the callback's type; any
 * other answer keeps its body as the callback's business error message and fails with the HTTP
 * status; no answer fails with the library's timeout or connection code.
 */
public class XHRequestOkHttpProxy extends XHRequestProxy {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One shared client, so calls reuse its connection pool; client() builds per-call variants
     * from it with newBuilder, and those share the same pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    @Override
    public XHRequestProxy request() {
        // Taken once, so the call in flight keeps reporting to this callback even if setCallback
        // is called again.
        final XHRequestCallBack.HttpCallBack<?> cb = callback;
        Request request;
        try {
            // buildRequest throws IllegalArgumentException when no address is known or the url
            // won't parse; that fails with connectErrorCode and no call is made.
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            fail(cb, CommonUtils.connectErrorCode, e.getMessage(), null);
            return this;
        }
        client(requestJsonParams).newCall(request).enqueue(new BaseSFCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(cb, errorCode(e), e.getMessage(), null);
            }

            @Override
            public void onResponseSuccess(Call call, Response response) {
                String body;
                try {
                    // Read here because BaseSFCallback closes the reply as soon as this returns; a
                    // missing body counts as empty.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    fail(cb, errorCode(e), e.getMessage(), null);
                    return;
                }
                succeed(cb, body);
            }

            @Override
            public void onResponseFailure(Call call, Response response) {
                String body = "";
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException ignored) {
                }
                // The message is the body, or the status reason when the body is empty; a 500 with
                // body {"msg":"x"} gives failed(500, that body), with the same text as the
                // business error.
                fail(cb, response.code(), TextUtils.isEmpty(body) ? response.message() : body, body);
            }
        });
        return this;
    }

    private Request buildRequest() {
        String target = url == null ? "" : url;
        if (!target.startsWith("http://") && !target.startsWith("https://")) {
            String base = XHMicroServer.getInstance().getServerUrl(serverType).getUrl();
            if (TextUtils.isEmpty(base)) {
                throw new IllegalArgumentException("no address for service " + serverType);
            }
            target = join(base, target);
        }
        HttpUrl httpUrl = HttpUrl.parse(target);
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url " + target);
        }
        String verb = method == null ? "GET" : method.toUpperCase();
        RequestBody body = null;
        if ("GET".equals(verb)) {
            // A GET never has a body; its data goes into the query instead.
            httpUrl = withQuery(httpUrl, bodyData);
        } else if (bodyData != null || !"DELETE".equals(verb)) {
            // A String is sent as it is under the JSON media type; anything else is serialised by
            // gson.
            String content = bodyData == null ? "" : bodyData instanceof String ? (String) bodyData : GSON.toJson(bodyData);
            body = RequestBody.create(JSON, content);
        }
        return withHeaders(new Request.Builder().url(httpUrl).method(verb, body), requestJsonParams, headers).build();
    }

    /**
     * A GET sends the bean's fields as query parameters; a list as its items joined by commas.
     */
    private static HttpUrl withQuery(HttpUrl httpUrl, Object bean) {
        if (bean == null) {
            return httpUrl;
        }
        JsonElement tree = GSON.toJsonTree(bean);
        // A bean that serialises to something other than an object, such as a String or a list,
        // adds nothing.
        if (!tree.isJsonObject()) {
            return httpUrl;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, JsonElement> field : tree.getAsJsonObject().entrySet()) {
            JsonElement value = field.getValue();
            if (value.isJsonNull()) {
                continue;
            }
            String text;
            if (value.isJsonArray()) {
                StringBuilder joined = new StringBuilder();
                for (JsonElement item : value.getAsJsonArray()) {
                    if (joined.length() > 0) {
                        joined.append(',');
                    }
                    // A bean with name "a" and ids [1, 2] becomes name=a&ids=1,2 before URL
                    // encoding; a nested object goes in as its JSON text.
                    joined.append(item.isJsonPrimitive() ? item.getAsString() : item.toString());
                }
                text = joined.toString();
            } else {
                text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
            builder.addQueryParameter(field.getKey(), text);
        }
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private void succeed(final XHRequestCallBack.HttpCallBack<?> cb, String body) {
        if (cb == null) {
            return;
        }
        final Object result;
        Type type = resultType(cb.getClass());
        try {
            // String and Object callbacks get the raw text; Object is also what resultType returns
            // when it can't find T.
            if (type == String.class || type == Object.class) {
                result = body;
            } else {
                // An empty body gives null rather than a parse error; a body that doesn't fit the
                // type fails with parseErrorCode and keeps the body as the business error.
                result = TextUtils.isEmpty(body) ? null : GSON.fromJson(body, type);
            }
        } catch (JsonParseException e) {
            fail(cb, CommonUtils.parseErrorCode, e.getMessage(), body);
            return;
        }
        deliver(exchangeToMainThread, new Runnable() {
            @Override
            public void run() {
                ((XHRequestCallBack.HttpCallBack<Object>) cb).success(result);
            }
        });
    }

    private void fail(final XHRequestCallBack.HttpCallBack<?> cb, final int code, final String msg, final String businessError) {
        if (cb == null) {
            return;
        }
        deliver(exchangeToMainThread, new Runnable() {
            @Override
            public void run() {
                // Set before failed, so the handler can read it with getBusinessErrorMsg.
                cb.setBusinessErrorMsg(businessError);
                cb.failed(code, msg);
            }
        });
    }

    /**
     * The T of the HttpCallBack that the callback's class extends, through any generic classes
     * between them; Object when it can't be told.
     */
    static Type resultType(Class<?> cls) {
        // Maps each type variable met so far to what it stands for, so that a T passed down
        // through generic subclasses can be followed.
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Type current = cls;
        // Take B extends A<User> and A<X> extends HttpCallBack<X>. At A<User>, X maps to User; at
        // HttpCallBack<X>, T maps to X's binding, User, which is returned.
        while (current != null) {
            Class<?> raw = current instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) current).getRawType() : (Class<?>) current;
            if (current instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) current).getActualTypeArguments();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    // An argument that is itself an already bound variable is replaced by its
                    // binding, so the chain resolves to the concrete type.
                    bound.put(vars[i], args[i] instanceof TypeVariable && bound.containsKey(args[i]) ? bound.get(args[i]) : args[i]);
                }
            }
            if (raw == XHRequestCallBack.HttpCallBack.class) {
                Type t = bound.get(raw.getTypeParameters()[0]);
                // A raw subclass leaves T unbound, and a T that is still a variable can't be
                // resolved; both give Object, so the raw text is delivered.
                return t == null || t instanceof TypeVariable ? Object.class : t;
            }
            current = raw.getGenericSuperclass();
        }
        return Object.class;
    }

    private static String join(String base, String path) {
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        return base.endsWith("/") || path.startsWith("/") || path.isEmpty() ? base + path : base + "/" + path;
    }

    // ---- shared with the download and upload proxies and HttpReq ----

    /**
     * The client, with the "timeOut" (seconds) of the options as its call timeout when given.
     */
    public static OkHttpClient client(String requestJsonParams) {
        JSONObject options = options(requestJsonParams);
        // A missing, zero or negative timeOut, or options that aren't JSON, keep the shared
        // client; timeOut 10 limits the whole call, from connecting to reading the body, to 10
        // seconds.
        long timeOut = options == null ? 0 : options.optLong("timeOut", 0);
        return timeOut > 0 ? CLIENT.newBuilder().callTimeout(timeOut, TimeUnit.SECONDS).build() : CLIENT;
    }

    /**
     * Sets the headers on the builder: the given ones, then those of the options' "headList" (an
     * object, or its JSON text), which win on the same name.
     */
    public static Request.Builder withHeaders(Request.Builder builder, String requestJsonParams, Map<String, Object> given) {
        for (Map.Entry<String, Object> header : given.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        JSONObject options = options(requestJsonParams);
        Object headList = options == null ? null : options.opt("headList");
        JSONObject list = null;
        try {
            // headList may be a nested object or JSON text; text that doesn't parse is ignored,
            // and then only the given headers are sent.
            list = headList instanceof JSONObject ? (JSONObject) headList
                    : headList instanceof String ? new JSONObject((String) headList) : null;
        } catch (JSONException ignored) {
        }
        if (list != null) {
            Iterator<String> keys = list.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // header() replaces a value set above under the same name; optString gives
                // non-string values as text.
                builder.header(key, list.optString(key));
            }
        }
        return builder;
    }

    private static JSONObject options(String requestJsonParams) {
        if (TextUtils.isEmpty(requestJsonParams)) {
            return null;
        }
        try {
            return new JSONObject(requestJsonParams);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void deliver(boolean toMainThread, Runnable runnable) {
        if (toMainThread) {
            MAIN.post(runnable);
        } else {
            // Without the switch the runnable runs on the calling thread, which for call outcomes
            // is okhttp's dispatcher thread.
            runnable.run();
        }
    }

    public static int errorCode(IOException e) {
        // SocketTimeoutException is itself an InterruptedIOException, and okhttp reports a
        // whole-call timeout as one too; both map to timeoutCode, and every other IOException maps
        // to connectErrorCode.
        return e instanceof SocketTimeoutException || e instanceof java.io.InterruptedIOException
                ? CommonUtils.timeoutCode : CommonUtils.connectErrorCode;
    }
}

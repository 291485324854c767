/*
 * RequestBody holds one request's settings and turns them into the outgoing string in build().
 * paramType picks the encoding: raw JSON, JSON placed in K inside a SOAP envelope, or XML placed
 * in person inside a SOAP envelope. Each of setJson, setJustJson, setXml, setPath and
 * setUploadPath overwrites paramType, so the last of them called decides the form. Gzip is on by
 * default for JSON and off for XML.
 */
package com.velrotro.httpclient;

import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.util.Log;

import com.ningso.libcurl.callback.CurlDownloadCallback;
import com.ningso.libcurl.callback.CurlUploadCallback;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.parse.ObjectParse;
import com.velrotro.httpclient.utils.DeflateUtils;

/**
 * 请求的消息体包装类，包含了一个完成请求中的所有参数
 */
public class RequestBody {

    /**
     * P_JSON is sent as bare JSON, P_XML uses the HEADER_XML envelope, and P_XML_JSON uses the
     * HEADER envelope.
     */
    public static final int P_JSON = 1;
    public static final int P_XML = 2;
    public static final int P_XML_JSON = 3;

    @IntDef({P_JSON, P_XML, P_XML_JSON})
    public @interface RequestBodyType {
    }

    /**
     * KEY_CODE works as a sentinel function name: for envelope types build() returns this literal
     * instead of a body.
     */
    public static final String KEY_CODE = "KEY_CODE";

    /**
     * These are placeholders. String.replace substitutes every occurrence, so the function name
     * fills both the opening and the closing ns tag.
     */
    private static final String FUNCTION_NAME = "{function_name}";
    private static final String PARAMS = "{params}";
    private static final String XML = "{xml}";
    /**
     * Template for P_XML_JSON: the JSON text, or its compressed string, goes inside K.
     */
    private static final String HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
            "<SOAP-ENV:Envelope>" +
            "<SOAP-ENV:Body>" +
            "<ns:" + FUNCTION_NAME + ">" +
            "<J><Z>1</Z><K xsi:type=\"xsd:string\">" + PARAMS + "</K></J>" +
            "</ns:" + FUNCTION_NAME + ">" +
            "</SOAP-ENV:Body></SOAP-ENV:Envelope>";

    private static final String HEADER_XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
            "<SOAP-ENV:Envelope>" +
            "<SOAP-ENV:Body>" +
            "<ns:" + FUNCTION_NAME + ">" +
            "<person>" + XML + "</person>" +
            "</ns:" + FUNCTION_NAME + ">" +
            "</SOAP-ENV:Body></SOAP-ENV:Envelope>";

    public static String FILE_DES = "Attach[\"description\"]";
    public static String FILE_NAME = "Attach[\"file\"]";

    private String uri;
    private String functionName;
    private ObjectParse json;
    private String xml;

    private String path;
    private boolean isRange;

    private CurlDownloadCallback downloadCallback;
    private CurlUploadCallback uploadCallback;

    private int timeOut = 25;
    private int checkCache = 2;
    private boolean gzip = true;
    private boolean gzipXml = false;

    private String rootUrl;
    @RequestBodyType
    private int paramType;

    private RequestParamsInterruptHandler interruptHandler;

    private String uploadPath;

    private String upFileName;

    public int getTimeOut() {
        return timeOut;
    }

    /**
     * Overwrites the function name with the KEY_CODE sentinel, which short-circuits build() for
     * envelope types.
     */
    public void isKeyCode() {
        this.functionName = KEY_CODE;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public RequestParamsInterruptHandler getInterruptHandler() {
        return interruptHandler;
    }

    public void setInterruptHandler(RequestParamsInterruptHandler interruptHandler) {
        this.interruptHandler = interruptHandler;
    }

    public void setDownloadCallback(CurlDownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    public CurlDownloadCallback getDownloadCallback() {
        return downloadCallback;
    }

    public void setUploadCallback(CurlUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public CurlUploadCallback getUploadCallback() {
        return uploadCallback;
    }

    /**
     * A download path makes the body raw JSON, with no envelope and no function name needed.
     */
    public void setPath(String path) {
        this.path = path;
        this.paramType = P_JSON;
    }

    public void setUploadPath(String mediaPath, String fileKey) {
        this.uploadPath = mediaPath;
        this.upFileName = fileKey;
        this.paramType = P_JSON;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public String getUpFileName() {
        return upFileName;
    }

    public String getPath() {
        return path;
    }

    public void setIsRange(boolean isRange) {
        this.isRange = isRange;
    }

    public boolean isRange() {
        return isRange;
    }

    @RequestBodyType
    public int getParamType() {
        return paramType;
    }

    public ObjectParse getJson() {
        return json;
    }

    /**
     * Null becomes an empty JsonObject, so json is never null after this call. Unlike setJustJson,
     * it picks the SOAP envelope form.
     */
    public void setJson(ObjectParse json) {
        this.paramType = P_XML_JSON;
        this.json = json == null ? JsonObject.create() : json;
    }

    public void setJustJson(ObjectParse json) {
        this.paramType = P_JSON;
        this.json = json == null ? JsonObject.create() : json;
    }

    public String getXml() {
        return xml;
    }

    /**
     * Switches to P_XML even when xml is null.
     */
    public void setXml(String xml) {
        this.xml = xml;
        this.paramType = P_XML;
    }

    public void setCheckCache(int checkCache) {
        this.checkCache = checkCache;
    }

    public int getCheckCache() {
        return checkCache;
    }

    public boolean isGzip() {
        return gzip;
    }

    /**
     * The stored root always carries the HTTP_PRE prefix, and update() relies on that to find it
     * inside uri.
     */
    public void setRootUrl(String rootUrl) {
        this.rootUrl = HttpConstans.HTTP_PRE + rootUrl;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    /**
     * Needs uri and rootUrl to be set first. The old prefixed root is swapped inside uri for the
     * new one: with roots "a.host" and then "b.host", HTTP_PRE+"a.host" in uri becomes
     * HTTP_PRE+"b.host".
     */
    public void update(String rootUrl) {
        this.uri = uri.replace(this.rootUrl, HttpConstans.HTTP_PRE + rootUrl);
        this.rootUrl = HttpConstans.HTTP_PRE + rootUrl;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public boolean isGzipXml() {
        return gzipXml;
    }

    public void setGzipXml(boolean gzipXml) {
        this.gzipXml = gzipXml;
    }

    /**
     * An empty uri fails first. The interrupt handler then sees json and xml before encoding, and
     * its return value is not used here. The function-name checks apply only to the envelope
     * types.
     */
    public String build() {
        if (TextUtils.isEmpty(uri)) {
            throw new NullPointerException("uri name is null");
        }
        if (interruptHandler != null) {
            interruptHandler.interrupt(json, xml);
        }
        if (paramType != P_JSON) {
            if (KEY_CODE.equals(functionName)) return KEY_CODE;
            if (TextUtils.isEmpty(functionName)) {
                throw new NullPointerException("function name is null");
            }
        }
        switch (paramType) {
            case RequestBody.P_JSON:
                return buildJ();
            case RequestBody.P_XML:
                return buildXml();
            // The default branch covers P_XML_JSON and any other value paramType holds.
            default:
                return buildJson();
        }
    }

    /**
     * The XML is deflated only when gzipXml is set. Logging runs only under the DEBUG or
     * HTTP_REQUEST flags.
     */
    private String buildXml() {
        String buildBody = HEADER_XML.replace(FUNCTION_NAME, functionName);
        if (HttpConstans.HTTP_REQUEST || HttpConstans.DEBUG)
            Log.d("HttpClient", "params: " + xml);
        if (gzipXml)
            buildBody = buildBody.replace(XML, DeflateUtils.compressToString(xml));
        else
            buildBody = buildBody.replace(XML, xml);
        if (HttpConstans.DEBUG || HttpConstans.HTTP_REQUEST)
            Log.d("HttpClient", "request data:" + buildBody);
        return buildBody;
    }

    /**
     * With the default gzip=true, K holds DeflateUtils' compressed string, not readable JSON.
     */
    private String buildJson() {
        String buildBody = HEADER.replace(FUNCTION_NAME, functionName);
        if (HttpConstans.HTTP_REQUEST || HttpConstans.DEBUG)
            Log.d("HttpClient", "params: " + json.toString());
        if (gzip) {
            buildBody = buildBody.replace(PARAMS, DeflateUtils.compressToString(json.toString()));
        } else {
            buildBody = buildBody.replace(PARAMS, json.toString());
        }
        if (HttpConstans.DEBUG || HttpConstans.HTTP_REQUEST)
            Log.d("HttpClient", "request data:" + buildBody);
        return buildBody;
    }

    /**
     * Returns the JSON alone, compressed when gzip is set, with no envelope or function name.
     */
    private String buildJ() {
        if (HttpConstans.DEBUG || HttpConstans.HTTP_REQUEST)
            Log.d("HttpClient", "request params:" + json.toString());
        String r;
        if (gzip)
            r = DeflateUtils.compressToString(json.toString());
        else
            r = json.toString();
        if (HttpConstans.DEBUG || HttpConstans.HTTP_REQUEST)
            Log.d("HttpClient", "request data: " + r);
        return r;
    }

    @Override
    public String toString() {
        return "RequestBody{" +
                "uri='" + uri + '\'' +
                ", functionName='" + functionName + '\'' +
                ", json=" + json +
                ", xml='" + xml + '\'' +
                ", path='" + path + '\'' +
                ", isRange=" + isRange +
                ", downloadCallback=" + downloadCallback +
                ", uploadCallback=" + uploadCallback +
                ", timeOut=" + timeOut +
                ", checkCache=" + checkCache +
                ", gzip=" + gzip +
                ", gzipXml=" + gzipXml +
                ", rootUrl='" + rootUrl + '\'' +
                ", paramType=" + paramType +
                ", interruptHandler=" + interruptHandler +
                ", uploadPath='" + uploadPath + '\'' +
                ", upFileName='" + upFileName + '\'' +
                '}';
    }
}

/*
 * Mutable record for one cached download: a nullable id, the request URL and its digest, a local
 * path, a download state, a data type and a download time. The int constants name the allowed data
 * types and download states. Nothing in the class ties a field to those constants or checks its
 * transitions.
 */
package xh.com.trunk.bean;

/**
 * 数据下载缓存
 */

public class UrlCache {

    /**
     * Intended values for dataType; a record made with the no-arg constructor has dataType 0,
     * which matches neither.
     */
    public final static int DATA_TYPE_TEXT = 1;
    public final static int DATA_TYPE_BINARY = 2;

    /**
     * Values for stateDownload, from 0 to 3; a default of 0 reads as STATE_DOWNLOAD_INIT.
     */
    public final static int STATE_DOWNLOAD_INIT = 0;
    public final static int STATE_DOWNLOAD_ING = 1;
    public final static int STATE_DOWNLOAD_FINISH = 2;
    public final static int STATE_DOWNLOAD_FAIL = 3;

    private Long id;
    //文件请求地址的md5
    private String urlMd5;
    //文件请求地址
    private String url;
    //文件缓存地址
    private String path;
    //文件请求状态
    private int stateDownload;
    //文件数据类型
    private int dataType;

    //下载时间
    private long timeDownload;


    /**
     * Assigns each argument to the field of the same name; it does not compute urlMd5 from url.
     */
    public UrlCache(Long id, String urlMd5, String url, String path, int stateDownload, int dataType, long timeDownload) {
        this.id = id;
        this.urlMd5 = urlMd5;
        this.url = url;
        this.path = path;
        this.stateDownload = stateDownload;
        this.dataType = dataType;
        this.timeDownload = timeDownload;
    }

    public UrlCache() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStateDownload() {
        return this.stateDownload;
    }

    public void setStateDownload(int stateDownload) {
        this.stateDownload = stateDownload;
    }

    public String getUrlMd5() {
        return urlMd5;
    }

    public void setUrlMd5(String urlMd5) {
        this.urlMd5 = urlMd5;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getTimeDownload() {
        return timeDownload;
    }

    public void setTimeDownload(long timeDownload) {
        this.timeDownload = timeDownload;
    }

    /**
     * Prints only the path, for example "path=null" when it is unset.
     */
    @Override
    public String toString() {
        return "path=" + path;
    }
}

/*
 * Downloads URLs into a local file cache keyed by the MD5 of the URL, tracks each URL's state in a
 * UrlCache table, and fans results out to every callback waiting on that URL. The two-argument
 * download methods resolve the URL through FileUtil's box lookup and pass it to the three-argument
 * download. That method either reuses a finished file (state 2), joins a download already in
 * flight, or starts an HTTP download. Results travel through the static Cache instance, which
 * keeps one linked callback chain per URL and consumes it on completion or failure. clearCacheAll
 * and clearCacheBefore delete cached files and table rows.
 */
package com.xh.common.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.common.base.ViewUpdater;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.db.UrlCacheFunction;
import com.xh.common.http.HttpBaseReq;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHEncryptUtil;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.UrlCacheDao;
import com.zalnerex.service.box.BoxServer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xh.com.trunk.bean.UrlCache;

public class CacheUtil {
    private static final String TAG = "Cache";
    /**
     * The updater reports true every time, so Cache never skips a callback that uses it.
     */
    public static final ViewUpdater ALWAYSUPDATE = new ViewUpdater() {
        @Override
        public boolean canUpdateView() {
            return true;
        }
    };
    static Cache instance = new Cache();
    static String base = com.xh.common.db.FileUtil.getBaseFilePath() + "/cache";
    /**
     * transformCacheKey checks for this query fragment.
     */
    private static String formatString = "x-oss-process=image/format,webp";

    /**
     * Both the error path (using defaultUrl) and the success path continue as dataType 1, so the
     * callback receives the file's text rather than its path.
     */
    public static void downloadImg(String url, AbstractChainCallBack callBack) {
        FileUtil.getBoxUrlImg(url, new BoxServer.Callback<String>(){
            @Override
            public void onError(int code, String message, @Nullable String defaultUrl) {
                XHLog.e("download",code+","+message);
                download(defaultUrl, callBack, 1);
            }

            @Override
            public void onNext(@Nullable String s) {
                XHLog.d(TAG, "downloadCorrectionV1 box url:"+s);
                download(s, callBack, 1);
            }
        });
    }

    /**
     * Same flow as downloadImg but with the non-image box lookup; it also uses dataType 1.
     */
    public static void download(String url, AbstractChainCallBack callBack) {
        FileUtil.getBoxUrlOther(url, new BoxServer.Callback<String>(){
            @Override
            public void onError(int code, String message, @Nullable String defaultUrl) {
                XHLog.e("getBoxUrlOther",code+","+message);
                download(defaultUrl, callBack, 1);
            }

            @Override
            public void onNext(@Nullable String s) {
                XHLog.d("getBoxUrlOther", "downloadCorrectionV1 box url:"+s);
                download(s, callBack, 1);
            }
        });
    }


    public static void download(final String url, final AbstractChainCallBack callBack,
                                final int dataType) {
        // An empty URL succeeds with "" for dataType 1 and fails for dataType 2. Any other type
        // returns without calling the callback at all.
        if (TextUtils.isEmpty(url)) {
            if (dataType == 1) {
                callBack.success("");
            } else if (dataType == 2) {
                callBack.fail("", 1, "下载url为空");
            }
            return;
        }
        final String md5String = XHEncryptUtil.encryptMD5ToString(url.getBytes());
        final String[] urlParts = url.split("\\.");
        String suffix = "";
        if (urlParts.length > 0) {
            suffix = "." + urlParts[urlParts.length - 1];
        }
        final String filePath = base + "/" + md5String + suffix;
        final UrlCacheFunction function = DbUtil.getUrlCacheFunction();
        List<UrlCache> urlCacheList = function.queryBuilder().where(UrlCacheDao.Properties.UrlMd5.eq(md5String)).list();
        final UrlCache cache;
        // The first request for a URL inserts a row with state 0 and the current time; later
        // requests reuse the stored row.
        if (urlCacheList.size() < 1) {
            cache = new UrlCache();
            cache.setUrl(url);
            cache.setUrlMd5(md5String);
            cache.setPath(filePath);
            cache.setStateDownload(0);
            cache.setDataType(dataType);
            cache.setTimeDownload(System.currentTimeMillis());
            function.insertOrUpdate(cache);
        } else {
            cache = urlCacheList.get(0);
        }
        // State 2 means a finished file. The callback joins the chain and completion runs at once
        // on the caller's thread, using the stored URL and path. This also drains any callbacks
        // already waiting on that URL.
        if (cache.getStateDownload() == 2) {
            XHLog.d(TAG, "0038 使用cache url=" + url + " path=" + filePath);
            instance.addNewCallBack(url, callBack);
            instance.onUrlDownloadComplete(cache.getUrl(), cache.getPath(), dataType);
        } else {
            // Only the caller that finds no chain starts the HTTP request; later callers just link
            // onto the chain and wait for it.
            if (instance.urlIsDownloading(url)) {
                instance.addNewCallBack(url, callBack);
            } else {
                instance.addNewCallBack(url, callBack);
                XHLog.d(TAG, "0023 下载 url=" + url + " start=" + System.currentTimeMillis());
                //下载
                HttpBaseReq.baseHttpDownload(url, filePath, null, new XHRequestCallBack.XHDownloadCallBack() {

                    // These fields are set when the callback object is created and re-read the row
                    // inserted or found above, so get(0) has a row to return.
                    List<UrlCache> urlCacheList = function.queryBuilder().where(UrlCacheDao.Properties.UrlMd5.eq(md5String)).list();
                    UrlCache cache = urlCacheList.get(0);

                    @Override
                    public void success(final String savePath) {
                        XHLog.d(TAG, "0023 下载成功 url=" + url + " stop=" + System.currentTimeMillis());
                        XHLog.d(TAG, "0023 下载成功 savePath=" + savePath);
                        // The file is read on the download callback's thread before posting, and
                        // its text drives the XML check below.
                        final String str = XHFileUtil.readFile2String(new File(savePath), "UTF-8");
                        XhApplication.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dataType == 1) {
                                    XHLog.d(TAG, "0058 data=" + str);
                                }
                                // A body that begins with an XML declaration is treated as a
                                // failed download. The row gets state 3 and the waiting callbacks
                                // receive code 0.
                                boolean isXmlError = str.trim().startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                                if (isXmlError) {
                                    cache.setStateDownload(3);
                                    function.update(cache);
                                    instance.onUrlDownloadFail(url, 0, "下载失败");
                                } else {
                                    // Waiting callbacks are notified before the row is marked
                                    // finished and re-timestamped.
                                    instance.onUrlDownloadComplete(url, savePath, dataType);
                                    cache.setStateDownload(2);
                                    cache.setTimeDownload(System.currentTimeMillis());
                                    function.update(cache);
                                }
                            }
                        });
                    }

                    @Override
                    public void failed(final int code, final String errorMsg) {
                        XHLog.d(TAG, "0023 下载失败 url=" + url + " stop=" + System.currentTimeMillis());
                        XhApplication.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cache.setStateDownload(3);
                                function.update(cache);
                                instance.onUrlDownloadFail(url, code, errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int id, double total, double now, String jsonParam) {
                        // Progress is forwarded at once; Cache posts it to the main thread.
                        instance.onDownloadProgress(url, now, total);
                    }

                });
            }
        }
    }

    public static void clearCacheAll() {
        final UrlCacheFunction function = DbUtil.getUrlCacheFunction();
        // Files are deleted only for finished rows, but every row is deleted afterwards.
        List<UrlCache> urlCacheList = function.queryBuilder().where(UrlCacheDao.Properties.StateDownload.eq(2)).list();
        for (UrlCache cache : urlCacheList) {
            String filePath = cache.getPath();
            XHLog.d(TAG, "0038 delete=" + filePath);
            XHFileUtil.deleteFile(filePath);
        }
        function.deleteAll();
    }

    public static void clearCacheBefore(long ms) {
        final UrlCacheFunction function = DbUtil.getUrlCacheFunction();
        final long now = System.currentTimeMillis();
        // Example: ms = 86400000 gives a cutoff one day before now. Finished files older than that
        // are deleted, and then every row older than the cutoff is deleted, whatever its state.
        final long before = (now - ms);
        XHLog.d(TAG, "0038 now=" + now + " before=" + before);
        List<UrlCache> urlCacheList = function.queryBuilder().where(UrlCacheDao.Properties.TimeDownload.lt(before),
                UrlCacheDao.Properties.StateDownload.eq(2)).list();
        for (UrlCache cache : urlCacheList) {
            String filePath = cache.getPath();
            XHLog.d(TAG, "0038 delete=" + filePath);
            XHFileUtil.deleteFile(filePath);
        }
        List<UrlCache> urlCacheDeleting = function.queryBuilder().where(UrlCacheDao.Properties.TimeDownload.lt(before)).list();
        function.delete(urlCacheDeleting);
    }

    /**
     * 从url中获取到key, 主要是去掉有webp的问题
     */
    public static String transformCacheKey(String mUrl) {
        // Example: ".../p/a.jpg?x-oss-process=image/format,webp" gives "a.jpg". A URL without the
        // fragment yields its last "/" segment, including any query string.
        String cacheKey = "";
        if (mUrl != null && mUrl.contains(formatString)) {
            int indexOfAsk = mUrl.indexOf("?");
            if (indexOfAsk != -1) {
                String[] urlArray = mUrl.substring(0, indexOfAsk).split("/");
                cacheKey = urlArray[urlArray.length - 1];
            } else {
                cacheKey = mUrl;
            }
        } else {
            String[] urlArray = mUrl.split("/");
            cacheKey = urlArray[urlArray.length - 1];
        }
        return cacheKey;
    }

    public static class Cache {
        /**
         * Maps each URL to the head of its callback chain; the newest callback is always the head.
         */
        Map<String, AbstractChainCallBack> downloadCallBack = new HashMap<>();

        void onUrlDownloadComplete(String url, String path, int dataType) {
            String data = null;
            // dataType 1 delivers the file text ("" for an empty file), dataType 2 delivers the
            // path, and any other type delivers null.
            if (dataType == 1) {
                File downloadFile = new File(path);
                data = "";
                if (downloadFile.length() > 0) {
                    data = XHFileUtil.readFile2String(downloadFile, "UTF-8");
                }
            } else if (dataType == 2) {
                data = path;
            }
            // Callbacks whose updater can no longer update the view are skipped but still
            // unlinked, because the whole entry is removed first.
            AbstractChainCallBack callBack = downloadCallBack.remove(url);
            while (callBack != null) {
                if (callBack.getUpdater().canUpdateView()) {
                    XHLog.d(TAG, "0023 下载成功1 url" + url);
                    XHLog.d(TAG, "0023 下载成功1 path" + path);
                    XHLog.d(TAG, "0023 下载成功1 data" + data);
                    callBack.success(data);
                }
                callBack = callBack.next();
            }
        }

        void onUrlDownloadFail(String url, int code, String msg) {
            // The chain is removed before it is walked, so a later request for the URL starts a
            // new download. Callbacks whose updater cannot update the view are skipped.
            AbstractChainCallBack callBack = downloadCallBack.remove(url);
            while (callBack != null) {
                if (callBack.getUpdater().canUpdateView()) {
                    callBack.fail("", code, msg);
                }
                callBack = callBack.next();
            }
        }

        /**
         * A new callback is pushed at the head and linked to the old head, so the chain is
         * notified newest first. A null callback adds nothing, so urlIsDownloading stays false for
         * that URL.
         */
        void addNewCallBack(String url, AbstractChainCallBack callBack) {
            if (callBack != null) {
                if (!downloadCallBack.containsKey(url)) {
                    downloadCallBack.put(url, callBack);
                } else {
                    AbstractChainCallBack callBack0 = downloadCallBack.get(url);
                    callBack.setNext(callBack0);
                    downloadCallBack.put(url, callBack);
                }
            }
        }

        void onDownloadProgress(final String url, final double now, final double total) {
            // The chain is read when the posted task runs, not when progress arrives. If
            // completion has already removed the chain by then, no callback gets that update.
            XhApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AbstractChainCallBack callBack = downloadCallBack.get(url);
                    while (callBack != null) {
                        if (callBack.getUpdater().canUpdateView()) {
                            callBack.onProgress(now, total);
                        }
                        callBack = callBack.next();
                    }
                }
            });
        }

        /**
         * A URL counts as downloading exactly while its chain is in the map; completion and
         * failure both remove it.
         */
        boolean urlIsDownloading(String url) {
            AbstractChainCallBack callBack = downloadCallBack.get(url);
            return callBack != null;
        }
    }
}

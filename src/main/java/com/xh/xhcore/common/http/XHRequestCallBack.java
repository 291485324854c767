/*
 * Gathers the abstract callbacks that the request, download and upload proxies call into; the
 * progress hooks do nothing by default, so only success and failed must be written.
 */
package com.xh.xhcore.common.http;

/**
 * The callbacks of the library's requests, downloads and uploads.
 */
public class XHRequestCallBack {

    /**
     * A request's answer: the reply parsed into T (the raw text when T is String), or failed with
     * a code and message. When the server answered with an error, its reply body is kept as the
     * business error message before failed runs.
     */
    public abstract static class HttpCallBack<T> {
        /**
         * Overwritten on every failure by the okhttp request proxy and set to null when there was
         * no reply, so it never carries a body over from an earlier failure.
         */
        private String businessErrorMsg;

        public abstract void success(T t);

        public abstract void failed(int errorCode, String errorMsg);

        public String getBusinessErrorMsg() {
            return businessErrorMsg;
        }

        public void setBusinessErrorMsg(String businessErrorMsg) {
            this.businessErrorMsg = businessErrorMsg;
        }
    }

    /**
     * A download: progress while it runs, then success with the saved file's path, or failed.
     */
    public abstract static class XHDownloadCallBack {
        public abstract void success(String msg);

        public abstract void failed(int errorCode, String errInfo);

        /**
         * In the okhttp download, totalSize is the reply's content length, or -1 when the server
         * sent none, and currentSize counts the bytes written so far.
         */
        public void onProgress(int reqId, double totalSize, double currentSize, String filePath) {
        }
    }

    /**
     * An upload: progress while it runs, then success with the server's answer, or failed.
     */
    public abstract static class XHUploadCallBack {
        public abstract void success(int reqId, String result);

        public abstract void failed(int errorCode, String errInfo);

        public void onProgress(int reqId, double totalSize, double currentSize, String filePath) {
        }

        public void onRecvDate(int reqId, byte[] data, int dataLen, String filePath) {
        }
    }
}

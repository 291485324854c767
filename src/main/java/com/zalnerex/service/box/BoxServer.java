/*
 * Declares the file box client that the rest of the code reaches through getInstance. It reports
 * and checks whether the box can be used, turns one or many download requests into urls, and
 * uploads a local file. Apart from isBoxEnable, every operation returns void and answers through
 * Callback. The nested classes only carry data: DownReq goes in and a url or DownRep comes out,
 * and UploadReq with a local path goes in and UploadRep comes out. BoxError holds the library's
 * own negative codes, each with a fixed message, for onError.
 */
package com.zalnerex.service.box;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnerex.service.MicroServer;

import java.util.List;

/**
 * The school's file box: translates download addresses to copies kept on the box and takes
 * uploads. getInstance gives the current (v2) protocol.
 */
public abstract class BoxServer extends MicroServer {
    /**
     * Built eagerly when the class loads, so every getInstance call returns this same object for
     * the life of the process.
     */
    private static final BoxServer INSTANCE = new BoxServerV2();

    public static BoxServer getInstance() {
        return INSTANCE;
    }

    /**
     * Answers synchronously, unlike checkBoxEnable, which reports through a callback that may be
     * null.
     */
    public abstract boolean isBoxEnable();

    public abstract void checkBoxEnable(@Nullable Callback<String> callback);

    public abstract void checkBoxStatus(@Nullable Callback<String> callback);

    public abstract void requestDownloadUrl(@NonNull DownReq downReq, Callback<String> callback);

    /**
     * Takes the same input as requestDownloadUrl, but the answer is a DownRep, which carries
     * downFormBox along with the url string.
     */
    public abstract void reqDownloadUrl(@NonNull DownReq downReq, Callback<DownRep> callback);

    public abstract void requestDownloadUrlList(@NonNull List<DownReq> reqList, Callback<List<String>> callback);

    public abstract void uploadToBox(@NonNull UploadReq uploadReq, String localPath, Callback<UploadRep> callback);

    /**
     * A result arrives either through onError, with a code, a message and optional data, or
     * through onNext, whose data may itself be null.
     */
    public interface Callback<T> {
        void onError(int code, String msg, @Nullable T data);

        void onNext(@Nullable T data);
    }

    public enum FileType {
        IMG, OTHER
    }

    /**
     * The library's codes are negative, from -10001 to -10004, and each is paired with a fixed
     * message to pass to Callback.onError.
     */
    public enum BoxError {
        BOX_DISABLE(-10001, "文件盒子不可用"),
        BOX_RESPONSE_NULL(-10002, "文件盒子返回内容为空"),
        UN_SUPPORT(-10003, "当前文件盒子版本不支持"),
        REQUEST_ERROR(-10004, "请求发送失败");

        private final int errorCode;
        private final String errorMsg;

        BoxError(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }

    /**
     * type can be set but has no getter in this class.
     */
    public static class DownReq {
        private String url;
        private FileType type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setType(FileType type) {
            this.type = type;
        }
    }

    /**
     * This class gives no way to set downFormBox; it can only be read.
     */
    public static class DownRep {
        private String url;
        private boolean downFormBox;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isDownFormBox() {
            return downFormBox;
        }
    }

    /**
     * Only appId and folder have setters; md5, type, tag, syncWaitTime and syncType keep their
     * default null or 0 unless they are filled another way.
     */
    public static class UploadReq {
        private String appId;
        private String md5;
        private int type;
        private String tag;
        private String folder;
        private int syncWaitTime;
        private int syncType;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getMd5() {
            return md5;
        }

        public int getType() {
            return type;
        }

        public String getTag() {
            return tag;
        }

        public String getFolder() {
            return folder;
        }

        public void setFolder(String folder) {
            this.folder = folder;
        }

        public int getSyncWaitTime() {
            return syncWaitTime;
        }

        public int getSyncType() {
            return syncType;
        }
    }

    /**
     * The box's answer to an upload: status 0 when the request was taken, code 1 when the file
     * was stored, then url is its address.
     */
    public static class UploadRep {
        private int status;
        private int code;
        private String codeDesc;
        private String message;
        private String url;

        /**
         * Check both tests before trusting url: status 0 with code 0, for example, passes
         * checkStatus but fails checkCode.
         */
        public boolean checkStatus() {
            return status == 0;
        }

        public boolean checkCode() {
            return code == 1;
        }

        public int getStatus() {
            return status;
        }

        public int getCode() {
            return code;
        }

        public String getCodeDesc() {
            return codeDesc;
        }

        public String getMessage() {
            return message;
        }

        public String getUrl() {
            return url;
        }
    }
}

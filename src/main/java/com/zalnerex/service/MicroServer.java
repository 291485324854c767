/*
 * Static helpers that resolve a service endpoint from a server-type key through XHMicroServer,
 * then build URLs, downloads and uploads on top of that endpoint. requestMicroService either
 * answers at once from cached state or asks XHMicroServer for the IP list. In both cases it
 * reports to an XmCallback, and every path that reaches a non-null callback ends with onCompleted.
 * MicroReq is a chained holder for request options, and two of its flags decide the early return.
 * createHeadLine turns a user's token and id into JSON auth headers.
 */
package com.zalnerex.service;

import android.text.TextUtils;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.BaseMicroServer;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class MicroServer {
    private final static String TAG = "MicroServer";
    /**
     * Timeout in milliseconds, 5 * 1000 = 5000 by default. It is static, so setTimeOut changes it
     * for every caller in the process.
     */
    private static long timeOut = 5 * 1000;
    private static int position = 0;
    /**
     * Path suffixes in the form getMicroUrl appends to a resolved base URL, so they start with
     * "/".
     */
    protected final static String PATH_RESTFUL = "/api/v1/pub/microServer/";
    protected final static String PATH_KZ = "/XhServerMg/GetXsList";

    public static void setTimeOut(long timeOut) {
        MicroServer.timeOut = timeOut;
    }

    public static long getTimeOut() {
        return timeOut;
    }

    /**
     * Server-type keys to pass as serverType to getServerUrl, getMicroUrl, download or upload.
     */
    public interface Type {
        String BOX = "SB103013";
        String CONTROL = "SB103015"; // 管控服务
    }

    public static void clearAllCache() {
        XmConfig.newInstance().clear();
    }

    @Deprecated
    public static void requestMicroService(MicroReq microReq, final XmCallback<String> callback) {
        // No request is made when onlyUseCache is set, or when filterDirty is set and the app
        // already recorded a successful micro-server fetch. With filterDirty true but
        // isMicroServerSuccess false, the code falls through to the network call.
        if (microReq.isOnlyUseCache() || (microReq.isFilterDirty() && XhBaseApplication.isMicroServerSuccess)) {
            //缓存直接返回
            if (callback != null) {
                // The cached path delivers null rather than cached data, so onNext implementations
                // must accept null.
                callback.onNext(null);
                callback.onCompleted();
            }
            return;
        }

        XHLog.i(TAG, "开始请求微服务");
        // The fetch is asynchronous, so this method returns before either outcome reaches the
        // callback.
        XHMicroServer.getInstance().getMicroServiceIPList(new XHRequestCallBack.HttpCallBack<String>() {
            @Override
            public void failed(int code, String errorMessage) {
                if (callback != null) {
                    // onCompleted follows onError as well as onNext, so onCompleted alone does not
                    // mean success.
                    callback.onError(code, errorMessage);
                    callback.onCompleted();
                }
            }

            @Override
            public void success(String string) {
                if (callback != null) {
                    callback.onNext(string);
                    callback.onCompleted();
                }
            }
        });
    }

    public static String getMicroUrl(String serverType, String path) {
        String url = getServerUrl(serverType).getUrl();
        return TextUtils.isEmpty(url) ? null : url + path;
    }

    public static BaseMicroServer.ServerUrlUnify getServerUrl(String serverType) {
        return XHMicroServer.getInstance().getServerUrl(serverType);
    }

    public static void download(String serviceType, String path, final String savePath, final String jsonParam, final XmCallback<String> callback) {
        // Unlike getMicroUrl, the base here comes from getDomainOrIp, and it is concatenated
        // without an emptiness check.
        String filePath = getServerUrl(serviceType).getDomainOrIp() + path;
        XmReqHelper.download(filePath, savePath, jsonParam, callback);
    }

    public static int upload(String serviceType, String path, final String filePath, final String jsonParam, final XmCallback<String> callback) {
        // url is null when the server type has no resolved URL, and it is handed on unchanged.
        String url = getMicroUrl(serviceType, path);
        return XmReqHelper.upload(url, filePath, jsonParam, callback);
    }

    @Deprecated
    public static class MicroReq {
        private long updateTime;
        private String serverTypes;
        private int schoolId;
        private String desc;
        private boolean filterDirty = false; //在已有成功的缓存的情况下，过滤掉更新请求
        private boolean onlyUseCache = false; //只使用缓存，不更新

        public MicroReq setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public MicroReq setServerTypes(String serverTypes) {
            this.serverTypes = serverTypes;
            return this;
        }

        public MicroReq setSchoolId(int schoolId) {
            this.schoolId = schoolId;
            return this;
        }

        public MicroReq setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public MicroReq setFilterDirty(boolean filterDirty) {
            this.filterDirty = filterDirty;
            return this;
        }

        public boolean isOnlyUseCache() {
            return onlyUseCache;
        }

        public void setOnlyUseCache(boolean onlyUseCache) {
            this.onlyUseCache = onlyUseCache;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getServerTypes() {
            return serverTypes;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isFilterDirty() {
            return filterDirty;
        }

        @Deprecated
        public class MicroBean {
            private int serverId;
            /**
             * 域名或IP
             */
            private String domainOrIp;
            /**
             * 服务端口
             */
            private int port;
            /**
             * 下载目录
             */
            private String dirLocation;
            /**
             * 微服务类型
             */
            private String serverType;
            /**
             * 学校id列表
             */
            private List<Integer> schList;
            /**
             * 模式
             */
            private int mode;
            /**
             * 索引
             */
            private int index;

            /**
             * serverType is not copied and keeps its current value. schList is assigned by
             * reference, so both beans then share one list.
             */
            public void update(MicroBean microBean) {
                this.serverId = microBean.serverId;
                this.domainOrIp = microBean.domainOrIp;
                this.port = microBean.port;
                this.dirLocation = microBean.dirLocation;
                this.schList = microBean.schList;
                this.mode = microBean.mode;
                this.index = microBean.index;
            }

            public int getServerId() {
                return serverId;
            }

            public void setServerId(int serverId) {
                this.serverId = serverId;
            }

            public String getDomainOrIp() {
                return domainOrIp;
            }

            public void setDomainOrIp(String domainOrIp) {
                this.domainOrIp = domainOrIp;
            }

            public int getPort() {
                return port;
            }

            public void setPort(int port) {
                this.port = port;
            }

            public String getDirLocation() {
                return dirLocation;
            }

            public void setDirLocation(String dirLocation) {
                this.dirLocation = dirLocation;
            }

            public String getServerType() {
                return serverType;
            }

            public void setServerType(String serverType) {
                this.serverType = serverType;
            }

            public List<Integer> getSchList() {
                return schList;
            }

            public void setSchList(List<Integer> schList) {
                this.schList = schList;
            }

            public int getMode() {
                return mode;
            }

            public void setMode(int mode) {
                this.mode = mode;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }
        }
    }

    /**
     * Uses the user currently returned by XmData.getUser().
     */
    protected static JSONObject createHeadLine() {
        return createHeadLine(XmData.getUser());
    }

    /**
     * For a user id of 42 this gives UserId "42" and an Authorization value of "Bearer " plus the
     * access token. A JSONException is only printed, so the object may come back partly filled.
     */
    protected static JSONObject createHeadLine(CPVDUser user) {
        JSONObject headLine = new JSONObject();
        try {
            headLine.put("Authorization", "Bearer " + user.getAccessToken());
            headLine.put("UserId", String.valueOf(user.getUserId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headLine;
    }
}

/*
 * Finds service addresses by POSTing the wanted services to the user's registry addresses one
 * after another, and stops at the first whose reply parses as a list. Each attempt rebuilds its
 * body through wanted(). A failed attempt starts the next one from inside its own failed callback,
 * so the caller's failed runs only once, after the last address. A parsed reply goes to putServers
 * and sets XhBaseApplication.isMicroServerSuccess before the caller's success gets the raw text.
 */
package com.xh.xhcore.common.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.IXHAppConfig;
import com.xh.xhcore.common.http.microserver.v3.ClassServerTypesBean;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Asks the micro-service registry for the addresses of the services and keeps them in the table.
 * With the services the caller sets go those of the app's default map (IXHAppConfig).
 * The registry's addresses are the platform user's (microServerArray, else microService); each is
 * tried in turn. The registry takes the wanted services as JSON (a list of {classId, serverTypes:
 * [{serverType}]}) and answers with a list of {serverType, microServerNewDtoList: [{domainOrIp,
 * port}]}.
 */
public class XHMicroServer extends BaseMicroServer {
    private static final String TAG = "XHMicroServer";
    private static final String PATH_RESTFUL = "/api/v1/pub/microServer/";
    private List<ClassServerTypesBean> classServers = Collections.emptyList();

    /**
     * Package-private, so code outside this package reaches the object through getInstance, which
     * casts the shared instance inherited from BaseMicroServer.
     */
    XHMicroServer() {
    }

    public static XHMicroServer getInstance() {
        return (XHMicroServer) instance;
    }

    public XHMicroServer setClassServers(List<ClassServerTypesBean> classServers) {
        // Stored by reference and read again by every attempt, so changes made to the list before
        // an attempt go into that attempt's request.
        this.classServers = classServers;
        return this;
    }

    /**
     * Looks up the services last set; success gets the registry's answer, on the main thread.
     */
    public void getMicroServiceIPListWithRESTFul(final XHRequestCallBack.HttpCallBack<String> callBack) {
        // Starts at the first address; with no addresses, request fails at once with
        // connectErrorCode and no business message.
        request(registryAddresses(), 0, callBack);
    }

    public void getMicroServiceIPList(final XHRequestCallBack.HttpCallBack<String> callBack) {
        getMicroServiceIPListWithRESTFul(callBack);
    }

    private void request(final List<String> registries, final int position, final XHRequestCallBack.HttpCallBack<String> callBack) {
        if (position >= registries.size()) {
            callBack.failed(CommonUtils.connectErrorCode, "没有可用的微服务地址");
            return;
        }
        String registry = registries.get(position);
        String base = registry.contains("://") ? registry : "http://" + registry;
        XHRequestProxy.createOkHttp()
                .setMethod("POST")
                .setUrl(base + PATH_RESTFUL)
                .setBodyData(wanted())
                .setExchangeToMainThread(true)
                .setCallback(new XHRequestCallBack.HttpCallBack<String>() {
                    @Override
                    public void success(String body) {
                        List<ServerUrlUnify> list;
                        try {
                            // gson returns null for an empty body, so an empty reply is also
                            // treated as unparsable.
                            list = new Gson().fromJson(body, new TypeToken<List<ServerUrlUnify>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            list = null;
                        }
                        if (list == null) {
                            // Calls this attempt's own failed, so an unparsable reply counts as
                            // this registry failing and the next address is tried.
                            failed(CommonUtils.parseErrorCode, "微服务返回内容无法解析");
                            return;
                        }
                        putServers(list);
                        // Set only after putServers has the list, and before the caller's success
                        // runs, so the caller already sees the flag true.
                        XhBaseApplication.isMicroServerSuccess = true;
                        callBack.success(body);
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg) {
                        XHLog.e(TAG, "registry %s: (%d) %s", registries.get(position), errorCode, errorMsg);
                        if (position + 1 < registries.size()) {
                            request(registries, position + 1, callBack);
                        } else {
                            // getBusinessErrorMsg here reads this inner callback's own message,
                            // whatever the request set on it, so the caller gets the last
                            // registry's message along with the last code.
                            callBack.setBusinessErrorMsg(getBusinessErrorMsg());
                            callBack.failed(errorCode, errorMsg);
                        }
                    }
                })
                .request();
    }

    /**
     * The services last set, and with them (class id 0) the services the app's configuration
     * names in its default map, so those without a default address get one from the registry.
     */
    private List<ClassServerTypesBean> wanted() {
        // A copy, so adding the class-0 entry never changes the list held in classServers.
        List<ClassServerTypesBean> wanted = new ArrayList<>(classServers);
        IXHAppConfig config = XhBaseApplication.getXHAppConfig();
        // Without a config or a default map, only the services set by the caller are asked for.
        if (config != null && config.getMicroServerDefaultMap() != null) {
            List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> types = new ArrayList<>();
            for (String serverType : config.getMicroServerDefaultMap().keySet()) {
                XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean type = new XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean();
                type.setServerType(serverType);
                types.add(type);
            }
            ClassServerTypesBean app = new ClassServerTypesBean();
            app.setClassId(0);
            app.setServerTypes(types);
            wanted.add(app);
        }
        return wanted;
    }

    /**
     * The microService value is used only when microServerArray is null or empty. Null or empty
     * entries are dropped, and with no user the list is empty, which makes the lookup fail at
     * once.
     */
    private static List<String> registryAddresses() {
        List<String> list = new ArrayList<>();
        CPVDUser user = CPVDUserData.getUser(XhBaseApplication.mContext);
        if (user != null) {
            String[] array = user.getMicroServerArray();
            for (String address : array != null && array.length > 0 ? Arrays.asList(array)
                    : Collections.singletonList(user.getMicroService())) {
                if (!TextUtils.isEmpty(address)) {
                    list.add(address);
                }
            }
        }
        return list;
    }
}

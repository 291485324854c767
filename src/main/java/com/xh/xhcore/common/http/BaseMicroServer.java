/*
 * Keeps registry answers in a concurrent map filled by putServers, and builds a new default entry
 * on each lookup for any service not in it. Each ServerUrlUnify keeps its own position in its
 * address list. getDomainOrIp and getUrl read the address at that position, and nextMicro advances
 * it to fail over.
 */
package com.xh.xhcore.common.http;

import android.text.TextUtils;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.IXHAppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table from service id (such as SA104003) to the addresses the registry gave for it. A
 * service the registry has not answered for gets the app's default address, if it has one.
 */
public abstract class BaseMicroServer {
    public static final BaseMicroServer instance = new XHMicroServer();
    /**
     * Keyed by service id; only putServers adds, and a later entry for the same id replaces the
     * earlier one.
     */
    private final Map<String, ServerUrlUnify> servers = new ConcurrentHashMap<>();

    /**
     * Never null: a service without any address gives an entry with no address.
     */
    public ServerUrlUnify getServerUrl(String serverType) {
        ServerUrlUnify server = servers.get(serverType);
        if (server == null) {
            // The default entry is not stored, so each call makes a new one at position 0 and a
            // nextMicro on it is lost.
            server = new ServerUrlUnify(serverType, defaultAddress(serverType));
        }
        return server;
    }

    /**
     * The address of the service as the registry gave it, or null when there is none.
     */
    public String getActualIp(String serverType) {
        // Goes through getServerUrl, so with no registry entry this gives the app's default
        // address.
        return getServerUrl(serverType).getDomainOrIp();
    }

    protected void putServers(List<ServerUrlUnify> list) {
        for (ServerUrlUnify server : list) {
            // Null entries and entries with no service id are skipped; the list itself must not be
            // null.
            if (server != null && server.serverType != null) {
                servers.put(server.serverType, server);
            }
        }
    }

    private static String defaultAddress(String serverType) {
        IXHAppConfig config = XhBaseApplication.getXHAppConfig();
        // Null before the application has started or when the app gives no map, and the service
        // then gets an entry with no address.
        Map<String, String> defaults = config == null ? null : config.getMicroServerDefaultMap();
        return defaults == null ? null : defaults.get(serverType);
    }

    /**
     * A service and its addresses, the first in use; nextMicro moves on to the next one.
     */
    public static class ServerUrlUnify {
        private String serverType;
        private List<MicroServerEntityUnify> microServerNewDtoList = new ArrayList<>();
        /**
         * transient, so serialization leaves it out.
         */
        private transient int index;

        ServerUrlUnify(String serverType, String address) {
            this.serverType = serverType;
            // An empty or null address leaves the list empty, which getDomainOrIp reports as null
            // and getUrl as an empty string.
            if (!TextUtils.isEmpty(address)) {
                MicroServerEntityUnify entity = new MicroServerEntityUnify();
                entity.domainOrIp = address;
                microServerNewDtoList.add(entity);
            }
        }

        public List<MicroServerEntityUnify> getMicroServerNewDtoList() {
            // Never null, even when the field itself is null.
            return microServerNewDtoList == null ? Collections.<MicroServerEntityUnify>emptyList() : microServerNewDtoList;
        }

        /**
         * The address in use as given (host, host:port or a URL), or null when there is none.
         */
        public String getDomainOrIp() {
            List<MicroServerEntityUnify> list = getMicroServerNewDtoList();
            return index < list.size() ? list.get(index).getDomainOrIp() : null;
        }

        /**
         * The address in use as a base URL (http:// when it names no scheme), or "" when there is none.
         */
        public String getUrl() {
            List<MicroServerEntityUnify> list = getMicroServerNewDtoList();
            // Empty when the position is past the list's end or the address there is empty.
            if (index >= list.size() || TextUtils.isEmpty(list.get(index).getDomainOrIp())) {
                return "";
            }
            MicroServerEntityUnify entity = list.get(index);
            String url = entity.getDomainOrIp().contains("://") ? entity.getDomainOrIp() : "http://" + entity.getDomainOrIp();
            return entity.port > 0 ? url + ":" + entity.port : url;
        }

        /**
         * Moves on to the next address; false when there is no other.
         */
        public synchronized boolean nextMicro() {
            // Synchronized so two callers failing at once cannot move past the end. With two
            // addresses, the first call moves to the second and returns true, and the next returns
            // false.
            if (index + 1 < getMicroServerNewDtoList().size()) {
                index++;
                return true;
            }
            return false;
        }
    }

    public static class MicroServerEntityUnify {
        private String domainOrIp;
        /**
         * 0 means none, and getUrl then adds no port.
         */
        private int port;

        public String getDomainOrIp() {
            return domainOrIp;
        }
    }
}

/*
 * Builds an ordered list of TCP endpoints from server records and tracks which one is in use.
 * getTable maps each record's service type to a domain network type and copies its IP and port. It
 * then sorts the entries from the highest type to the lowest and calls reset, so the first entry
 * becomes the current one. Each entry carries a tryTime counter that ConnectObjectProxy.reconnect
 * raises on failed attempts and that reset clears.
 */
package com.xh.common.tcp;

import com.xh.common.base.XhApplication;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.Server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddrTable {
    List<ConnectAddr> addrList = new ArrayList<>();
    /**
     * Index into addrList of the entry in use. It is -1 until reset runs on a non-empty list, and
     * reset on an empty list leaves it unchanged.
     */
    int connectingAddrIndex = -1;

    /**
     * Returns null when the index is outside addrList, for example -1 on a table built from an
     * empty server list.
     */
    public ConnectAddr getConnectingAddr() {
        return connectingAddrIndex >= 0 && connectingAddrIndex < addrList.size () ? addrList.get (connectingAddrIndex) : null;
    }

    /**
     * Returns the first entry whose type matches, scanning in the sorted order, or null when none
     * matches.
     */
    public ConnectAddr getAddrByType(int aDomainType) {
        ConnectAddr addr1 = null;
        for (ConnectAddr addr : addrList) {
            if (addr.getDomainNetworkType () == aDomainType) {
                addr1 = addr;
                break;
            }
        }
        return addr1;
    }

    public static AddrTable getTable(List<Server> aLists) {
        AddrTable addrTable = new AddrTable ();
        for (Server server : aLists) {
            String serviceType = server.getsServiceType ();
            // A record whose service type matches none of the three branches keeps
            // domainNetworkType 0 but is still added.
            ConnectAddr addr = new ConnectAddr ();
            if ("SA104002".equals (serviceType)) { //直接写在程序里，需要和后台关联
                addr.domainNetworkType = ConnectAddr.DOMAIN_TYPE_SCHOOL_BOX;//教室盒子
            } else if (RequestUrls.KT_SERVICE_ID.equals (serviceType)) {
                addr.domainNetworkType = ConnectAddr.DOMAIN_TYPE_SERVER;//服务器
            } else if ("SB104004".equals (serviceType)) {
                addr.domainNetworkType = ConnectAddr.DOMAIN_TYPE_CHANNEL;//公共
            }
            addr.tcpIp = server.getsServerIp ();
            addr.tcpPort = server.getiServerPort ();

            addrTable.addrList.add (addr);
        }
        // Sorting by rhs minus lhs puts higher types first, so types 1, 2 and 3 end up in the
        // order CHANNEL (3), SCHOOL_BOX (2), SERVER (1), with unmatched 0 entries last.
        Collections.sort (addrTable.addrList, new Comparator<ConnectAddr> () {
            @Override
            public int compare(ConnectAddr lhs, ConnectAddr rhs) {
                return rhs.domainNetworkType - lhs.domainNetworkType;
            }
        });
        addrTable.reset ();

        return addrTable;
    }

    /**
     * Makes the first sorted entry current, clears every entry's retry count and sets the
     * application's domain network type back to 0.
     */
    public void reset() {
        if (addrList.size () > 0) {
            connectingAddrIndex = 0;
        }

        for (ConnectAddr addr : addrList) {
            addr.tryTime = 0;
        }
        XhApplication.setDomainNetworkType (0);
    }

    public static class ConnectAddr {

        int domainNetworkType;
        String tcpIp;
        int tcpPort;

        /**
         * Counts failed connection attempts on this address. ConnectObjectProxy.reconnect adds one
         * per failure and sets it back to 0 on success.
         */
        int tryTime = 0;
        public static final int DOMAIN_TYPE_SERVER = 1;
        public static final int DOMAIN_TYPE_SCHOOL_BOX = 2;
        public static final int DOMAIN_TYPE_CHANNEL = 3;

        public ConnectAddr() {
        }

        public int getTryTime() {
            return tryTime;
        }

        public void setTryTime(int tryTime) {
            this.tryTime = tryTime;
        }

        public String getTcpIp() {
            return tcpIp;
        }

        public void setTcpIp(String tcpIp) {
            this.tcpIp = tcpIp;
        }

        public int getTcpPort() {
            return tcpPort;
        }

        public void setTcpPort(int tcpPort) {
            this.tcpPort = tcpPort;
        }

        public int getDomainNetworkType() {
            return domainNetworkType;
        }

        public void setDomainNetworkType(int domainNetworkType) {
            this.domainNetworkType = domainNetworkType;
        }
    }

    public void saveCurrentWorkTable() {
    }
}

/*
 * Turns a server string into an IP address; the name lookup can block on the network, so it
 * belongs off the main thread.
 */
package com.xh.networkclient;

import android.net.Uri;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HttpRequest {
    private static final HttpRequest INSTANCE = new HttpRequest();

    public enum RequestMethod {
        GET, POST, PUT, PATCH, DELETE
    }

    public static HttpRequest getInstance() {
        return INSTANCE;
    }

    /**
     * The IP address of the host in server (a host name, host:port or a URL), or null when it
     * can't be resolved.
     */
    public String domainToIp(String server) {
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        String host = Uri.parse(server.contains("://") ? server : "tcp://" + server).getHost();
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }
}

/*
 * Implemented by the app through BaseXHAppConfig.
 */
package com.xh.xhcore.common.config;

import com.xh.xhcore.common.http.strategy.HttpConst;

import java.util.Map;

/**
 * What the app tells the library: default server addresses by service id, the storage keys,
 * the HTTP strategy and the registry's version.
 */
public interface IXHAppConfig {
    /**
     * Keyed by service id; BaseMicroServer takes a service's fallback address from here, and a
     * null map means no fallbacks.
     */
    Map<String, String> getMicroServerDefaultMap();

    AliyunOssConfig getAliyunOssConfig();

    HttpConst.RequestStrategy getRequestStrategy();

    MicroServerVersion getMicroServerVersion();

    /**
     * Versions of the micro-service registry's interface.
     */
    enum MicroServerVersion {
        VERSION1, VERSION2, VERSION3
    }
}

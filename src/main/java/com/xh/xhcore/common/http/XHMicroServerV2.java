/*
 * Holds ServerTypeBean, which names one service by its serverType; XHMicroServer builds one for
 * each default-map key, and ClassServerTypesBean lists them for a class.
 */
package com.xh.xhcore.common.http;

/**
 * The second version of the registry's request; its service entry is kept by version 3.
 */
public class XHMicroServerV2 {

    public static class MicroServerReqBeanV2 {

        public static class ServerTypeBean {
            private String serverType;

            public String getServerType() {
                return serverType;
            }

            public void setServerType(String serverType) {
                this.serverType = serverType;
            }
        }
    }
}

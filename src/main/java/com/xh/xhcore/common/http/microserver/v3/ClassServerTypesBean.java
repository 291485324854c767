/*
 * Carries one entry of the registry request; gson writes its fields as {classId, serverTypes},
 * which is why classId needs no getter.
 */
package com.xh.xhcore.common.http.microserver.v3;

import com.xh.xhcore.common.http.XHMicroServerV2;

import java.util.List;

/**
 * One entry of a registry lookup: the services wanted for a class (0: not class-bound).
 */
public class ClassServerTypesBean {
    /**
     * XHMicroServer uses 0 for the services from the app's default map.
     */
    private int classId;
    private List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> serverTypes;

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> getServerTypes() {
        return serverTypes;
    }

    public void setServerTypes(List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> serverTypes) {
        this.serverTypes = serverTypes;
    }
}

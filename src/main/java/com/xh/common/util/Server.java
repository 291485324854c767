/*
 * Plain holder for one server record: mode, school id, service id, port, directory location, IP
 * and service type.
 */
package com.xh.common.util;

/**
 * 服务器
 */
public class Server {
    private int iMode;
    private int schoolId;
    private int iServerId;             //服务ID
    private int iServerPort;             //端口号
    private String sDirLocation;    //服务器目录地址
    private String sServerIp;    //服务器IP
    private String sServiceType;    //服务类型

    /**
     * Accessors store and return values as given, with no checks; the string fields stay null
     * until set.
     */
    public int getiMode() {
        return iMode;
    }

    public void setiMode(int iMode) {
        this.iMode = iMode;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getiServerId() {
        return iServerId;
    }

    public void setiServerId(int iServerId) {
        this.iServerId = iServerId;
    }

    public int getiServerPort() {
        return iServerPort;
    }

    public void setiServerPort(int iServerPort) {
        this.iServerPort = iServerPort;
    }

    public String getsDirLocation() {
        return sDirLocation;
    }

    public void setsDirLocation(String sDirLocation) {
        this.sDirLocation = sDirLocation;
    }

    public String getsServerIp() {
        return sServerIp;
    }

    public void setsServerIp(String sServerIp) {
        this.sServerIp = sServerIp;
    }

    public String getsServiceType() {
        return sServiceType;
    }

    public void setsServiceType(String sServiceType) {
        this.sServiceType = sServiceType;
    }
}

/*
 * Plain holder of the shared user with no logic. Most fields have a getter and a setter, but id
 * has only a setter, and environment, microService and microServerArray have only getters. Code
 * outside the class therefore cannot set those last three through this type. id is a separate
 * field from userId, and the two are never tied to each other here.
 */
package com.zalnerex.provider.core.dto;

/**
 * The signed-in user that the platform launcher shares, with the addresses of its servers.
 */
public class CPVDUser {

    /**
     * id is separate from userId and has no getter in this class.
     */
    private long id;
    private long userId;
    private String username;
    private int userType;
    private String phone;
    private int schoolId;
    private String schoolName;
    private int groupId;
    // the session
    private String accessToken;
    /**
     * host and ip1 to ip3 are separate plain strings that this class never checks or relates to
     * one another.
     */
    private String host;
    private String ip1;
    private String ip2;
    private String ip3;
    private String accountName;
    /**
     * The value is kept exactly as it is set.
     */
    private String password;
    // 0: test servers; 1: production
    private int environment;
    // the micro-service registry, older single address
    private String microService;
    // the micro-service registry addresses
    private String[] microServerArray;

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIp1() {
        return ip1;
    }

    public void setIp1(String ip1) {
        this.ip1 = ip1;
    }

    public String getIp2() {
        return ip2;
    }

    public void setIp2(String ip2) {
        this.ip2 = ip2;
    }

    public String getIp3() {
        return ip3;
    }

    public void setIp3(String ip3) {
        this.ip3 = ip3;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getEnvironment() {
        return environment;
    }

    public String getMicroService() {
        return microService;
    }

    /**
     * Returns the array itself, so a caller that changes its elements changes this user.
     */
    public String[] getMicroServerArray() {
        return microServerArray;
    }
}

/*
 * Mutable user profile holding user id, name, type, sex, grade, portrait, three phone numbers,
 * school id and school name. It also keeps a long updateTime used when syncing. Every member
 * except iUserType (int) and updateTime (long) is a String, and each field has one getter and one
 * setter. The class only stores values; it compares or validates nothing itself.
 */
package xh.com.trunk.bean;

/**
 * 用户信息
 */
public class User {

    /**
     * Held as String, as is iSchoolId.
     */
    private String iUserId;
    private String sUserName;
    /**
     * Primitive int, so an unset type reads as 0.
     */
    private int iUserType;
    private String sUserSex;
    private String sGrade;
    private String sPortrait;
    private String sMotherPhone;
    private String sFatherPhone;
    private String sOtherPhone;
    private String iSchoolId;
    private String sSchoolName;
    //用户更新信息的最大时间，用用户提交用户信息或获取的时间，用于同步时比较时间，以保证取最新的用户信息。
    private long updateTime;



    /**
     * Takes all twelve fields in declaration order, with updateTime last.
     */
    public User(String iUserId, String sUserName, int iUserType, String sUserSex, String sGrade, String sPortrait, String sMotherPhone, String sFatherPhone, String sOtherPhone, String iSchoolId, String sSchoolName, long updateTime) {
        this.iUserId = iUserId;
        this.sUserName = sUserName;
        this.iUserType = iUserType;
        this.sUserSex = sUserSex;
        this.sGrade = sGrade;
        this.sPortrait = sPortrait;
        this.sMotherPhone = sMotherPhone;
        this.sFatherPhone = sFatherPhone;
        this.sOtherPhone = sOtherPhone;
        this.iSchoolId = iSchoolId;
        this.sSchoolName = sSchoolName;
        this.updateTime = updateTime;
    }

    /**
     * Leaves updateTime at 0, which is below any positive timestamp it might be compared with.
     */
    public User() {
    }

    public String getIUserId() {
        return iUserId;
    }

    public void setIUserId(String iUserId) {
        this.iUserId = iUserId;
    }

    public String getSUserName() {
        return sUserName;
    }

    public void setSUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public int getIUserType() {
        return iUserType;
    }

    public void setIUserType(int iUserType) {
        this.iUserType = iUserType;
    }

    public String getSUserSex() {
        return sUserSex;
    }

    public void setSUserSex(String sUserSex) {
        this.sUserSex = sUserSex;
    }

    public String getSGrade() {
        return sGrade;
    }

    public void setSGrade(String sGrade) {
        this.sGrade = sGrade;
    }

    public String getSPortrait() {
        return sPortrait;
    }

    public void setSPortrait(String sPortrait) {
        this.sPortrait = sPortrait;
    }

    public String getSMotherPhone() {
        return sMotherPhone;
    }

    public void setSMotherPhone(String sMotherPhone) {
        this.sMotherPhone = sMotherPhone;
    }

    public String getSFatherPhone() {
        return sFatherPhone;
    }

    public void setSFatherPhone(String sFatherPhone) {
        this.sFatherPhone = sFatherPhone;
    }

    public String getSOtherPhone() {
        return sOtherPhone;
    }

    public void setSOtherPhone(String sOtherPhone) {
        this.sOtherPhone = sOtherPhone;
    }

    public String getISchoolId() {
        return iSchoolId;
    }

    public void setISchoolId(String iSchoolId) {
        this.iSchoolId = iSchoolId;
    }

    public String getSSchoolName() {
        return sSchoolName;
    }

    public void setSSchoolName(String sSchoolName) {
        this.sSchoolName = sSchoolName;
    }

    /**
     * Stored as given; the class never sets or compares it itself.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}

/*
 * Holds six String profile fields, ids included, so a caller must parse iUserId or iSchoolId
 * itself before using them as numbers.
 */
package xh.com.trunk.bean.response;

public class PersonalInfo {
    /**
     * This is a String, while LoginOutput keeps a field of the same name as an int.
     */
    private String iUserId;
    private String sUserName;
    private String sUserSex;
    private String sPortrait;//个人头像的url地址字符串
    private String iSchoolId;
    private String sSchoolName;

    /**
     * The accessors capitalise the letter after get or set (getIUserId), unlike LoginOutput's
     * getiUserId, so the property names derived from them differ between the two classes.
     */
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

    public String getSUserSex() {
        return sUserSex;
    }

    public void setSUserSex(String sUserSex) {
        this.sUserSex = sUserSex;
    }

    public String getSPortrait() {
        return sPortrait;
    }

    public void setSPortrait(String sPortrait) {
        this.sPortrait = sPortrait;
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

}

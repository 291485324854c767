/*
 * Pairs a user id with a nickname, both strings. The two-argument constructor sets both, and the
 * no-arg one leaves them null for the setters to fill.
 */
package xh.com.trunk.bean;

public class UserNickName {
    private String iUserId;
    private String sUserNickName;

    public UserNickName(String iUserId, String sUserNickName) {
        this.iUserId = iUserId;
        this.sUserNickName = sUserNickName;
    }

    public UserNickName() {
    }

    public String getIUserId() {
        return iUserId;
    }

    public void setIUserId(String iUserId) {
        this.iUserId = iUserId;
    }

    public String getSUserNickName() {
        return sUserNickName;
    }

    public void setSUserNickName(String sUserNickName) {
        this.sUserNickName = sUserNickName;
    }

}

/*
 * Holds the result of a login: user type, id, name, session id and phone number. The accessor
 * names keep the lower-case prefix letter, as in getiUserId and setsSessionId. Any code that
 * matches properties by accessor name must use these exact spellings.
 */
package xh.com.trunk.bean.response;

public class LoginOutput {
    private int iUserType;//用户类型
    private int iUserId;//用户id
    private String sUserName;//用户名
    private String sSessionId;//会话id
    private String sSelfPhone;//手机号

    public int getiUserId() {
        return iUserId;
    }

    public void setiUserId(int iUserId) {
        this.iUserId = iUserId;
    }

    public int getiUserType() {
        return iUserType;
    }

    public void setiUserType(int iUserType) {
        this.iUserType = iUserType;
    }

    public String getsSelfPhone() {
        return sSelfPhone;
    }

    public void setsSelfPhone(String sSelfPhone) {
        this.sSelfPhone = sSelfPhone;
    }

    public String getsSessionId() {
        return sSessionId;
    }

    public void setsSessionId(String sSessionId) {
        this.sSessionId = sSessionId;
    }

    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }
}

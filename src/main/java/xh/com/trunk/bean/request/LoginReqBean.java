/*
 * Login request extending BaseRequestBean with a platform code, a user-type code, the login name,
 * a password field and a phone number, all set through setters. Unset int codes stay 0. The field
 * comments map 0 to PC for iLogonType but give no role for 0 in iUserType, so the user type needs
 * an explicit set. Accessor names keep the field prefixes as they stand, for example getsLogonName
 * and setiUserType.
 */
package xh.com.trunk.bean.request;

import com.xh.common.http.BaseRequestBean;

/**
 * @Description 登陆请求
 */
public class LoginReqBean extends BaseRequestBean {
    private int iLogonType;//登录方式 0-PC 1-web 2-Android 3-IOs
    private int iUserType; //登录用户类型：1-老师、2-学生 3-家长 4-运营人员
    private String sLogonName; //登陆用户Id
    private String sLogonPwd; //登陆密码 如果用户的token有效就传空串，如果时首次登陆，那么就传本机id号的设备码
    private String sSelfPhone; //手机号

    public String getsSelfPhone() {
        return sSelfPhone;
    }

    public void setsSelfPhone(String sSelfPhone) {
        this.sSelfPhone = sSelfPhone;
    }

    public String getsLogonPwd() {
        return sLogonPwd;
    }

    public void setsLogonPwd(String sLogonPwd) {
        this.sLogonPwd = sLogonPwd;
    }

    public int getiLogonType() {
        return iLogonType;
    }

    public void setiLogonType(int iLogonType) {
        this.iLogonType = iLogonType;
    }

    public int getiUserType() {
        return iUserType;
    }

    public void setiUserType(int iUserType) {
        this.iUserType = iUserType;
    }

    public String getsLogonName() {
        return sLogonName;
    }

    public void setsLogonName(String sLogonName) {
        this.sLogonName = sLogonName;
    }
}

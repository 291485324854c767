/*
 * Builds a login request bean holding the configured login type, the user name and the configured
 * user type.
 */
package xh.com.trunk.tabfour.model.impl;

import android.content.Context;

import com.xh.common.constants.Constants;

import xh.com.trunk.bean.request.LoginReqBean;
import xh.com.trunk.tabfour.model.ILoginModel;

public class LoginModel implements ILoginModel {

    @Deprecated
    @Override
    public void login(Context context, String user, String password, OnLoginFinishedListener listener) {
        LoginReqBean loginReqBean = new LoginReqBean();
        loginReqBean.setiLogonType(Constants.LOGIN_TYPE);//登录方式
        loginReqBean.setsLogonName(user);//用户名
        loginReqBean.setiUserType(Constants.USER_TYPE);//用户类型

    }
}

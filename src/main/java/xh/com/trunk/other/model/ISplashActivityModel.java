/*
 * Declares a single request for the current user's profile, delivered through an HTTP callback.
 */
package xh.com.trunk.other.model;

import com.xh.xhcore.common.http.XHRequestCallBack;

import xh.com.trunk.bean.User;

public interface ISplashActivityModel {

    /**
     * 获取用户信息
     *
     * @param callBack 回调
     */
    void getPersonalInfo(final XHRequestCallBack.HttpCallBack<User> callBack);

}

/*
 * Presenter contract for the personal-info screen: loading the profile from the server, and
 * setting and reading the nickname both locally and remotely.
 */
package xh.com.trunk.tabfour.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IPersonalPresenter extends IBasePresenter{

    /**
     * 请求网络获取个人信息
     */
    void getPersonalInfo();

    /**
     * 设置昵称
     * @param nickName 昵称
     */
    void setNickName(String nickName);

    /**
     * 请求数据库获取个人昵称
     */
    void getLocalNickName();

    /**
     * 请求服务端获取昵称
     */
    void getNickName();

}

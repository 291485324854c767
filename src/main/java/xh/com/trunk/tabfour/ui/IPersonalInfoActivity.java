package xh.com.trunk.tabfour.ui;

import com.xh.common.base.IMyBaseView;

import xh.com.trunk.bean.response.PersonalInfo;

/**
 * Personal-info view, with profile display and nickname display.
 */
public interface IPersonalInfoActivity extends IMyBaseView {


    /**
     * 请求服务器成功，进行界面更新
     * @param personalInfo 个人信息
     */
    void onGetPersonalInfoSuccess(PersonalInfo personalInfo);

    /**
     * 显示昵称
     * @param nickName 昵称
     */
    void showNickNameInfo(String nickName);

    /**
     * 获取昵称
     * @return 昵称值
     */
    String getNickName();

    /**
     * Called after the server nickname request, whether it succeeds or fails.
     */
    void showNickName();

}

/*
 * Splash presenter contract on the base presenter; its one operation requests personal
 * information.
 */
package xh.com.trunk.other.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ISplashActivityPresenter extends IBasePresenter {

    /**
     * 获取个人信息
     */

    void getPersonalInfo();

}

/*
 * View callbacks reporting class creation success, class modification success, or an error
 * message.
 */
package xh.com.trunk.tabone.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IClassInstallView extends IBaseView {

    /**
     * 创建班级成功
     */
    void onSuccess();

    /**
     * 修改班级成功
     */
    void onChangeSuccess();

    void onError(String e);
}

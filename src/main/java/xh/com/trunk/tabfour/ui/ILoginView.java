/*
 * View contract for login; the presenter calls onSuccess after the model reports success.
 */
package xh.com.trunk.tabfour.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface ILoginView extends IBaseView {

    /**
     * 登录成功
     */
    void onSuccess();
}

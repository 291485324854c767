/*
 * Presenter type for the login screen; it adds no methods to IBasePresenter.
 */
package xh.com.trunk.tabfour.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ILoginPresenter extends IBasePresenter {
}

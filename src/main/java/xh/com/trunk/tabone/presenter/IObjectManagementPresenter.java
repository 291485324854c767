package xh.com.trunk.tabone.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IObjectManagementPresenter extends IBasePresenter {
    /**
     * Creates a class group named groupName, unless the name is empty or already exists.
     */
    void newClass(String groupName);

}

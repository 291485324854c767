package xh.com.trunk.tabone.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IObjectManagementPresenter extends IBasePresenter {
    /**
     * Creates a class group named by tag, unless the tag is empty or the name already exists.
     */
    void newClass(String tag);

}

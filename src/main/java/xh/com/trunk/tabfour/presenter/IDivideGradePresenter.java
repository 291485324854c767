/*
 * Presenter contract that asks for every class group to be loaded.
 */
package xh.com.trunk.tabfour.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IDivideGradePresenter extends IBasePresenter {

    /**
     * 获取所有班级
     */
    void getClassNames();

}

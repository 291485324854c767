/*
 * Declares presenter calls to delete a class group and to rename it, both addressed by groupId.
 */
package xh.com.trunk.tabone.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IClassInstallPresenter extends IBasePresenter {

    void deleteClass(int groupId);

    void changeClassName(int groupId,String etClassNameText);
}

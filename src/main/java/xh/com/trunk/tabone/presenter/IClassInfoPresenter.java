/*
 * Declares presenter calls to delete a student from a group and to load a group's stored students.
 */
package xh.com.trunk.tabone.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;

public interface IClassInfoPresenter extends IBasePresenter {
    void deleteStudent(StuGroup group, StuList stu);
    void getLocalData(StuGroup bean);
}

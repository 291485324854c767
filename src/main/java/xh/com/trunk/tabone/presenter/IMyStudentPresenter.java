/*
 * Declares presenter calls to delete or black a student in the group given by groupId.
 */
package xh.com.trunk.tabone.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

import xh.com.trunk.bean.StuList;

public interface IMyStudentPresenter extends IBasePresenter {

    void deleteStudent(int groupId,StuList stu);

    void blackStudent(int groupId, StuList stuList);
}

/*
 * Student presenter contract: request the class list, and request one StuGroup's students.
 */
package xh.com.trunk.other.presenter;

import xh.com.trunk.bean.StuGroup;

public interface IStudentPresenter {
    void getClassList();
    void getClassStudents(StuGroup mStuGroup);
}

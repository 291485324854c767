/*
 * Declares fetching the class list and the students of one class through a shared listener with a
 * success callback for each and one error callback.
 */
package xh.com.trunk.other.model;

import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;

public interface IStudentModel {

    void getClassList(OnGetClassListListener listener);

    // 获取班级内学生
    void getClassStudents(StuGroup stuGroup,OnGetClassListListener listener);


    interface OnGetClassListListener {

        void onGetClassSuccess(List<StuGroup> groupList);

        void onGetStudentsSuccess(List<StuList> stuLists);

        void onGetClassError(String resultMsg);
    }
}

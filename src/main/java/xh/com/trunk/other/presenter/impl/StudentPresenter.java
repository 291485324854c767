/*
 * Presenter that loads class groups and their students through StudentModel, which calls back into
 * this object as its listener, and passes the results to the student fragment.
 */
package xh.com.trunk.other.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.other.model.IStudentModel;
import xh.com.trunk.other.model.impl.StudentModel;
import xh.com.trunk.other.presenter.IStudentPresenter;
import xh.com.trunk.other.ui.IStudentFragment;

public class StudentPresenter extends XhBasePresenter<IStudentFragment> implements
        IStudentPresenter, IStudentModel.OnGetClassListListener {
    List<String> names = new ArrayList<>();
    IStudentModel mIStudentModel = new StudentModel();

    @Override
    public void getClassList() {
        mIStudentModel.getClassList(this);
    }

    @Override
    public void getClassStudents(StuGroup t) {
        mIStudentModel.getClassStudents(t, this);
    }

    @Override
    public void onGetClassSuccess(List<StuGroup> groupList) {
        String groupDesc = "";
        names = new ArrayList<>();
        // names is rebuilt on each call and kept the same length as groupList. A null group reuses
        // the previous description, or an empty string if it comes first.
        for (int i = 0; i < groupList.size(); i++) {
            StuGroup group = groupList.get(i);
            if (null != group) {
                groupDesc = group.getGroupDesc();
            }
            names.add(i, groupDesc);
        }
        mView.showClassName(groupList, names);
    }

    @Override
    public void onGetClassError(String msg) {

    }

    @Override
    public void onGetStudentsSuccess(List<StuList> stuLists) {
        mView.showStudentName(stuLists);
    }

}

/*
 * Contract for adding students to a group and removing others in one call. The result arrives
 * later through the listener's onError or onSuccess.
 */
package xh.com.trunk.tabone.model;

import java.util.List;

import xh.com.trunk.bean.request.AddOrRemoveGroupStuReqBean;

/**
 * 班级学生管理 添加学生
 */

public interface IAddStudentModel {

    void addStuToClassReq(int groupId, List<AddOrRemoveGroupStuReqBean.AddStuListBean> addStudentList, List<AddOrRemoveGroupStuReqBean.DeleteStuListBean> stuList, OnAddStudentFinishedListener onAddStudentFinishedListener);

    interface OnAddStudentFinishedListener {
        void onError(String errorTitle, int code, String errorMsg);

        void onSuccess();
    }
}

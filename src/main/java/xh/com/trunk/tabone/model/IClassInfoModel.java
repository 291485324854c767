/*
 * Contract for the class detail screen's data: removing one student from a group, and reading a
 * group's students from local storage. Each operation answers through its own listener, and errors
 * carry a title, a code and a message where the server is involved.
 */
package xh.com.trunk.tabone.model;

import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;

/**
 * 班级详情model
 */

public interface IClassInfoModel {

    /**
     * 删除1个学生
     *
     * @param onDelClassFinishedListener 回调 不能为空
     * @param stuList                    被删除的学生
     */
    void deleteStudent(OnDeletelistener onDelClassFinishedListener, StuGroup group, StuList stuList);

    interface OnDeletelistener {
        void deleteSuccess(StuGroup group);

        void deleteError(String errorTitle, int code, String errorMsg);

    }

    /**
     * 获取本地存储的学生及分组
     */
    void getLocalData(StuGroup group, OngetLocalDataListener ongetLocalDataListener);

    interface OngetLocalDataListener {
        void getLocalDataSuccess(List<StuList> lists);

        void getLocalDataError(String errorMsg);
    }
}

/*
 * Contract for taking one student out of a group, by plain removal or by the black call. Both
 * report through the same listener type.
 */
package xh.com.trunk.tabone.model;

import xh.com.trunk.bean.StuList;

/**
 * 我的学生
 */

public interface IMyStudentModel {

    void delStudentReq(int groupId, StuList stuList, OnDelStudentFinishedListener onDelStudentFinishedListener);

    void blackStudentReq(int groupId, StuList stuList, OnDelStudentFinishedListener onDelStudentFinishedListener);

    interface OnDelStudentFinishedListener {
        void onSuccess();

        void onError(String errorTitle, int code, String errorMsg);
    }
}

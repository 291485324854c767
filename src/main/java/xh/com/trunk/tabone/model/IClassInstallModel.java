/*
 * Contract for class settings: deleting a class and renaming one. Each is sent as a request whose
 * outcome reaches a listener's onSuccess, or its onError with a title, code and message.
 */
package xh.com.trunk.tabone.model;

/**
 * 班级设置
 */

public interface IClassInstallModel {

    void deleteClassReq(int classId, OnDelClassFinishedListener onDelClassFinishedListener);

    interface OnDelClassFinishedListener {
        void onSuccess();

        void onError(String errorTitle, int code, String errorMsg);
    }


    void changeClassNameReq(int groupId, String etClassNameText, OnChangeClassFinishedListener onChangeClassFinishedListener);

    interface OnChangeClassFinishedListener {
        void onSuccess();

        void onError(String errorTitle, int code, String errorMsg);
    }
}

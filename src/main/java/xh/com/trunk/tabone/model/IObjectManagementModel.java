/*
 * Contract for creating a new class group by name. The created group or an error reaches the
 * listener.
 */
package xh.com.trunk.tabone.model;

import xh.com.trunk.bean.StuGroup;

/**
 * 分组管理
 */

public interface IObjectManagementModel {

    void newClass(String groupName, OnAddClassListener onAddClassListener);

    interface OnAddClassListener {
        void onAddSuccess(StuGroup stuGroupBean);

        void onAddInfoError(String errorTitle, int errorCode, String errorMsg);
    }


}

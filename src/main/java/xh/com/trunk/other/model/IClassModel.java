/*
 * Declares an asynchronous class-list fetch whose listener receives either the groups or an error
 * message.
 */
package xh.com.trunk.other.model;

import java.util.List;

import xh.com.trunk.bean.StuGroup;

public interface IClassModel {

    /**
     * 获取班级信息
     * @param listener 回调
     */
    void getClassList(OnGetClassListListener listener);

    interface OnGetClassListListener {

        void onGetClassSuccess(List<StuGroup> groupList);
        void onGetClassError(String resultMsg);
    }
}

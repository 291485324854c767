/*
 * Declares the presenter contract for creating or editing a classroom: create it with groups,
 * people, state and an optional PPT, load class names, list data-center PPTs, and fetch one
 * classroom's details. The nested listener reports a group add or remove as success or as an error
 * with title, code and message.
 */
package xh.com.trunk.other.presenter;

import android.content.Context;

import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

import xh.com.trunk.bean.request.CreateCourseReqBean;

public interface IEditClassRoomPresenter extends IBasePresenter {
    /**
     * 创建课堂接口调用
     */
    void foundClassRoom(Context context, String roomName, List<CreateCourseReqBean.GroupIdListBean> groups, List<Long> peoples, int state
            , String mClassid, String pptPath, String onlinePptUrl, boolean syncState, String subject);

    /**
     * 获取班级名称
     */
    void getClassName();

    /**
     * 获取数据中心的ppt
     */
    void getDataCenter();

    /***
     * 获取课堂详情
     */
    void getObject(String classid);

    interface OnGroupAddOrRemoveListener {
        void onSuccess();

        void onError(String title, int code, String msg);
    }
}

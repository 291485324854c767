/*
 * Declares two paged classroom fetches that share one listener, which has separate success, error
 * and completion callbacks.
 */
package xh.com.trunk.other.model;

import java.util.List;

import xh.com.trunk.bean.response.ObtainClassRoomOutput;

/**
 * Model for paged classroom lists, filtered by class ids.
 */
public interface IMainModel {

    /**
     * Only this fetch also takes a total classroom count.
     */
    void obtainClassRoom(boolean refresh, int page, int totalClassroomNum,OnObtainFinishedListener onFinishedListener,String clazzIds);
    void obtainInschoolClassRoom(boolean refresh, int page,OnObtainFinishedListener onFinishedListener,String clazzIds);
    interface OnObtainFinishedListener{
        void onSuccess(List<ObtainClassRoomOutput.ContentBean> contentBeanList);
        void onError(String errorMsg, int errorCode, String description);
        void onComplete();
    }
}

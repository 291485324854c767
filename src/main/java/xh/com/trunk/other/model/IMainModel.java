package xh.com.trunk.other.model;

import java.util.List;

import xh.com.trunk.bean.response.ObtainClassRoomOutput;

/**
 * Model for paged classroom lists, filtered by a search key.
 */
public interface IMainModel {

    void obtainClassRoom(boolean upRefresh, int page, int pageSize,OnObtainFinishedListener onFinishedListener,String searchKey);
    void obtainInschoolClassRoom(boolean upRefresh, int page,OnObtainFinishedListener onFinishedListener,String searchKey);
    /**
     * onComplete is meant to end loading whether the request succeeded or failed.
     */
    interface OnObtainFinishedListener{
        void onSuccess(List<ObtainClassRoomOutput.ContentBean> contentBeanList);
        void onError(String errorMsg, int errorCode, String description);
        void onComplete();
    }
}

/*
 * Callbacks a presenter uses to report an object fetch, success and error outcomes, list failures,
 * class names, PPT resource choices, group insertion and data refresh requests back to the
 * classroom editing view.
 */
package xh.com.trunk.other.ui;

import com.xh.common.base.IMyBaseView;

import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.response.GetObjectOutput;
import xh.com.trunk.bean.response.PptResourceOutputBean;

public interface IEditClassRoomView extends IMyBaseView {
    void getObjectSuccess(GetObjectOutput baseEntity);

    void onSuccess(Object successTitle, String message);

    void onError(String errorTitle, int code, String message);

    void showError(String errorMsg);

    void onGetListError(String message);

    void showClassName(List<StuGroup> groupList, List<String> names);

    void showPPTSelectDialog(List<PptResourceOutputBean.ContentBean> resultBeans);

    void insertGroupData();

    void refreshData();
}

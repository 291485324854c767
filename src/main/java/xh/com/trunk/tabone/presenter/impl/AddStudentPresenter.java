/*
 * Forwards a request to add and remove students in a class group to AddStudentModel and turns its
 * result into view updates. The presenter builds no request itself: addStuToClass passes the lists
 * through with one shared listener, whose callbacks reach the view only while one is attached.
 */
package xh.com.trunk.tabone.presenter.impl;

import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import xh.com.trunk.bean.request.AddOrRemoveGroupStuReqBean;
import xh.com.trunk.tabone.model.IAddStudentModel;
import xh.com.trunk.tabone.model.impl.AddStudentModel;
import xh.com.trunk.tabone.presenter.IAddStudentPresenter;
import xh.com.trunk.tabone.ui.IAddStudentView;
import xh.com.trunk.tabone.ui.impl.AddStudentActivity;

public class AddStudentPresenter extends XhBasePresenter<IAddStudentView> implements IAddStudentPresenter {

    /**
     * One listener instance serves every request, and a callback that arrives with no view
     * attached is dropped.
     */
    private IAddStudentModel.OnAddStudentFinishedListener mOnAddStudentFinishedListener =
            new IAddStudentModel.OnAddStudentFinishedListener() {
                @Override
                public void onSuccess() {
                    if (mView != null) {
                        mView.onSuccess();
                    }
                }

                @Override
                public void onError(String title, int code, String msg) {
                    if (mView != null) {
                        // The attached view must be an AddStudentActivity because the error dialog
                        // needs that cast; any other view type would throw ClassCastException.
                        CommonDialogUtil.showDialogOrToast(((AddStudentActivity) mView),title, code, msg);
                    }
                }
            };

    private final AddStudentModel mAddStudentModel = new AddStudentModel();

    @Override
    public void addStuToClass(int groupId,
                              List<AddOrRemoveGroupStuReqBean.AddStuListBean> addStudentList,
                              List<AddOrRemoveGroupStuReqBean.DeleteStuListBean> delStudentList) {
        mAddStudentModel.addStuToClassReq(groupId, addStudentList,delStudentList, mOnAddStudentFinishedListener);
    }
}

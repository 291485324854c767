/*
 * Sends delete and black requests for a student in a group to MyStudentModel and reports the
 * outcome to the view. Both requests share one listener, so a successful black shows the same
 * fixed success text as a delete, and either failure goes to the dialog helper.
 */
package xh.com.trunk.tabone.presenter.impl;

import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;

import xh.com.trunk.bean.StuList;
import xh.com.trunk.tabone.model.IMyStudentModel;
import xh.com.trunk.tabone.model.impl.MyStudentModel;
import xh.com.trunk.tabone.presenter.IMyStudentPresenter;
import xh.com.trunk.tabone.ui.IMyStudentView;
import xh.com.trunk.tabone.ui.impl.MyStudentActivity;

public class MyStudentPresenter extends XhBasePresenter<IMyStudentView> implements IMyStudentPresenter {

    private IMyStudentModel.OnDelStudentFinishedListener mOnDelStudentFinishedListener =
            new IMyStudentModel.OnDelStudentFinishedListener() {
                @Override
                public void onSuccess() {
                    if (mView != null) {
                        mView.onSuccess("删除成功");
                    }
                }

                @Override
                public void onError(String title, int code, String msg) {
                    if (mView != null) {
                        // The attached view must be a MyStudentActivity, or this cast throws
                        // ClassCastException.
                        CommonDialogUtil.showDialogOrToast(((MyStudentActivity) mView),title, code, msg);
                    }
                }
            };

    private final MyStudentModel mMyStudentModel = new MyStudentModel();

    @Override
    public void deleteStudent(int groupId, StuList stuList) {
        mMyStudentModel.delStudentReq(groupId,stuList, mOnDelStudentFinishedListener);
    }

    @Override
    public void blackStudent(int groupId, StuList stuList) {
        // This reuses the delete listener, so the view cannot tell this result from a delete.
        mMyStudentModel.blackStudentReq(groupId,stuList, mOnDelStudentFinishedListener);
    }

}

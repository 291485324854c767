/*
 * Sends delete and rename requests for a class group to ClassInstallModel and shows the outcome.
 * Each operation has its own listener: a successful delete calls onSuccess, while a successful
 * rename shows a toast and calls onChangeSuccess. Both operations report errors through the same
 * dialog helper. Callbacks do nothing once no view is attached.
 */
package xh.com.trunk.tabone.presenter.impl;

import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;

import xh.com.trunk.tabone.model.IClassInstallModel;
import xh.com.trunk.tabone.model.impl.ClassInstallModel;
import xh.com.trunk.tabone.presenter.IClassInstallPresenter;
import xh.com.trunk.tabone.ui.IClassInstallView;
import xh.com.trunk.tabone.ui.impl.ClassInstallActivity;

public class ClassInstallPresenter extends XhBasePresenter<IClassInstallView> implements IClassInstallPresenter {

    private IClassInstallModel.OnDelClassFinishedListener mOnDelClassFinishedListener =
            new IClassInstallModel.OnDelClassFinishedListener() {
                @Override
                public void onSuccess() {
                    if (mView != null) {
                        mView.onSuccess();
                    }
                }

                @Override
                public void onError(String title, int code, String msg) {
                    if (mView != null) {
                        // The attached view must be a ClassInstallActivity for this cast, and the
                        // rename listener below relies on the same cast.
                        CommonDialogUtil.showDialogOrToast(((ClassInstallActivity) mView),title, code, msg);
                    }
                }
            };
    private IClassInstallModel.OnChangeClassFinishedListener mOnChangeClassFinishedListener =
            new IClassInstallModel.OnChangeClassFinishedListener() {
                @Override
                public void onSuccess() {
                    if (mView != null) {
                        // The fixed toast text is shown first, and then the view is told the
                        // rename finished.
                        mView.showToast("保存成功");
                        mView.onChangeSuccess();
                    }
                }

                @Override
                public void onError(String title, int code, String msg) {
                    if (mView != null) {
                        CommonDialogUtil.showDialogOrToast(((ClassInstallActivity) mView),title, code, msg);
                    }
                }
            };

    private ClassInstallModel mClassInstallModel = new ClassInstallModel();

    @Override
    public void deleteClass(int groupId) {
        mClassInstallModel.deleteClassReq(groupId, mOnDelClassFinishedListener);
    }

    @Override
    public void changeClassName(int groupId, String etClassNameText) {
        // The text is passed on as given, and this presenter does no empty or length check on the
        // new name.
        mClassInstallModel.changeClassNameReq(groupId, etClassNameText, mOnChangeClassFinishedListener);
    }
}

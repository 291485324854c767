/*
 * Loads and deletes a group's students through ClassInfoModel, with the presenter itself acting as
 * both model listeners. Each request shows progress first and each callback hides it, so the
 * indicator stays up until the model answers.
 */
package xh.com.trunk.tabone.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.tabone.model.IClassInfoModel;
import xh.com.trunk.tabone.model.impl.ClassInfoModel;
import xh.com.trunk.tabone.presenter.IClassInfoPresenter;
import xh.com.trunk.tabone.ui.IClassInfoView;

public class ClassInfoPresenter extends XhBasePresenter<IClassInfoView> implements IClassInfoPresenter, IClassInfoModel.OnDeletelistener, IClassInfoModel.OngetLocalDataListener {

    private IClassInfoModel infoModel = new ClassInfoModel();

    @Override
    public void deleteStudent(StuGroup group, StuList stu) {
        if (mView != null) {
            mView.showProgress();
        }
        // The model reports back through deleteSuccess or deleteError on this object.
        infoModel.deleteStudent(this,group,stu);
    }

    @Override
    public void getLocalData(StuGroup bean) {
        if (mView != null) {
            mView.showProgress();
        }
        infoModel.getLocalData(bean, this);
    }

    @Override
    public void deleteSuccess(StuGroup stuGroupBean) {
        if (mView != null) {
            // The view is handed the group returned by the model before progress is hidden.
            mView.reFreshData(stuGroupBean);
            mView.hideProgress();
        }
    }

    @Override
    public void deleteError(String title, int code,String error) {
        if (mView != null) {
            mView.deleteRrror(title,code, error);
            mView.hideProgress();
        }
    }


    @Override
    public void getLocalDataSuccess(List<StuList> datList) {
        if (mView != null) {
            mView.getLocalDataSuccess(datList);
            mView.hideProgress();
        }
    }

    @Override
    public void getLocalDataError(String msg) {
        // An error only hides progress; the view gets no list and no message.
        if (mView != null) {
            mView.hideProgress();
        }
    }

}

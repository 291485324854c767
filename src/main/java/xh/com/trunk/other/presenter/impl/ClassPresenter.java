/*
 * Fetches the class list through a ClassModel and hands the groups to the bound fragment. The
 * constructor binds the view and creates the model, so getClassList works straight after
 * construction. The presenter registers itself as the model's listener, so the model's success
 * callback returns here and is forwarded to the view.
 */
package xh.com.trunk.other.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.other.model.IClassModel;
import xh.com.trunk.other.model.impl.ClassModel;
import xh.com.trunk.other.presenter.IClassPresenter;
import xh.com.trunk.other.ui.IClassFragment;

public class ClassPresenter extends XhBasePresenter<IClassFragment> implements IClassPresenter,
        IClassModel.OnGetClassListListener{
    IClassModel classModel;

    public ClassPresenter(IClassFragment classFragment) {
        mView = classFragment;
        classModel = new ClassModel();
    }

    @Override
    public void getClassList() {
        classModel.getClassList(this);
    }

    @Override
    public void onGetClassSuccess(List<StuGroup> groupList) {
        // Delivery is skipped when no view is bound.
        if(mView != null){
            mView.setData(groupList);
        }
    }

    @Override
    public void onGetClassError(String msg) {

    }
}

/*
 * Creates class groups and fills the group list adapter. newClass rejects an empty name and checks
 * the local StuGroup table for the same description before asking ObjectManagementModel to create
 * the group; the model answers through onAddSuccess or onAddInfoError on this object. The
 * three-argument setData stores the adapter and RecyclerView, so it must run before the
 * two-argument form, which uses the adapter field.
 */
package xh.com.trunk.tabone.presenter.impl;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.xh.common.db.DbUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.ErrorCodeConstants;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.zalnerex.greendao.StuGroupDao;

import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.course.review.adapter.ObjectManagerAdapter;
import xh.com.trunk.tabone.model.IObjectManagementModel;
import xh.com.trunk.tabone.model.impl.ObjectManagementModel;
import xh.com.trunk.tabone.presenter.IObjectManagementPresenter;
import xh.com.trunk.tabone.ui.IObjectManagementActivity;
import xh.com.trunk.tabone.ui.impl.ObjectManagementActivity;

public class ObjectManagementPresenter extends XhBasePresenter<IObjectManagementActivity> implements IObjectManagementPresenter, IObjectManagementModel.OnAddClassListener
{
    private IObjectManagementModel mObjectManagementModel = new ObjectManagementModel();
    private RecyclerView objView;
    private ObjectManagerAdapter adapter;


    @Override
    public void newClass(String groupName) {
        // An empty or null name is dropped silently, with no message to the user.
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        // A duplicate is reported with a fixed error code and message and never reaches the model.
        if(hasSameName(groupName)){
            if (mView != null) {
                CommonDialogUtil.showDialogOrToast(((ObjectManagementActivity)mView),"创建班级分组", ErrorCodeConstants.errorCode1009,"创建失败，该班级已存在");
            }
            return;
        }
        mObjectManagementModel.newClass(groupName,this);
    }

    /**
     * Scans every stored group and compares its groupDesc with String.equals, so the match is
     * exact and case-sensitive. The CreateTime ordering does not change the result, and an empty
     * table means no duplicate.
     */
    private boolean hasSameName(String name){
        boolean hasSame = false;
        List<StuGroup> list = DbUtil.getStuGroupService().queryBuilder()
                .orderDesc(StuGroupDao.Properties.CreateTime).list();
        if(list != null && list.size() > 0){
            for (StuGroup stuGroup : list) {
                if(name.equals(stuGroup.getGroupDesc())){
                    hasSame = true;
                    break;
                }
            }
        }
        return hasSame;
    }

    public void setData(List<StuGroup> datas,  ObjectManagerAdapter adapter, RecyclerView objView) {
        this.adapter = adapter;
        this.objView = objView;
        setData(1, datas);
    }

    /**
     * A null list is ignored. With requestCode 1 the caller's own list is changed in place and
     * replaces the adapter contents; for example, three groups become four items. Any other code
     * appends the list unchanged.
     */
    public void setData(int requestCode, List<StuGroup> datas) {
        if(datas != null) {
            if (1 == requestCode) {
                // On the first load a placeholder group with id 0 is appended
                StuGroup stuGroup = new StuGroup();
                stuGroup.setGroupId(0);
                datas.add(stuGroup);
                adapter.setTs(datas,objView);
            } else {
                adapter.add(datas,objView);
            }
        }
    }

    @Override
    public void onAddSuccess(StuGroup group) {
        if(mView != null){
            mView.newClassSuccess();
        }
    }

    @Override
    public void onAddInfoError(String title, int code,String errorMsg) {
        if (mView != null) {
            CommonDialogUtil.showDialogOrToast(((ObjectManagementActivity)mView),title,code, errorMsg);
        }
    }
}

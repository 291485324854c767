/*
 * Keeps a student's group memberships in step with a chosen set of group ids, and lists groups for
 * selection, both from the local greenDAO database. divider compares each non-admin group's stored
 * member ids with the chosen ids and sends one add or remove request for every group that differs.
 * getClassNames hands every group except the personal group to the listener at once.
 */
package xh.com.trunk.tabfour.model.impl;

import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.util.CommonUtil;
import com.xh.view.ToastUtil;
import com.zalnerex.greendao.StuGroupDao;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.eventbus.MessageEvent;
import xh.com.trunk.bean.request.AddOrRemoveGroupStuReqBean;
import xh.com.trunk.other.ui.impl.ClassFragment;
import xh.com.trunk.tabone.model.IAddStudentModel;
import xh.com.trunk.tabone.model.impl.AddStudentModel;
import xh.com.trunk.tabfour.model.IDivideGradeModel;

/**
 * Reads groups from the local database; divider moves the student into the chosen groups and out
 * of the others, through the group members request.
 */
public class DivideGradeModel implements IDivideGradeModel{

    @Override
    public void divider(List<Integer> newGroupIds, StuList stuList) {
        // Only the teacher's own groups change; administrative classes are kept as they are.
        List<StuGroup> groups = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.Admin.eq(false)).list();
        for (StuGroup group : groups) {
            // Membership is read from the group's stored id string and compared as text, so the
            // student's id is turned into a String first.
            boolean member = CommonUtil.string2List(group.getStdIdList()).contains(String.valueOf(stuList.getStdId()));
            boolean chosen = newGroupIds.contains(group.getGroupId());
            // Groups already in the wanted state send nothing. Example: student in group 5, chosen
            // ids [8]: group 5 gets a delete, group 8 an add, and the others nothing.
            if (member != chosen) {
                List<AddOrRemoveGroupStuReqBean.AddStuListBean> add = new ArrayList<>();
                List<AddOrRemoveGroupStuReqBean.DeleteStuListBean> delete = new ArrayList<>();
                if (chosen) {
                    add.add(new AddOrRemoveGroupStuReqBean.AddStuListBean(stuList.getStdId(), stuList.getSUserName()));
                } else {
                    delete.add(new AddOrRemoveGroupStuReqBean.DeleteStuListBean(stuList.getStdId(), stuList.getSUserName()));
                }
                // Each changed group gets its own request, and each success posts a separate
                // "AddSuccess" event, so two changed groups give two events; the local group rows
                // are not touched here.
                new AddStudentModel().addStuToClassReq(group.getGroupId(), add, delete, new IAddStudentModel.OnAddStudentFinishedListener() {
                    @Override
                    public void onError(String errorTitle, int code, String errorMsg) {
                        ToastUtil.showLong(XhApplication.getXHApplication(), errorTitle + ": " + errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setMessage("AddSuccess");
                        EventBus.getDefault().post(messageEvent);
                    }
                });
            }
        }
    }

    @Override
    public void getClassNames(OnGetClassLitsner listener) {
        List<StuGroup> list=DbUtil.getStuGroupService().queryBuilder().list();
        List<StuGroup> classes = new ArrayList<>();
        for (StuGroup stuGroup : list) {
            // Admin groups are kept here, unlike in divider; only the personal group id is left
            // out, and the listener is called at once, never with getClassError.
            if (stuGroup.getGroupId() != ClassFragment.PERSONAL_GROUP_ID) {
                classes.add(stuGroup);
            }
        }
        listener.getClassSuccess(classes);
    }


}

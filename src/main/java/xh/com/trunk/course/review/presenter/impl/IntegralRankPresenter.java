/*
 * Builds the group list for the score ranking from the local database. It loads every StuGroup,
 * keeps those the user administers except the personal group, and passes the result, which may be
 * empty, to the view in one synchronous call.
 */
package xh.com.trunk.course.review.presenter.impl;

import com.xh.common.db.DbUtil;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.course.review.presenter.IIntegralRankPresenter;
import xh.com.trunk.course.review.ui.IIntegralRankView;
import xh.com.trunk.other.ui.impl.ClassFragment;

public class IntegralRankPresenter extends XhBasePresenter<IIntegralRankView>
        implements IIntegralRankPresenter {

    @Override
    public void getGroupList() {
        List<StuGroup> adminGroups = new ArrayList<>();
        List<StuGroup> stuGroup = DbUtil.getStuGroupService().queryBuilder().list();
        for (StuGroup group : stuGroup) {
            if (group.getAdmin() && group.getGroupId() != ClassFragment.PERSONAL_GROUP_ID) {
                adminGroups.add(group);
            }
        }
        mView.setGradeTable(adminGroups);
    }
}

/*
 * Reads the stored groups, newest creation time first, and passes the listener every group except
 * the personal group that getStudentList adds locally. The result is delivered synchronously on
 * the caller's thread.
 */
package xh.com.trunk.other.model.impl;

import com.xh.common.db.DbUtil;
import com.zalnerex.greendao.StuGroupDao;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.other.model.IClassModel;
import xh.com.trunk.other.ui.impl.ClassFragment;

public class ClassModel implements IClassModel {

    @Override
    public void getClassList(OnGetClassListListener listListener) {
        List<StuGroup> list = DbUtil.getStuGroupService().queryBuilder().orderDesc(StuGroupDao.Properties.CreateTime).list();
        List<StuGroup> classes=new ArrayList<>();
        for (StuGroup stuGroup : list) {
            // The personal group is recognised only by the reserved
            // ClassFragment.PERSONAL_GROUP_ID.
            if(stuGroup.getGroupId()!=ClassFragment.PERSONAL_GROUP_ID)
                classes.add(stuGroup);
        }
        listListener.onGetClassSuccess(classes);
    }
}

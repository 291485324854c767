package xh.com.trunk.tabfour.model.impl;

import com.xh.common.db.DbUtil;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.tabfour.model.IDivideGradeModel;

/**
 * Reads groups from the local database. divider does nothing.
 */
public class DivideGradeModel implements IDivideGradeModel{

    @Override
    public void divider(List<Integer> newGroupIds, StuList stuList) {

    }

    @Override
    public void getClassNames(OnGetClassLitsner listener) {
        // Runs synchronously on the caller's thread, so the listener fires before this method
        // returns.
        List<StuGroup> list=DbUtil.getStuGroupService().queryBuilder().list();
        List<StuGroup> classes = new ArrayList<>();
        for (StuGroup stuGroup : list) {
            // Group id 9000 is left out of the list handed to the listener.
            if (stuGroup.getGroupId() != 9000) {
                classes.add(stuGroup);
            }
        }
        listener.getClassSuccess(classes);
    }


}

/*
 * Reads student groups and their members from the local database and reports them through the
 * listener within the same call.
 */
package xh.com.trunk.other.model.impl;

import com.xh.common.db.DbUtil;
import com.zalnerex.greendao.StuGroupDao;
import com.zalnerex.greendao.StuListDao;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.other.model.IStudentModel;

public class StudentModel implements IStudentModel {

    @Override
    public void getClassList(OnGetClassListListener listListener) {
        List<StuGroup> sumList = new ArrayList<>();

        // Groups arrive newest CreateTime first, and each admin group is pushed to index 0. Admins
        // therefore lead but in reverse order: admin A newer than admin B ends up as [B, A, then
        // non-admins].
        List<StuGroup> list = DbUtil.getStuGroupService().queryBuilder().orderDesc(StuGroupDao.Properties.CreateTime).list();
        for (StuGroup stuGroup : list) {
            if (stuGroup.getAdmin()){
                sumList.add(0,stuGroup);
            }else {
                sumList.add(stuGroup);
            }
        }
        listListener.onGetClassSuccess(sumList);
    }

    @Override
    public void getClassStudents(StuGroup stu, OnGetClassListListener listListener) {
        ArrayList<StuList> lists = new ArrayList<>();
        // Members are stored as a comma-separated ID string, and each ID is looked up on its own.
        // Missing IDs are skipped, duplicate IDs give duplicate entries, and the string's order is
        // kept. A null string means the listener is never called.
        String stdIdList = stu.getStdIdList();
        if(stdIdList != null){
            String[] split = stdIdList.split(",");
            for(int i = 0; i < split.length; i++){
                List<StuList> list = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(split[i])).list();
                if (list!=null&&list.size()>0){
                    lists.add(list.get(0));
                }
            }
            listListener.onGetStudentsSuccess(lists);
        }
    }
}

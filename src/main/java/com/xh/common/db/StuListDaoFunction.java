/*
 * Looks up and bulk-saves student records (StuList) keyed by Id. getStudent returns the stored
 * match, or an unsaved StuList with only stdId set. saveStudentList inserts only those students
 * whose IUserId has no row yet and leaves existing rows unchanged.
 */
package com.xh.common.db;

import com.zalnerex.greendao.StuListDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.StuList;

public class StuListDaoFunction extends BaseFunction<StuList, Long> {

    public StuListDaoFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

    public StuList getStudent(long stdId) {
        StuList stuList = null;
        // The query matches on the Id property, while the fallback object gets stdId set and Id
        // left unset.
        List<StuList> studentList = this.queryBuilder().where(StuListDao.Properties.Id.eq(stdId)).list();
        if (!studentList.isEmpty()) {
            stuList = studentList.get(0);
        } else {
            stuList = new StuList();
            stuList.setStdId(stdId);
        }

        return stuList;
    }


    public void saveStudentList(List<StuList> IUserList) {
        if (IUserList == null || IUserList.isEmpty()) return;
        StuList iUser;
        for (int i = 0; i < IUserList.size(); i++) {
            iUser = IUserList.get(i);
            // This queries through the DbUtil singleton rather than this instance. unique()
            // expects at most one row per Id, and null means no row exists.
            StuList studentEntity = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(iUser.getIUserId()))
                    .unique();
            StuList student = null;
            if (studentEntity == null) {
                student = new StuList();
                // IUserId must be a numeric string, because both parses throw
                // NumberFormatException otherwise, for example for null or 12a. A value such as
                // 3000000000 fits the Long id but not Integer.parseInt.
                student.setStdId(Integer.parseInt(iUser.getIUserId()));
                student.setId(Long.parseLong(iUser.getIUserId()));
                student.setIUserId(iUser.getIUserId());
                student.setSUserSex(iUser.getSUserSex());
                student.setISchoolId(iUser.getISchoolId());
                student.setSGrade(iUser.getSGrade());
                student.setSSchoolName(iUser.getSSchoolName());
                student.setSUserName(iUser.getSUserName());
                // Only newly built students are written; an existing row with that Id is not
                // refreshed from the incoming data.
                DbUtil.getStuListService().insertOrUpdate(student);
            }

        }
    }

}

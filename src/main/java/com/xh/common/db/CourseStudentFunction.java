/*
 * Reads and prunes per-course student records (CourseStudent). Course lists come newest first by
 * HandleTime. getCourseStudent finds one student's record or builds an unsaved one holding the
 * course and student ids. deleteUselessData drops a course's records whose LastUpdateTime is older
 * than a given stamp.
 */
package com.xh.common.db;

import com.xh.common.db.entity.CourseStudent;
import com.zalnerex.greendao.CourseStudentDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class CourseStudentFunction extends BaseFunction<CourseStudent, Long>{
    public CourseStudentFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

    /**
     * 获取课堂对应学生数据
     * @param courseId
     * @return
     */
    public List<CourseStudent> getCourseStudentList(String courseId) {
        return queryBuilder().where(CourseStudentDao.Properties.CourseId.eq(courseId))
                .orderDesc(CourseStudentDao.Properties.HandleTime).list();
    }

    /**
     * 获取某个课堂的某个学生的数据
     * @param courseId
     * @param studId
     * @return
     */
    public CourseStudent getCourseStudent(String courseId, long studId) {
        CourseStudent courseStudent;
        List<CourseStudent> courseStudentList = queryBuilder().where(CourseStudentDao.Properties.CourseId.eq(courseId),
                CourseStudentDao.Properties.StudentId.eq(studId)).list();
        // The first match wins; when there is none, the new object is returned without being
        // saved.
        if (!courseStudentList.isEmpty()) {
            courseStudent = courseStudentList.get(0);
        } else {
            courseStudent = new CourseStudent();
            courseStudent.setCourseId(courseId);
            courseStudent.setStudentId(studId);
        }

        return courseStudent;
    }

    /**
     * 删除没有用的学生数据
     * @param courseId
     * @param lastUpdateTime
     */
    public void deleteUselessData(String courseId, long lastUpdateTime) {
        // The comparison is strictly less than, so rows stamped exactly lastUpdateTime survive.
        // For example, with 1000 a row at 999 is deleted and a row at 1000 is kept.
        List<CourseStudent> useless = queryBuilder().where(CourseStudentDao.Properties.CourseId.eq(courseId),
                CourseStudentDao.Properties.LastUpdateTime.lt(lastUpdateTime)).list();

        delete(useless);
    }
}

/*
 * greenDAO entity stored in tblCourseStudent, made of plain values with getters and setters.
 * greenDAO's generated DAO fills it through the full constructor when it reads a row. A unique
 * index on courseId and studentId allows only one row per course and student, so a plain insert of
 * a second row for the same pair fails.
 */
package com.xh.common.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * A student's request to join a course and how the teacher handled it.
 */
@Entity(
        indexes = {@Index(value = "courseId,studentId", unique = true)},
        nameInDb = "tblCourseStudent"
)
public class CourseStudent {

    // Null until the row is inserted; autoincrement then assigns a key that is never reused.
    @Id(autoincrement = true)
    private Long id;
    //课程id
    private String courseId;
    //学生id
    private long studentId;
    // Kept separately from studentId; it is stored as a number, so leading zeros are not kept.
    private long studentNo;
    private String studentName;
    private String schoolName;
    private String className;
    //处理结果：0 未处理
    private int handleType;
    private long handleTime;
    //最后同步时间
    private long lastUpdateTime;
    //2：新申请；1：已看过
    private int isNewInfo;

    // The argument order must match the order in which the generated DAO reads the columns; id may
    // be null for a row not yet stored.
    public CourseStudent(Long id, String courseId, long studentId, long studentNo,
                         String studentName, String schoolName, String className, int handleType,
                         long handleTime, long lastUpdateTime, int isNewInfo) {
        this.id = id;
        this.courseId = courseId;
        this.studentId = studentId;
        this.studentNo = studentNo;
        this.studentName = studentName;
        this.schoolName = schoolName;
        this.className = className;
        this.handleType = handleType;
        this.handleTime = handleTime;
        this.lastUpdateTime = lastUpdateTime;
        this.isNewInfo = isNewInfo;
    }

    // All primitive fields start at 0 and the others at null, so a new object reads as unhandled
    // and with no time set.
    public CourseStudent() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public long getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(long studentNo) {
        this.studentNo = studentNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getHandleType() {
        return handleType;
    }

    public void setHandleType(int handleType) {
        // Setters change only the object; the row changes once the object is passed to update or
        // insertOrUpdate.
        this.handleType = handleType;
    }

    public long getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(long handleTime) {
        this.handleTime = handleTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getIsNewInfo() {
        return isNewInfo;
    }

    public void setIsNewInfo(int isNewInfo) {
        this.isNewInfo = isNewInfo;
    }
}

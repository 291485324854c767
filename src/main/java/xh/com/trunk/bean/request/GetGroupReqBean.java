/*
 * Query by int school id for classes and their students. needStudent starts true, so the
 * no-argument constructor also asks for students unless setNeedStudent(false) is called.
 */
package xh.com.trunk.bean.request;

/**
 * @Description 查询班级和学生的请求结构
 */

public class GetGroupReqBean {
    private int schoolId;
    private boolean needStudent=true;

    public GetGroupReqBean() {
    }

    public GetGroupReqBean(int schoolId, boolean needStudent) {
        this.schoolId = schoolId;
        this.needStudent = needStudent;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public boolean isNeedStudent() {
        return needStudent;
    }

    public void setNeedStudent(boolean needStudent) {
        this.needStudent = needStudent;
    }
}

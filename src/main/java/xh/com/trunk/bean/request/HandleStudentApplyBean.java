/*
 * Answer to one student's application: the long student id plus a boolean result, permitRlt, both
 * package-private with public accessors.
 */
package xh.com.trunk.bean.request;

/**
 * @Description 处理学生申请请求
 */
public class HandleStudentApplyBean {

    long stdId;
    boolean permitRlt;

    public long getStdId() {
        return stdId;
    }

    public void setStdId(long stdId) {
        this.stdId = stdId;
    }

    public boolean isPermitRlt() {
        return permitRlt;
    }

    public void setPermitRlt(boolean permitRlt) {
        this.permitRlt = permitRlt;
    }
}

/*
 * Query holder with setters only. clazzIds is a single string, so when there are several class ids
 * the caller joins them before calling setClazzIds.
 */
package xh.com.trunk.bean.request;

/**
 * Query of the course list (GET /courses/).
 */
public class ObtainClassRoomReqBean {
    private long teacherId;
    private int page;
    private String clazzIds;

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setClazzIds(String clazzIds) {
        this.clazzIds = clazzIds;
    }
}

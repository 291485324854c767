/*
 * Request body whose only content is a class id kept as a string.
 */
package xh.com.trunk.bean.request;

public class CopyCourseBean {

    String classId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}

/*
 * Holds the new group's name and school id; schoolId stays 0 unless setSchoolId is called.
 */
package xh.com.trunk.bean.request;

/**
 * A new custom group (POST /custom_classes/).
 */
public class CreateClassGroupReqBean {
    private String name;
    private int schoolId;

    public void setName(String name) {
        this.name = name;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }
}

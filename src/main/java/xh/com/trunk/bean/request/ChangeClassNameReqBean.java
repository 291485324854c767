/*
 * Holds a group id and its new name; it has setters but no getters.
 */
package xh.com.trunk.bean.request;

/**
 * New name of a custom group (PATCH /custom_classes/{id}).
 */
public class ChangeClassNameReqBean {
    private int classId;
    private String name;

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Request body naming one int group id and the long student ids to add to that group, filled
 * either through setters or in one step by the two-argument constructor.
 */
package xh.com.trunk.bean.request;

import java.util.List;

public class AddStuToClassReqBean {

    private int groupId;
    private List<Long> addstdIdList;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<Long> getAddstdIdList() {
        return addstdIdList;
    }

    public void setAddstdIdList(List<Long> addstdIdList) {
        this.addstdIdList = addstdIdList;
    }

    /**
     * Keeps the caller's list reference itself, not a copy.
     */
    public AddStuToClassReqBean(int groupId, List<Long> addstdIdList) {

        this.groupId = groupId;
        this.addstdIdList = addstdIdList;
    }
    public AddStuToClassReqBean() {

    }
}

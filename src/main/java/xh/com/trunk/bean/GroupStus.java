/*
 * Plain holder filled from the server's class list, with accessors for every field. subjectCode
 * has no setter, so this class never sets it.
 */
package xh.com.trunk.bean;

import java.util.List;

/**
 * A class or custom group of the teacher as GET /classes/ returns it; createAt is in milliseconds as sent.
 */
public class GroupStus {
    private int clazzId;
    private String clazzName;
    /**
     * A long, because millisecond times overflow the int range; divide by 1000 to get seconds.
     */
    private long createAt;
    private boolean admin;
    /**
     * Member ids are Integer here, while SyncToBoxReq.ClazzIdsBean takes Long members, so copying
     * them across needs each element converted.
     */
    private List<Integer> members;
    private String subjectCode;

    public int getClazzId() {
        return clazzId;
    }

    public void setClazzId(int clazzId) {
        this.clazzId = clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public List<Integer> getMembers() {
        return members;
    }

    public void setMembers(List<Integer> members) {
        this.members = members;
    }

    public String getSubjectCode() {
        return subjectCode;
    }
}

/*
 * Groups a member count, a list of class entries and two lists of long ids, each reachable through
 * its own getter and setter. ClazzListBean is a static nested type, so its instances can be made
 * without an enclosing GetObjectOutput.
 */
package xh.com.trunk.bean.response;

import java.util.List;

public class GetObjectOutput {

    /**
     * totalMemberCount is kept separately from totalMembers and is not taken from its size, so the
     * two match only if the caller sets both.
     */
    private int totalMemberCount;

    private List<ClazzListBean> clazzList;
    private List<Long> studentIds;
    private List<Long> totalMembers;

    public int getTotalMemberCount() {
        return totalMemberCount;
    }

    public void setTotalMemberCount(int totalMemberCount) {
        this.totalMemberCount = totalMemberCount;
    }

    public List<ClazzListBean> getClazzList() {
        return clazzList;
    }

    public void setClazzList(List<ClazzListBean> clazzList) {
        this.clazzList = clazzList;
    }

    public List<Long> getStudentIds() {
        return studentIds;
    }

    public void setStudentIds(List<Long> studentIds) {
        this.studentIds = studentIds;
    }

    public List<Long> getTotalMembers() {
        return totalMembers;
    }

    public void setTotalMembers(List<Long> totalMembers) {
        this.totalMembers = totalMembers;
    }

    /**
     * Each entry pairs a long class id with an admin flag that is false unless set.
     */
    public static class ClazzListBean {
        private long clazzId;
        private boolean admin;

        public boolean isAdmin() {
            return admin;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        public long getClazzId() {
            return clazzId;
        }

        public void setClazzId(long clazzId) {
            this.clazzId = clazzId;
        }
    }
}

/*
 * Request body for creating a course: description, slide url and status, subject, teacher name,
 * sync and sign flags, plus the groups and student ids the course covers. Each group is a nested
 * GroupIdListBean with an admin flag, a long class id and optionally its member ids. Both the
 * outer bean and GroupIdListBean implement Serializable, and the outer one can only be serialized
 * while every list element it holds can be too.
 */
package xh.com.trunk.bean.request;

import java.io.Serializable;
import java.util.List;

public class CreateCourseReqBean implements Serializable {

    private String classDesc;
    private String pptUrl;
    /**
     * Starts at 99 rather than 0, so a bean whose setPptStatus is never called still reports 99.
     */
    private int pptStatus = 99;
    private String subject;

    private boolean needSyncPPT;
    private int signStatus;
    private String tchName;

    private List<GroupIdListBean> groupIdList;
    private List<Long> stdIdList;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getPptStatus() {
        return pptStatus;
    }

    public void setPptStatus(int pptStatus) {
        this.pptStatus = pptStatus;
    }

    public String getClassDesc() {
        return classDesc;
    }

    public void setClassDesc(String classDesc) {
        this.classDesc = classDesc;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public boolean isNeedSyncPPT() {
        return needSyncPPT;
    }

    public void setNeedSyncPPT(boolean needSyncPPT) {
        this.needSyncPPT = needSyncPPT;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public String getTchName() {
        return tchName;
    }

    public void setTchName(String tchName) {
        this.tchName = tchName;
    }

    public List<GroupIdListBean> getGroupIdList() {
        return groupIdList;
    }

    public void setGroupIdList(List<GroupIdListBean> groupIdList) {
        this.groupIdList = groupIdList;
    }

    public List<Long> getStdIdList() {
        return stdIdList;
    }

    public void setStdIdList(List<Long> stdIdList) {
        this.stdIdList = stdIdList;
    }

    /**
     * Has to stay Serializable because the outer bean keeps a list of these, and Java
     * serialization of the outer bean fails on any non-serializable element.
     */
    public static class GroupIdListBean implements Serializable {
        private boolean admin;
        private long clazzId;
        private List<Long> members;

        public GroupIdListBean(boolean admin, long clazzId, List<Long> members) {
            this.admin = admin;
            this.clazzId = clazzId;
            this.members = members;
        }

        /**
         * Leaves members null, so getMembers returns null after this constructor until setMembers
         * is called.
         */
        public GroupIdListBean(boolean admin, long clazzId) {
            this.admin = admin;
            this.clazzId = clazzId;
        }

        public boolean isAdmin() {
            return admin;
        }

        public List<Long> getMembers() {
            return members;
        }

        public void setMembers(List<Long> members) {
            this.members = members;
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

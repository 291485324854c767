/*
 * Holds one page of courses as a list of ContentBean entries. getContent returns that list itself,
 * not a copy, so changing the returned list changes this object.
 */
package xh.com.trunk.bean.response;

import java.util.List;

/**
 * One page of the teacher's courses (GET /courses/).
 */
public class ObtainClassRoomOutput {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One course entry read from the reply; only createTime and updateTime have setters, so every
     * other field keeps the value it was filled with.
     */
    public static class ContentBean {
        private String courseId;
        /**
         * delFlag and copyFlag are read as sent; nothing in this class acts on them.
         */
        private boolean delFlag;
        /**
         * An int, matching SyncToBoxReq's int teacherId.
         */
        private int userId;
        /**
         * createTime and updateTime are longs that can be rewritten after reading, and both copy
         * directly into SyncToBoxReq's long time fields.
         */
        private long createTime;
        private long updateTime;
        private String classDesc;
        private String classIdChn;
        private String pptUrl;
        private int signStatus;
        private int stdTNum;
        private boolean copyFlag;
        private int pup;
        /**
         * groupIdList and stdIdList stay null if they were never filled, so check them before
         * iterating; their Long elements match SyncToBoxReq's studentIds.
         */
        private List<Long> groupIdList;
        private List<Long> stdIdList;
        private boolean microCourse;

        public String getCourseId() {
            return courseId;
        }

        public boolean isDelFlag() {
            return delFlag;
        }

        public int getUserId() {
            return userId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getClassDesc() {
            return classDesc;
        }

        public String getClassIdChn() {
            return classIdChn;
        }

        public String getPptUrl() {
            return pptUrl;
        }

        public int getSignStatus() {
            return signStatus;
        }

        public int getStdTNum() {
            return stdTNum;
        }

        public boolean isCopyFlag() {
            return copyFlag;
        }

        public int getPup() {
            return pup;
        }

        public List<Long> getGroupIdList() {
            return groupIdList;
        }

        public List<Long> getStdIdList() {
            return stdIdList;
        }

        public boolean isMicroCourse() {
            return microCourse;
        }
    }
}

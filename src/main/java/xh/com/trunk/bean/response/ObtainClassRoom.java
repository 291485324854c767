/*
 * Bundles a classroom record: string course id, owner user id, long create and update times, text
 * fields, status ints, flags and two integer id lists. Every field is private with a plain getter
 * and setter and no validation. Unset booleans read false, numbers zero and references null.
 */
package xh.com.trunk.bean.response;

import java.util.List;

public class ObtainClassRoom {
    private String courseId;
    private boolean delFlag;
    private int userId;
    /**
     * Times are long here, while ClassDetailOutput declares the same names as int.
     */
    private long createTime;
    private long updateTime;
    private String classDesc;
    private String classIdChn;
    private String pptUrl;
    private int signStatus;
    /**
     * stdTNum is stored on its own and is not computed from stdIdList, so the count and the list
     * can differ.
     */
    private int stdTNum;
    private boolean copyFlag;
    private int pup;
    private List<Integer> groupIdList;
    private List<Integer> stdIdList;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public boolean isDelFlag() {
        return delFlag;
    }

    public void setDelFlag(boolean delFlag) {
        this.delFlag = delFlag;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public void setClassDesc(String classDesc) {
        this.classDesc = classDesc;
    }

    public String getClassIdChn() {
        return classIdChn;
    }

    public void setClassIdChn(String classIdChn) {
        this.classIdChn = classIdChn;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public int getStdTNum() {
        return stdTNum;
    }

    public void setStdTNum(int stdTNum) {
        this.stdTNum = stdTNum;
    }

    public boolean isCopyFlag() {
        return copyFlag;
    }

    public void setCopyFlag(boolean copyFlag) {
        this.copyFlag = copyFlag;
    }

    public int getPup() {
        return pup;
    }

    public void setPup(int pup) {
        this.pup = pup;
    }

    /**
     * The getter widens List<Integer> to List<?>, so callers read elements only as Object and
     * cannot add to the returned list without a cast. The setter still requires List<Integer>.
     */
    public List<?> getGroupIdList() {
        return groupIdList;
    }

    public void setGroupIdList(List<Integer> groupIdList) {
        this.groupIdList = groupIdList;
    }

    /**
     * This has the same wildcard return as getGroupIdList; for example, a caller must cast get(0)
     * to Integer to use it as a number.
     */
    public List<?> getStdIdList() {
        return stdIdList;
    }

    public void setStdIdList(List<Integer> stdIdList) {
        this.stdIdList = stdIdList;
    }
}

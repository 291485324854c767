/*
 * Mutable student-group record built on BaseEntity. It holds a nullable Long id, an int groupId,
 * the strings groupDesc, groupStdNum, stdIdList and subjectCode, a long createTime and an admin
 * flag. Values are read and written through plain getters and setters, and the class checks none
 * of them.
 */
package xh.com.trunk.bean;

/**
 * 学生组
 */
public class StuGroup extends BaseEntity {

    /**
     * Boxed so it can be null, while groupId is a primitive int that defaults to 0.
     */
    private Long id;
    private int groupId;
    private String groupDesc;
    private String groupStdNum;
    private long createTime;
    private String stdIdList;
    private boolean admin;
    private String subjectCode;

    /**
     * Assigns each of the eight fields from the argument in the same position; the no-arg form
     * leaves references null, numbers 0 and admin false.
     */
    public StuGroup(Long id, int groupId, String groupDesc, String groupStdNum, long createTime, String stdIdList, boolean admin, String subjectCode) {
        this.id = id;
        this.groupId = groupId;
        this.groupDesc = groupDesc;
        this.groupStdNum = groupStdNum;
        this.createTime = createTime;
        this.stdIdList = stdIdList;
        this.admin = admin;
        this.subjectCode = subjectCode;
    }

    public StuGroup() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getGroupStdNum() {
        return groupStdNum;
    }

    public void setGroupStdNum(String groupStdNum) {
        this.groupStdNum = groupStdNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getStdIdList() {
        return stdIdList;
    }

    public void setStdIdList(String stdIdList) {
        this.stdIdList = stdIdList;
    }

    /**
     * Uses a get prefix rather than is for the boolean flag.
     */
    public boolean getAdmin() {
        return this.admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getSubjectCode() {
        return this.subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }
}

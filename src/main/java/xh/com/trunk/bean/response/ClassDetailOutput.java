/*
 * Carries a class's details as plain private fields with paired getters and setters, plus a list
 * of Question objects. Nothing is computed or checked here, so each value is only what a caller
 * last set.
 */
package xh.com.trunk.bean.response;

import java.util.List;

import xh.com.trunk.bean.Question;

public class ClassDetailOutput {
    /**
     * classId is a long while userId is an int, so the two ids have different ranges and copying
     * classId into an int would narrow it.
     */
    private long classId;
    private int userId;
    /**
     * createTime and updateTime are int here, so a value above Integer.MAX_VALUE cannot be stored;
     * ObtainClassRoom and QuestionDetail use long for the same names.
     */
    private int createTime;
    private String classIdChn;
    private String classDesc;
    private int signStatus;
    private int updateTime;
    /**
     * questNum is stored apart from questList and is never derived from its size, so the two can
     * disagree unless the caller sets both.
     */
    private int questNum;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getClassIdChn() {
        return classIdChn;
    }

    public void setClassIdChn(String classIdChn) {
        this.classIdChn = classIdChn;
    }

    public String getClassDesc() {
        return classDesc;
    }

    public void setClassDesc(String classDesc) {
        this.classDesc = classDesc;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getQuestNum() {
        return questNum;
    }

    public void setQuestNum(int questNum) {
        this.questNum = questNum;
    }

    public List<Question> getQuestList() {
        return questList;
    }

    public void setQuestList(List<Question> questList) {
        this.questList = questList;
    }

    /**
     * questList has no access modifier, unlike the private fields above, so other classes in this
     * package can reach it directly without the accessors.
     */
    List<Question> questList;
}

/*
 * Describes a class session and its questions: identifiers, subject, times, PPT link and status, a
 * sync flag, a list of all ids and a list of QuestListBean entries. QuestListBean is a static
 * nested type holding one question's text, title, id, type, topic number and several boolean
 * flags. All data moves only through getters and setters. Nothing is derived, so counts and lists
 * stay independent of each other.
 */
package xh.com.trunk.bean.response;

import java.util.List;

public class QuestionDetail {

    /**
     * allIdList is kept apart from questList and is not filled from it; the two are in step only
     * if the caller makes them so.
     */
    private List<Integer> allIdList;
    private String subject;
    private int userId;
    /**
     * Times are long here, as in ObtainClassRoom, whereas ClassDetailOutput stores them as int.
     */
    private long createTime;
    private String classIdChn;
    private String classDesc;
    private int signStatus;
    private long updateTime;
    /**
     * questNum is a stored number, not questList.size(); for example, a list of three entries can
     * sit beside questNum 0 until the caller sets it.
     */
    private int questNum;
    private String pptUrl;
    private int pptStatus;
    private String courseId;

    private List<QuestListBean> questList;
    /**
     * needSyncPPT reads false until setNeedSyncPPT(true) is called.
     */
    private boolean needSyncPPT;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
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

    public boolean isNeedSyncPPT() {
        return needSyncPPT;
    }

    public void setNeedSyncPPT(boolean needSyncPPT) {
        this.needSyncPPT = needSyncPPT;
    }

    public void setCreateTime(long createTime) {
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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getQuestNum() {
        return questNum;
    }

    public void setQuestNum(int questNum) {
        this.questNum = questNum;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public int getPptStatus() {
        return pptStatus;
    }

    public void setPptStatus(int pptStatus) {
        this.pptStatus = pptStatus;
    }

    public List<Integer> getAllIdList() {
        return allIdList;
    }

    public void setAllIdList(List<Integer> allIdList) {
        this.allIdList = allIdList;
    }

    public List<QuestListBean> getQuestList() {
        return questList;
    }

    public void setQuestList(List<QuestListBean> questList) {
        this.questList = questList;
    }

    /**
     * Because it is static nested, entries can be created without a QuestionDetail instance.
     */
    public static class QuestListBean {
        private String questionDetail;
        private String title;
        /**
         * questId is a String, while the outer userId is an int, so comparing it with numeric ids
         * needs a conversion.
         */
        private String questId;
        private boolean ifActiveQuest;

        /**
         * topicNum is declared further down among the status fields; Java lets a method use a
         * field declared later in the class body.
         */
        public long getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(long topicNum) {
            this.topicNum = topicNum;
        }

        private int questType;
        /**
         * sightStatus, answerStatus and publishStatus all start false and change only through
         * their own setters.
         */
        private boolean sightStatus;
        private boolean answerStatus;
        private boolean publishStatus;

        public boolean isSightStatus() {
            return sightStatus;
        }

        public void setSightStatus(boolean sightStatus) {
            this.sightStatus = sightStatus;
        }

        public boolean isAnswerStatus() {
            return answerStatus;
        }

        public void setAnswerStatus(boolean answerStatus) {
            this.answerStatus = answerStatus;
        }

        public boolean isPublishStatus() {
            return publishStatus;
        }

        public void setPublishStatus(boolean publishStatus) {
            this.publishStatus = publishStatus;
        }

        private long topicNum;
        private int qtI;

        /**
         * The boolean accessor is isIfActiveQuest, so property matching by accessor name yields
         * ifActiveQuest.
         */
        public boolean isIfActiveQuest() {
            return ifActiveQuest;
        }

        public void setIfActiveQuest(boolean ifActiveQuest) {
            this.ifActiveQuest = ifActiveQuest;
        }

        public int getQuestType() {
            return questType;
        }

        public void setQuestType(int questType) {
            this.questType = questType;
        }

        public String getQuestionDetail() {
            return questionDetail;
        }

        public void setQuestionDetail(String questionDetail) {
            this.questionDetail = questionDetail;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getQuestId() {
            return questId;
        }

        public void setQuestId(String questId) {
            this.questId = questId;
        }

        public int getQtI() {
            return qtI;
        }

        public void setQtI(int qtI) {
            this.qtI = qtI;
        }
    }
}

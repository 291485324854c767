/*
 * Request body for creating a question, carrying a topic count, the question text, a type code and
 * several display flags. toDBBean copies these onto a new Question object; pptFlag stays only on
 * the request and is not passed over.
 */
package xh.com.trunk.bean.request;

import xh.com.trunk.bean.Question;

public class CreateQuestionReqBean {
    private int topicNum;
    private String questionDetail;
    /**
     * An unset request leaves this at 0 and every boolean flag below at false.
     */
    private int questType;//题目类型，0普通题  1 主观题 2 客观题
    private boolean sightStatus;//题目的展示状态，true为需要进行展示，false为不需要展示
    private boolean answerStatus;//题目的答案状态，true为需要进行展示，false为不需要展示
    private boolean publishStatus;//true为公布答案，false为不公布答案
    private boolean ifActiveQuest;// true:课中创建，false:提前创建
    private boolean pptFlag;//用来标识是否对需要对生成的ppt进行答案隐藏

    public boolean isPptFlag() {
        return pptFlag;
    }

    public void setPptFlag(boolean pptFlag) {
        this.pptFlag = pptFlag;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public String getQuestionDetail() {
        return questionDetail;
    }

    public void setQuestionDetail(String questionDetail) {
        this.questionDetail = questionDetail;
    }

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

    /**
     * 创建问题带的默认值
     */
    public Question toDBBean(){
        // Copies seven fields one at a time onto a fresh Question; pptFlag is not among them, so
        // code that needs it must read it from this request. Any other Question field keeps
        // whatever value a new Question starts with.
        Question question = new Question() ;
        question.setIfActiveQuest(ifActiveQuest);
        question.setQuestDetail(questionDetail);
        question.setQuestType(questType);
        question.setTopicNum(topicNum);
        question.setSightStatus(sightStatus);
        question.setAnswerStatus(answerStatus);
        question.setPublishStatus(publishStatus);

        return question;
    }
}

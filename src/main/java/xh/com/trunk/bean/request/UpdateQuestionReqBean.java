/*
 * Request for updating a question, built from a Question by from() or filled through setters. from
 * copies the id, text, title and three status flags, and picks topicNum by whether the question
 * was created during class. isPic and fileFrom are not touched by from, so they keep 0 and
 * "from_no_data" unless their setters are called.
 */
package xh.com.trunk.bean.request;

import xh.com.trunk.bean.Question;

public class UpdateQuestionReqBean {
    String questId;//题目ID
    private int topicNum; // 子题目编号等于1是主观，大于1是客观
    private String questionDetail; //题目描述
    private boolean sightStatus;  // true:展示，false:不展示
    private boolean answerStatus; //true:展示答案，false:不展示
    private int isPic;//是否是图片协议，0表示文字协议，1表示图片协议
    private boolean publishStatus;//是否下发，true:下发
    private String fileFrom="from_no_data";
    private String title; //题目标题

    public String getQuestId() {
        return questId;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public static UpdateQuestionReqBean from(Question question) {
        // Each Question getter is called directly, so a null argument throws NullPointerException
        // at the first one.
        UpdateQuestionReqBean req = new UpdateQuestionReqBean();
        req.questId = question.getQuestionId();
        req.questionDetail = question.getQuestDetail();
        req.sightStatus = question.getSightStatus();
        req.answerStatus = question.getAnswerStatus();
        req.publishStatus = question.getPublishStatus();
        // A question created during class always gets 1, whatever count it stores. Any other
        // question keeps its own count, so a prepared question with 4 topics sends 4.
        if (question.isIfActiveQuest()) {
            req.topicNum = 1;//等于1是主观，大于1是客观
        } else {
            req.topicNum = question.getTopicNum();
        }
        req.title = question.getTitle();
        return req;
    }


    public boolean isAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(boolean answerStatus) {
        this.answerStatus = answerStatus;
    }

    public int getIsPic() {
        return isPic;
    }

    public void setIsPic(int isPic) {
        this.isPic = isPic;
    }

    public boolean isPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(boolean publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getQuestionDetail() {
        return questionDetail;
    }

    public void setQuestionDetail(String questionDetail) {
        this.questionDetail = questionDetail;
    }

    public boolean isSightStatus() {
        return sightStatus;
    }

    public void setSightStatus(boolean sightStatus) {
        this.sightStatus = sightStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public String getFileFrom() {
        return fileFrom;
    }

    public void setFileFrom(String fileFrom) {
        this.fileFrom = fileFrom;
    }
}

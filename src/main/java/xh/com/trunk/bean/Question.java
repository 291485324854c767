/*
 * Mutable serializable question record whose questDetail field holds a JSON string, which
 * toNoneJson and toImageJson parse with Gson into one of two shapes. An instance comes from a
 * constructor, from a QuestionDetail.QuestListBean via from, or as a partial clone via copy.
 * menuInfo and workLoaded are transient, so Java serialization drops them. After deserialization
 * menuInfo is null and workLoaded false, because field initializers do not run when a Serializable
 * class is read back.
 */
package xh.com.trunk.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xh.com.trunk.bean.response.QuestionDetail;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;
import xh.com.trunk.course.review.ui.impl.QuestionSubjectiveFragment;

public class Question implements Serializable {
    private static final long serialVersionUID = 0L;

    private Long id;
    private boolean ifActiveQuest;
    int questType;
    private boolean sightStatus;
    private boolean answerStatus;
    private boolean publishStatus;
    private String questDetail;
    private String classId;
    private int topicNum;
    /**
     * Each instance built through a constructor, copy included, gets its own fresh MenuInfo.
     */
    private transient QuestionSubjectiveFragment.MenuInfo menuInfo = new QuestionSubjectiveFragment.MenuInfo();
    private transient boolean workLoaded;

    private int qtIndex;

    /**
     * questId is the JSON key Gson reads into and writes from this field.
     */
    @SerializedName("questId")
    private String questionId;

    private String title;

    private int questionOrde;

    private int qtI;


    public Question() {

    }

    /**
     * Sets fourteen fields in parameter order; menuInfo and workLoaded are not parameters and keep
     * their initial values.
     */
    public Question(Long id, boolean ifActiveQuest, int questType, boolean sightStatus, boolean answerStatus, boolean publishStatus, String questDetail, String classId, int topicNum, int qtIndex, String questionId, String title, int questionOrde, int qtI) {
        this.id = id;
        this.ifActiveQuest = ifActiveQuest;
        this.questType = questType;
        this.sightStatus = sightStatus;
        this.answerStatus = answerStatus;
        this.publishStatus = publishStatus;
        this.questDetail = questDetail;
        this.classId = classId;
        this.topicNum = topicNum;
        this.qtIndex = qtIndex;
        this.questionId = questionId;
        this.title = title;
        this.questionOrde = questionOrde;
        this.qtI = qtI;
    }

    public int getQtIndex() {
        return qtIndex;
    }

    public void setQtIndex(int qtIndex) {
        this.qtIndex = qtIndex;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public void setPublishStatus(boolean isPublishStatus) {
        this.publishStatus = isPublishStatus;
    }

    public String getQuestDetail() {
        return questDetail;
    }

    public void setQuestDetail(String questDetail) {
        this.questDetail = questDetail;
    }

    /**
     * These get-prefixed accessors read the same fields as the is-prefixed ones above.
     */
    public boolean getIfActiveQuest() {
        return this.ifActiveQuest;
    }

    public boolean getSightStatus() {
        return this.sightStatus;
    }

    public boolean getAnswerStatus() {
        return this.answerStatus;
    }

    public boolean getPublishStatus() {
        return this.publishStatus;
    }

    public int getTopicNum() {
        return this.topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }


    public QuestionSubjectiveFragment.MenuInfo getMenuInfo() {
        return menuInfo;
    }

    public void setMenuInfo(QuestionSubjectiveFragment.MenuInfo menuInfo) {
        this.menuInfo = menuInfo;
    }

    /**
     * Copies only id, the four boolean flags, questType, questDetail, classId, topicNum and
     * questionId. qtIndex, title, questionOrde, qtI and workLoaded keep their defaults (0, null,
     * false), and menuInfo is a new instance rather than this one's.
     */
    public Question copy() {
        Question p = new Question();
        p.id = this.id;
        p.ifActiveQuest = this.ifActiveQuest;
        p.questType = this.questType;
        p.sightStatus = this.sightStatus;
        p.answerStatus = this.answerStatus;
        p.publishStatus = this.publishStatus;
        p.questDetail = this.questDetail;
        p.classId = this.classId;
        p.topicNum = this.topicNum;
        p.questionId = this.questionId;
        return p;
    }

    /**
     * Gson target for questDetail. Fields bind by their exact names, and any key absent from the
     * JSON leaves its field null.
     */
    public static class NoneJson {/*
           {
               "strokeUrl":"a82c8d5e-56c8-404c-904e-bf267477f3c0.zip", //urlrelat_path
               "strokePath":"0e9e67bf-110d-4acb-9987-bc08c2c9f093.xml" // local_url
           }
       */
        String strokePath;
        String strokeUrl;
        String stroke;

        public String getStroke() {
            return stroke;
        }

        public void setStroke(String stroke) {
            this.stroke = stroke;
        }

        public String getStrokePath() {
            return strokePath;
        }

        public void setStrokePath(String strokePath) {
            this.strokePath = strokePath;
        }

        public String getStrokeUrl() {
            return strokeUrl;
        }

        public void setStrokeUrl(String strokeUrl) {
            this.strokeUrl = strokeUrl;
        }
    }

    /**
     * Parses questDetail again on every call. Gson returns null for a null or empty string and
     * throws JsonSyntaxException on malformed JSON.
     */
    public NoneJson toNoneJson() {
        Gson gs = new Gson();
        return gs.fromJson(this.questDetail, NoneJson.class);

    }

    /**
     * Parses the same questDetail string into CourseReviewPresenter.ImageJson; the caller decides
     * which of the two shapes applies.
     */
    public CourseReviewPresenter.ImageJson toImageJson() {
        Gson gs = new Gson();
        return gs.fromJson(this.questDetail, CourseReviewPresenter.ImageJson.class);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getQuestionOrde() {
        return questionOrde;
    }

    public void setQuestionOrde(int questionOrde) {
        this.questionOrde = questionOrde;
    }

    public boolean isWorkLoaded() {
        return workLoaded;
    }

    public void setWorkLoaded(boolean workLoaded) {
        this.workLoaded = workLoaded;
    }

    public int getQtI() {
        return qtI;
    }

    public void setQtI(int qtI) {
        this.qtI = qtI;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Builds a Question by setting ten fields from the bean. id, classId, qtIndex and questionOrde
     * stay at their defaults, and topicNum is narrowed to int by a cast.
     */
    public static Question from(QuestionDetail.QuestListBean q){
        Question question = new Question();
        question.setAnswerStatus(q.isAnswerStatus());
        question.setIfActiveQuest(q.isIfActiveQuest());
        question.setPublishStatus(q.isPublishStatus());
        question.setQtI(q.getQtI());
        question.setQuestionId(q.getQuestId());
        question.setQuestType(q.getQuestType());
        question.setQuestDetail(q.getQuestionDetail());
        question.setSightStatus(q.isSightStatus());
        question.setTitle(q.getTitle());
        question.setTopicNum((int)q.getTopicNum());
        return question;
    }

}

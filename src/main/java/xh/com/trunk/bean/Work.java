/*
 * Holds a record keyed by questionId and studentId: input type, three timestamps, a detail string,
 * upload and stroke urls, a state code, commit counters, score settings, a rework counter and a
 * redo flag. Every field is read and written through a plain getter and setter with no checks, so
 * callers decide what values are valid. studentName and pageList are transient and not part of the
 * full constructor, so they are attached after construction. The nested DetailV0 and DetailV1
 * describe two shapes of answer detail: a single url, or three lists of page beans that share w, h
 * and density.
 */
package xh.com.trunk.bean;

import java.util.List;

public class Work {

    private static final String TAG = "Work";
    /**
     * Input-mode codes 0, 1 and 2; they are plain ints, and no setter in this class checks a field
     * against them.
     */
    public static final int INPUT_TYPE_HAND = 0;
    public static final int INPUT_TYPE_SCRAWL = 1;
    public static final int INPUT_TYPE_KEYBOARD = 2;
    /**
     * State codes; 1 and 2 agree with the commit and correct values in the comment on the state
     * field, and 3 is an extra code above them.
     */
    public static final int STATE_COMMIT = 1;
    public static final int STATE_CORRECT = 2;
    public static final int STATE_COMMIT_RESPONSE = 3;
    /**
     * Version codes 0 and 1 for answers and for corrections; both pairs use the same numbers, so a
     * value alone does not tell which kind it is.
     */
    public static final int ANSWER_VERSION_0 = 0;
    public static final int ANSWER_VERSION_1 = 1;
    public static final int CORRECTION_VERSION_0 = 0;
    public static final int CORRECTION_VERSION_1 = 1;

    /**
     * Boxed Long, so it stays null on a record built with the no-arg constructor, and getId then
     * returns null.
     */
    private Long id;

    private String questionId;

    private int studentId;

    private int workType;

    /**
     * updateTime, answerUpdateAt and checkInfoUpDateTime are each set on their own, and no method
     * keeps them in step.
     */
    private long updateTime;
    private long answerUpdateAt;
    /**
     * Free-form text; nothing in this class parses it, so its format is decided by callers.
     */
    private String detail;

    private String url;// 上传图片的url

    private int state;// 0：非提交态；1：提交态；2：批改态
    /**
     * Starts as the empty string on the no-arg path, but the full constructor copies its argument,
     * so a null passed there replaces it.
     */
    private String stroke = "";// 识别结果
    private String strokePath;//手写签名笔迹数据路径
    private String strokeUrl;//手写签名笔迹url地址
    private int commitCount;//标记提交状态时间戳

    private int commitResponseCount;//标记提交状态响应时间戳

    private long checkInfoUpDateTime;

    private int answerVersion;
    private int scoreAll;   //带分值的题型，总分处理
    private boolean canAddScore;  //是否可以添加分值
    /**
     * -1 only on the no-arg path; the full constructor always overwrites it with its reworkCount
     * argument, for example 0.
     */
    private int reworkCount = -1;
    private boolean redoCommit = false;  //允许重新提交
    /**
     * transient keeps these two fields out of Java serialization, and the full constructor does
     * not set them, so they are null until their setters run.
     */
    private transient String studentName;
    private transient List<WorkPage> pageList;

    public Work() {

    }

    /**
     * Takes all twenty non-transient values by position; answerUpdateAt comes 18th, far from
     * updateTime at 5th, and both are long, so swapping them compiles without error.
     */
    public Work(Long id, String questionId, int studentId, int workType, long updateTime,
                String detail, String url, int state, String stroke, String strokePath,
                String strokeUrl, int commitCount, int commitResponseCount, long checkInfoUpDateTime,
                int answerVersion, int scoreAll, boolean canAddScore, long answerUpdateAt, int reworkCount,
                boolean redoCommit) {
        this.id = id;
        this.questionId = questionId;
        this.studentId = studentId;
        this.workType = workType;
        this.updateTime = updateTime;
        this.detail = detail;
        this.url = url;
        this.state = state;
        this.stroke = stroke;
        this.strokePath = strokePath;
        this.strokeUrl = strokeUrl;
        this.commitCount = commitCount;
        this.commitResponseCount = commitResponseCount;
        this.checkInfoUpDateTime = checkInfoUpDateTime;
        this.answerVersion = answerVersion;
        this.scoreAll = scoreAll;
        this.canAddScore = canAddScore;
        this.answerUpdateAt = answerUpdateAt;
        this.reworkCount = reworkCount;
        this.redoCommit = redoCommit;
    }

    public int getScoreAll() {
        return scoreAll;
    }

    public void setScoreAll(int scoreAll) {
        this.scoreAll = scoreAll;
    }

    public boolean isCanAddScore() {
        return canAddScore;
    }

    public void setCanAddScore(boolean canAddScore) {
        this.canAddScore = canAddScore;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public long getCheckInfoUpDateTime() {
        return checkInfoUpDateTime;
    }

    public void setCheckInfoUpDateTime(long checkInfoUpDateTime) {
        this.checkInfoUpDateTime = checkInfoUpDateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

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

    public int getCommitCount() {
        return commitCount;
    }

    public void setCommitCount(int commitCount) {
        this.commitCount = commitCount;
    }

    public int getCommitResponseCount() {
        return commitResponseCount;
    }

    public void setCommitResponseCount(int commitResponseCount) {
        this.commitResponseCount = commitResponseCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getAnswerVersion() {
        return answerVersion;
    }

    public List<WorkPage> getPageList() {
        return pageList;
    }

    public void setPageList(List<WorkPage> pageList) {
        this.pageList = pageList;
    }

    public void setAnswerVersion(int answerVersion) {
        this.answerVersion = answerVersion;
    }

    /**
     * Returns the same field as isCanAddScore, so both names always agree.
     */
    public boolean getCanAddScore() {  //是否能赋分
        return canAddScore;
    }

    public int getReworkCount() {
        return reworkCount;
    }

    public void setReworkCount(int reworkCount) {
        this.reworkCount = reworkCount;
    }

    public String getQuestionId() {
        return questionId;
    }

    public long getAnswerUpdateAt() {
        return answerUpdateAt;
    }

    public boolean isRedoCommit() {
        return redoCommit;
    }

    public void setRedoCommit(boolean redoCommit) {
        this.redoCommit = redoCommit;
    }

    public void setAnswerUpdateAt(long answerUpdateAt) {
        this.answerUpdateAt = answerUpdateAt;
    }

    /**
     * Returns the same field as isRedoCommit.
     */
    public boolean getRedoCommit() {
        return redoCommit;
    }

    /**
     * Answer detail holding only a url string, null until set.
     */
    public static class DetailV0 {

        String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


    /**
     * Answer detail split into three lists: text pages, stroke pages and hand pages; each list is
     * null until its setter is called.
     */
    public static class DetailV1 {
        List<AnswerPageBeanText> answerTextList;
        List<AnswerPageBeanStroke> answerStrokeList;
        List<AnswerPageBeanStrokeHand> answerHandList;

        public List<AnswerPageBeanStroke> getAnswerStrokeList() {
            return answerStrokeList;
        }

        public void setAnswerStrokeList(List<AnswerPageBeanStroke> answerStrokeList) {
            this.answerStrokeList = answerStrokeList;
        }

        public List<AnswerPageBeanText> getAnswerTextList() {
            return answerTextList;
        }

        public void setAnswerTextList(List<AnswerPageBeanText> answerTextList) {
            this.answerTextList = answerTextList;
        }

        public List<AnswerPageBeanStrokeHand> getAnswerHandList() {
            return answerHandList;
        }

        public void setAnswerHandList(List<AnswerPageBeanStrokeHand> answerHandList) {
            this.answerHandList = answerHandList;
        }

        /**
         * Text page: the shared w, h and density fields plus a textUrl.
         */
        public static class AnswerPageBeanText extends AnswerPageBean {
            String textUrl;

            public String getTextUrl() {
                return textUrl;
            }

            public void setTextUrl(String textUrl) {
                this.textUrl = textUrl;
            }
        }

        /**
         * Extends the stroke page, so each hand entry carries w, h, density, strokeUrl and
         * lineNumber, and can be passed wherever an AnswerPageBeanStroke is expected.
         */
        public static class AnswerPageBeanStrokeHand extends AnswerPageBeanStroke {
            int lineNumber;

            public int getLineNumber() {
                return lineNumber;
            }

            public void setLineNumber(int lineNumber) {
                this.lineNumber = lineNumber;
            }
        }

        public static class AnswerPageBeanStroke extends AnswerPageBean {
            String strokeUrl;

            public String getStrokeUrl() {
                return strokeUrl;
            }

            public void setStrokeUrl(String strokeUrl) {
                this.strokeUrl = strokeUrl;
            }
        }

        /**
         * Base of all three page kinds: ints w and h and a float density, all zero until set.
         */
        public static class AnswerPageBean {
            int w;
            int h;
            float density;

            public int getW() {
                return w;
            }

            public void setW(int w) {
                this.w = w;
            }

            public int getH() {
                return h;
            }

            public void setH(int h) {
                this.h = h;
            }

            public float getDensity() {
                return density;
            }

            public void setDensity(float density) {
                this.density = density;
            }
        }
    }

}

/*
 * Carries a whole course as one request body: the course's own fields at the top, its classes as
 * ClazzIdsBean entries and its questions as QuestionsBean entries. Every field is filled through a
 * setter, and only courseId can be read back. Callers build the nested lists first and pass each
 * one in whole. A setter keeps the list reference it is given, so changing that list afterwards
 * also changes this body.
 */
package xh.com.trunk.bean.request;

import java.util.List;

/**
 * A whole course moved between the cloud and the classroom box (PATCH /synchronize/...).
 */
public class SyncToBoxReq {
    /**
     * Members here are List<Long>, while GroupStus gives them as List<Integer>, so copying a class
     * across needs each id widened.
     */
    private List<ClazzIdsBean> clazzIds;
    /**
     * Declared as List<Object>, so this class puts no limit on what its elements look like; the
     * same holds for the Object lists in QuestionsBean.
     */
    private List<Object> completeIdList;
    private int convertState;
    private boolean copy;
    /**
     * The only field with a getter, so it is the one value a caller can read back from a built
     * request.
     */
    private String courseId;
    /**
     * The same long type as createTime and updateTime in ObtainClassRoomOutput.ContentBean, so
     * those values copy over unchanged.
     */
    private long createTime;
    private String name;
    private boolean open;
    private String pptH5Url;
    private boolean pptOpenStatus;
    private String pptUrl;
    /**
     * questionIds and questions are set separately, and nothing here keeps them in step; a caller
     * that changes one list must change the other to match.
     */
    private List<String> questionIds;
    private List<QuestionsBean> questions;
    private String serialNumber;
    /**
     * studentIds and totalStudentIds are separate Long lists; the caller decides which students
     * each one holds.
     */
    private List<Long> studentIds;
    /**
     * An int, like ContentBean's userId, so a course's userId copies over without narrowing.
     */
    private int teacherId;
    private String teacherName;
    private List<Long> totalStudentIds;
    /**
     * A long, while each QuestionsBean's topicNum is an int, so a sum of the per-question topicNum
     * values fits here.
     */
    private long totalTopicNum;
    private long updateTime;

    public void setClazzIds(List<ClazzIdsBean> clazzIds) {
        this.clazzIds = clazzIds;
    }

    public void setCompleteIdList(List<Object> completeIdList) {
        this.completeIdList = completeIdList;
    }

    public void setConvertState(int convertState) {
        this.convertState = convertState;
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setPptH5Url(String pptH5Url) {
        this.pptH5Url = pptH5Url;
    }

    public void setPptOpenStatus(boolean pptOpenStatus) {
        this.pptOpenStatus = pptOpenStatus;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStudentIds(List<Long> studentIds) {
        this.studentIds = studentIds;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTotalStudentIds(List<Long> totalStudentIds) {
        this.totalStudentIds = totalStudentIds;
    }

    public void setTotalTopicNum(long totalTopicNum) {
        this.totalTopicNum = totalTopicNum;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * One class of the course: its id, its admin flag and its member ids, all written only through
     * setters.
     */
    public static class ClazzIdsBean {
        private boolean admin;
        private int clazzId;
        private List<Long> members;

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        public void setClazzId(int clazzId) {
            this.clazzId = clazzId;
        }

        public void setMembers(List<Long> members) {
            this.members = members;
        }
    }

    public static class QuestionsBean {
        private boolean answerQuestion;
        private List<Object> answers;
        private int contentType;
        private long createTime;
        private List<Object> displayList;
        private List<Object> favoriteList;
        private boolean fromPPT;
        /**
         * The position is set by the caller; nothing here keeps indexes unique or in order across
         * the questions list.
         */
        private int index;
        private String name;
        private boolean publishAnswer;
        /**
         * A single string, so any structured detail must already be serialised to text when it is
         * set.
         */
        private String questionDetail;
        private String questionId;
        private int questionType;
        private int topicNum;
        private long updateTime;
        private boolean visible;

        public void setAnswerQuestion(boolean answerQuestion) {
            this.answerQuestion = answerQuestion;
        }

        public void setAnswers(List<Object> answers) {
            this.answers = answers;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDisplayList(List<Object> displayList) {
            this.displayList = displayList;
        }

        public void setFavoriteList(List<Object> favoriteList) {
            this.favoriteList = favoriteList;
        }

        public void setFromPPT(boolean fromPPT) {
            this.fromPPT = fromPPT;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPublishAnswer(boolean publishAnswer) {
            this.publishAnswer = publishAnswer;
        }

        public void setQuestionDetail(String questionDetail) {
            this.questionDetail = questionDetail;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }
}

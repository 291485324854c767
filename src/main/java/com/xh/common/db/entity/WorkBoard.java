/*
 * A greenDAO entity for table tblWorkBoard: one row per student answer shown on the board for a
 * course and question. It holds the answer's content, its stroke data and its local and remote
 * locations. Every column has a plain getter and setter, and the full constructor takes the
 * columns in declaration order. studentName is transient, so it is never written to or read from
 * the database. Callers set it on each loaded object before showing the name, and it is null again
 * whenever the row is reloaded.
 */
package com.xh.common.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An answer that the teacher put on the class's display board.
 */
@Entity(nameInDb = "tblWorkBoard")
public class WorkBoard {

    /**
     * Left null before insert so the database assigns the next row id; a non-null id makes the row
     * use that key instead.
     */
    @Id(autoincrement = true)
    private Long id;
    //课程id
    private String courseId;
    //习题id
    private String questionId;
    //学生id
    private int studentId;
    //外网ver
    private int iVer;
    //1：显示姓名；0：隐藏
    private int status;
    //习题类型
    private int workType;
    private long publishTime;
    private long lastUpdateTime;
    private String url;
    //展板原始答案
    private String content;
    private String detail;
    private String stroke;
    private String strokePath;
    private String strokeUrl;
    //学生姓名，不存库
    private transient String studentName;

    /**
     * Takes every persisted column in declaration order; studentName is not a column, so an object
     * built here has it null until setStudentName is called.
     */
    public WorkBoard(Long id, String courseId, String questionId, int studentId, int iVer,
                     int status, int workType, long publishTime, long lastUpdateTime, String url,
                     String content, String detail, String stroke, String strokePath,
                     String strokeUrl) {
        this.id = id;
        this.courseId = courseId;
        this.questionId = questionId;
        this.studentId = studentId;
        this.iVer = iVer;
        this.status = status;
        this.workType = workType;
        this.publishTime = publishTime;
        this.lastUpdateTime = lastUpdateTime;
        this.url = url;
        this.content = content;
        this.detail = detail;
        this.stroke = stroke;
        this.strokePath = strokePath;
        this.strokeUrl = strokeUrl;
    }

    /**
     * Leaves every field at its Java default: id null, ints and longs 0, strings null. A status of
     * 0 means the name is hidden, following the status field's comment.
     */
    public WorkBoard() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getQuestionId() {
        return questionId;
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

    public int getIVer() {
        return iVer;
    }

    public void setIVer(int iVer) {
        this.iVer = iVer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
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

    /**
     * Null unless setStudentName was called on this same instance, since the value never comes
     * from a query.
     */
    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
}

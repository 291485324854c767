package com.xh.common.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.NotNull;

@Entity(
        indexes = {@Index(value = "courseId,questionId,studentId", unique = true)},
        nameInDb = "tblCollect"
)
public class Collect {

    @Id(autoincrement = true)
    private Long id;
    //课程id
    @NotNull
    private String courseId;
    //外网ver
    private int iVer;

    //学生id
    @NotNull
    private int studentId;

    @NotNull
    private String stdName;
    //习题id
    @NotNull
    private String questionId;

    //对、错
    @NotNull
    private boolean correctFlag;

    @NotNull
    private long collectTime;

    //答案
    @NotNull
    private String answer;

    //习题类型
    @NotNull
    private int workType;

    //图片和其它格式文件的url  notnull
    @NotNull
    private String url;

    //填空答案及笔记  notnull
    @NotNull
    private String detail;

    //批注 notnull
    @NotNull
    private String stroke;

    //批注位图path
    @NotNull
    private String strokePath;

    //批注位图url
    @NotNull
    private String strokeUrl;

    @Generated(hash = 2078299810)
    public Collect(Long id, @NotNull String courseId, int iVer, int studentId,
                   @NotNull String stdName, @NotNull String questionId, boolean correctFlag,
                   long collectTime, @NotNull String answer, int workType, @NotNull String url,
                   @NotNull String detail, @NotNull String stroke, @NotNull String strokePath,
                   @NotNull String strokeUrl) {
        this.id = id;
        this.courseId = courseId;
        this.iVer = iVer;
        this.studentId = studentId;
        this.stdName = stdName;
        this.questionId = questionId;
        this.correctFlag = correctFlag;
        this.collectTime = collectTime;
        this.answer = answer;
        this.workType = workType;
        this.url = url;
        this.detail = detail;
        this.stroke = stroke;
        this.strokePath = strokePath;
        this.strokeUrl = strokeUrl;
    }

    @Generated(hash = 1663085145)
    public Collect() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getStroke() {
        return this.stroke;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    public String getStrokePath() {
        return this.strokePath;
    }

    public void setStrokePath(String strokePath) {
        this.strokePath = strokePath;
    }

    public String getStrokeUrl() {
        return this.strokeUrl;
    }

    public void setStrokeUrl(String strokeUrl) {
        this.strokeUrl = strokeUrl;
    }

    public int getIVer() {
        return this.iVer;
    }

    public void setIVer(int iVer) {
        this.iVer = iVer;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getStudentId() {
        return this.studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStdName() {
        return this.stdName;
    }

    public void setStdName(String stdName) {
        this.stdName = stdName;
    }

    public String getQuestionId() {
        return this.questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public boolean getCorrectFlag() {
        return this.correctFlag;
    }

    public void setCorrectFlag(boolean correctFlag) {
        this.correctFlag = correctFlag;
    }

    public long getCollectTime() {
        return this.collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public String getAnswer() {
        return this.answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getWorkType() {
        return this.workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getUrl() {
        return this.url;
    }
}

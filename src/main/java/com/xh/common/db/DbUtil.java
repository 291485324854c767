/*
 * Hands out one lazily created BaseFunction subclass per entity type, each wrapping the matching
 * greenDAO dao taken from DbCore's shared DaoSession. Every public get…Service or get…Function
 * method checks its static field, builds the wrapper on the first call and returns that same
 * instance afterwards, so all callers share it. The dao getters call DbCore.getDaoSession each
 * time, and that call opens the database on first use, so DbCore.init must already have run.
 * getUnZipDao is the exception: it goes through DbCore.getBaseDao and casts the result.
 */
package com.xh.common.db;

import com.zalnerex.greendao.ClassPptDao;
import com.zalnerex.greendao.ClassRoomDao;
import com.zalnerex.greendao.CollectDao;
import com.zalnerex.greendao.CourseStudentDao;
import com.zalnerex.greendao.FailedCorrectDao;
import com.zalnerex.greendao.HomeworkShowDao;
import com.zalnerex.greendao.QuestionDao;
import com.zalnerex.greendao.QuestionLocalStrokeDao;
import com.zalnerex.greendao.StuGroupDao;
import com.zalnerex.greendao.StuListDao;
import com.zalnerex.greendao.UrlCacheDao;
import com.zalnerex.greendao.UserDao;
import com.zalnerex.greendao.UserNickNameDao;
import com.zalnerex.greendao.WorkBoardDao;
import com.zalnerex.greendao.WorkDao;
import com.zalnerex.greendao.WorkPageDao;
import com.zalnerex.greendao.WorkZdStateDao;

public class DbUtil {
    /**
     * Each cached wrapper stays null until its getter is first called.
     */
    private static UserDaoFunction userDaoService;
    private static ClassReviewDaoFunction classReviewDaoFunction;
    private static ClassRoomDaoFunction classroomDaoService;
    private static StuGroupDaoFunction sGroupDaoFunction;
    private static StuListDaoFunction sStuListDaoFunction;
    private static WorkPageDaoFunction workPageDaoFunction;
    private static WorkDaoFunction workDaoFunction;
    private static CourseStudentFunction courseStudentFunction;
    private static WorkBoardDaoFunction workBoardDaoFunction;
    private static CollectFunction collectFunction;
    private static QuestionLocalStrokeFunction questionLocalStrokeFunction;
    private static UrlCacheFunction urlCacheFunction;
    private static ClassPptFunction classPptFunction;
    /**
     * This field is public, so other code can read or replace it directly; the getter builds a new
     * wrapper only while the field is null.
     */
    public static WorkZdStateDaoFunction workZdStateDaoFunction;
    /**
     * Returns the session's UserDao, which getUserService wraps.
     */
    private static UserDao getCardDao() {
        return DbCore.getDaoSession().getUserDao();
    }

    public static UserDaoFunction getUserService() {
        // The wrapper is built once; the UserDao passed here stays bound to it for the life of the
        // process.
        if (userDaoService == null) {
            userDaoService = new UserDaoFunction(getCardDao());
        }
        return userDaoService;
    }

    private static ClassRoomDao getClassRoomDao() {
        return DbCore.getDaoSession().getClassRoomDao();
    }

    public static ClassRoomDaoFunction getClassRoomService() {
        if (classroomDaoService == null) {
            classroomDaoService = new ClassRoomDaoFunction(getClassRoomDao());
        }
        return classroomDaoService;
    }

    private static StuGroupDao getStuGroupDao() {
        return DbCore.getDaoSession().getStuGroupDao();
    }

    public static StuGroupDaoFunction getStuGroupService() {
        if (sGroupDaoFunction == null) {
            sGroupDaoFunction = new StuGroupDaoFunction(getStuGroupDao());
        }
        return sGroupDaoFunction;
    }

    /**
     * This dao getter is public, so callers can query StuList rows without the wrapper.
     */
    public static StuListDao getStuListDao() {
        return DbCore.getDaoSession().getStuListDao();
    }

    public static StuListDaoFunction getStuListService() {
        if (sStuListDaoFunction == null) {
            sStuListDaoFunction = new StuListDaoFunction(getStuListDao());
        }
        return sStuListDaoFunction;
    }

    public static UnZipDao getUnZipDao(String path, String dbName) {
        // Passing LOCAL_DB means DbCore opens the main database named at init, so path and dbName
        // do not change which file is opened.
        return (UnZipDao)DbCore.getBaseDao(DbCore.LOCAL_DB, dbName, path);
    }

    private static QuestionDao getQuestionDao() {
        return DbCore.getDaoSession().getQuestionDao();
    }

    /**
     * Backed by the QuestionDao, so the review service reads and writes Question rows.
     */
    public static ClassReviewDaoFunction getClassReviewService() {
        if (classReviewDaoFunction == null) {
            classReviewDaoFunction = new ClassReviewDaoFunction(getQuestionDao());
        }
        return classReviewDaoFunction;
    }

    /**
     * Public, like the other raw dao getters; each call asks DbCore for the shared session.
     */
    public static WorkDao getWorkDao() {
        return DbCore.getDaoSession().getWorkDao();
    }

    public static WorkDaoFunction getWorkService() {
        if (workDaoFunction == null) {
            workDaoFunction = new WorkDaoFunction(getWorkDao());
        }
        return workDaoFunction;
    }

    public static WorkPageDao getWorkPageDao() {
        return DbCore.getDaoSession().getWorkPageDao();
    }

    public static WorkPageDaoFunction getWorkPageDaoFunction() {
        if (workPageDaoFunction == null) {
            workPageDaoFunction = new WorkPageDaoFunction(getWorkPageDao());
        }
        return workPageDaoFunction;
    }

    /**
     * Returns the session's WorkBoardDao, which getWorkBoardFunction wraps.
     */
    private static WorkBoardDao getWorkPanelDao() {
        return DbCore.getDaoSession().getWorkBoardDao();
    }

    public static WorkBoardDaoFunction getWorkBoardFunction() {
        if (workBoardDaoFunction == null) {
            workBoardDaoFunction = new WorkBoardDaoFunction(getWorkPanelDao());
        }
        return workBoardDaoFunction;
    }

    private static CourseStudentDao getCourseStudentDao() {
        return DbCore.getDaoSession().getCourseStudentDao();
    }

    /**
     * Wraps the CourseStudentDao, whose course lookups, find-or-create and pruning live in
     * CourseStudentFunction.
     */
    public static CourseStudentFunction getCourseStudentFunction() {
        if (courseStudentFunction == null) {
            courseStudentFunction = new CourseStudentFunction(getCourseStudentDao());
        }
        return courseStudentFunction;
    }

    private static CollectDao getCollectDao() {
        return DbCore.getDaoSession().getCollectDao();
    }

    /**
     * Wraps the CollectDao; CollectFunction adds the favourite lookups and addCollect on top of
     * it.
     */
    public static CollectFunction getCollectFunction() {
        if (collectFunction == null) {
            collectFunction = new CollectFunction(getCollectDao());
        }
        return collectFunction;
    }


    private static QuestionLocalStrokeDao getQuestionLocalStrokeDao() {
        return DbCore.getDaoSession().getQuestionLocalStrokeDao();
    }

    public static QuestionLocalStrokeFunction getQuestionLocalStrokeFunction() {
        if (questionLocalStrokeFunction == null) {
            questionLocalStrokeFunction = new QuestionLocalStrokeFunction(getQuestionLocalStrokeDao());
        }
        return questionLocalStrokeFunction;
    }

    /**
     * Returns the session's UrlCacheDao, which getUrlCacheFunction wraps.
     */
    private static UrlCacheDao getUrlCAcheDao() {
        return DbCore.getDaoSession().getUrlCacheDao();
    }

    public static UrlCacheFunction getUrlCacheFunction() {
        if (urlCacheFunction == null) {
            urlCacheFunction = new UrlCacheFunction(getUrlCAcheDao());
        }
        return urlCacheFunction;
    }

    /**
     * Public raw access to ClassPptDao, alongside the cached ClassPptFunction below.
     */
    public static ClassPptDao getClassPptDao() {
        return DbCore.getDaoSession().getClassPptDao();
    }

    public static ClassPptFunction getClassPptFunction() {
        if (classPptFunction == null) {
            classPptFunction = new ClassPptFunction(getClassPptDao());
        }
        return classPptFunction;
    }

    public static WorkZdStateDao getWorkZdStateDao() {
        return DbCore.getDaoSession().getWorkZdStateDao();
    }

    /**
     * Lazily builds the wrapper stored in the public workZdStateDaoFunction field declared above.
     */
    public static WorkZdStateDaoFunction getWorkZdStateDaoFunction() {
        if (workZdStateDaoFunction == null) {
            workZdStateDaoFunction = new WorkZdStateDaoFunction(getWorkZdStateDao());
        }
        return workZdStateDaoFunction;
    }

    /**
     * Public cache for the nickname wrapper; it stays null until getNickNameDaoFunction runs.
     */
    public static NickNameDaoFunction nickNameDaoFunction;

    /**
     * Returns the UserNickNameDao, which the NickNameDaoFunction wrapper uses.
     */
    public static UserNickNameDao getUserNickNameDao() {
        return DbCore.getDaoSession().getUserNickNameDao();
    }

    public static NickNameDaoFunction getNickNameDaoFunction() {
        if (nickNameDaoFunction == null) {
            nickNameDaoFunction = new NickNameDaoFunction(getUserNickNameDao());
        }
        return nickNameDaoFunction;
    }
    /**
     * This cache and its dao getter have package visibility, so other classes reach them only
     * through getFailedCorrectDaoFunction or from within this package.
     */
    static FailedCorrectDaoFunction failedCorrectDaoFunction;

    static FailedCorrectDao getFailedCorrectDao() {
        return DbCore.getDaoSession().getFailedCorrectDao();
    }

    public static  FailedCorrectDaoFunction getFailedCorrectDaoFunction() {
        if (failedCorrectDaoFunction == null) {
            failedCorrectDaoFunction = new FailedCorrectDaoFunction(getFailedCorrectDao());
        }
        return failedCorrectDaoFunction;
    }

    /**
     * Package-visible cache, filled on the first getHomeworkShowFunction call.
     */
    static HomeworkShowFunction homeworkShowFunction;

    static HomeworkShowDao getHomeworkShowDao() {
        return DbCore.getDaoSession().getHomeworkShowDao();
    }

    public static  HomeworkShowFunction getHomeworkShowFunction() {
        if (homeworkShowFunction == null) {
            homeworkShowFunction = new HomeworkShowFunction(getHomeworkShowDao());
        }
        return homeworkShowFunction;
    }
}

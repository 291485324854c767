/*
 * Holds one DAO per mapped table over a single database and keeps each DAO's entity cache local to
 * this session. The constructor copies each shared config from the map, gives every copy an
 * identity scope of the requested type, builds the DAOs from those copies and registers each under
 * its entity class. The inherited generic methods (insert, load, delete and the like) use that
 * registration to find the right DAO for an entity. clear() empties the caches again, and the
 * getters hand out the typed DAOs. A new table must be added in every one of these places.
 */
package com.zalnerex.greendao;

import com.xh.common.db.entity.Collect;
import com.xh.common.db.entity.CourseStudent;
import com.xh.common.db.entity.WorkBoard;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.ClassPpt;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.ClassRoomTime;
import xh.com.trunk.bean.FailedCorrect;
import xh.com.trunk.bean.HomeworkShow;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.QuestionLocalStroke;
import xh.com.trunk.bean.RequestTime;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.UrlCache;
import xh.com.trunk.bean.User;
import xh.com.trunk.bean.UserNickName;
import xh.com.trunk.bean.Work;
import xh.com.trunk.bean.WorkPage;
import xh.com.trunk.bean.response.WorkZdState;

/**
 * 数据库操作session，持有所有数据表的Dao并管理它们的身份缓存
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared table configs, one for each of the nineteen DAOs below;
     * each carries this session's identity scope, so cached entities are never mixed with another
     * session's.
     */
    private final DaoConfig classPptDaoConfig;
    private final DaoConfig homeworkShowDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig requestTimeDaoConfig;
    private final DaoConfig questionLocalStrokeDaoConfig;
    private final DaoConfig failedCorrectDaoConfig;
    private final DaoConfig stuGroupDaoConfig;
    private final DaoConfig classRoomTimeDaoConfig;
    private final DaoConfig urlCacheDaoConfig;
    private final DaoConfig workZdStateDaoConfig;
    private final DaoConfig stuListDaoConfig;
    private final DaoConfig questionDaoConfig;
    private final DaoConfig classRoomDaoConfig;
    private final DaoConfig workDaoConfig;
    private final DaoConfig userNickNameDaoConfig;
    private final DaoConfig workPageDaoConfig;
    private final DaoConfig collectDaoConfig;
    private final DaoConfig workBoardDaoConfig;
    private final DaoConfig courseStudentDaoConfig;

    /**
     * Typed DAOs built from the matching config above; callers reach them through the getters at
     * the end of the class.
     */
    private final ClassPptDao classPptDao;
    private final HomeworkShowDao homeworkShowDao;
    private final UserDao userDao;
    private final RequestTimeDao requestTimeDao;
    private final QuestionLocalStrokeDao questionLocalStrokeDao;
    private final FailedCorrectDao failedCorrectDao;
    private final StuGroupDao stuGroupDao;
    private final ClassRoomTimeDao classRoomTimeDao;
    private final UrlCacheDao urlCacheDao;
    private final WorkZdStateDao workZdStateDao;
    private final StuListDao stuListDao;
    private final QuestionDao questionDao;
    private final ClassRoomDao classRoomDao;
    private final WorkDao workDao;

    private final UserNickNameDao userNickNameDao;
    private final WorkPageDao workPageDao;
    private final CollectDao collectDao;
    private final WorkBoardDao workBoardDao;
    private final CourseStudentDao courseStudentDao;

    /**
     * The map must hold a config for every DAO class used below: a missing key makes get return
     * null and the clone call then throws NullPointerException. The type decides whether loaded
     * entities are cached per session or not cached at all.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        // The base class keeps the database and the entity-class-to-DAO registry that registerDao
        // fills in below.
        super(db);

        // Cloning leaves the shared config in the map untouched, so two sessions opened from the
        // same map each get their own scope instead of sharing one cache.
        classPptDaoConfig = daoConfigMap.get(ClassPptDao.class).clone();
        // This must run before the DAO is constructed, because the DAO reads its identity scope
        // from the config when it is built; a later call would leave that DAO without the cache.
        classPptDaoConfig.initIdentityScope(type);

        homeworkShowDaoConfig = daoConfigMap.get(HomeworkShowDao.class).clone();
        homeworkShowDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        requestTimeDaoConfig = daoConfigMap.get(RequestTimeDao.class).clone();
        requestTimeDaoConfig.initIdentityScope(type);

        questionLocalStrokeDaoConfig = daoConfigMap.get(QuestionLocalStrokeDao.class).clone();
        questionLocalStrokeDaoConfig.initIdentityScope(type);
        // The same clone-then-init pair repeats for every remaining table; any config skipped here
        // would throw when its DAO is built below.
        failedCorrectDaoConfig = daoConfigMap.get(FailedCorrectDao.class).clone();
        failedCorrectDaoConfig.initIdentityScope(type);
        stuGroupDaoConfig = daoConfigMap.get(StuGroupDao.class).clone();
        stuGroupDaoConfig.initIdentityScope(type);
        classRoomTimeDaoConfig = daoConfigMap.get(ClassRoomTimeDao.class).clone();
        classRoomTimeDaoConfig.initIdentityScope(type);
        urlCacheDaoConfig = daoConfigMap.get(UrlCacheDao.class).clone();
        urlCacheDaoConfig.initIdentityScope(type);
        workZdStateDaoConfig = daoConfigMap.get(WorkZdStateDao.class).clone();
        workZdStateDaoConfig.initIdentityScope(type);
        stuListDaoConfig = daoConfigMap.get(StuListDao.class).clone();
        stuListDaoConfig.initIdentityScope(type);
        questionDaoConfig = daoConfigMap.get(QuestionDao.class).clone();
        questionDaoConfig.initIdentityScope(type);
        classRoomDaoConfig = daoConfigMap.get(ClassRoomDao.class).clone();
        classRoomDaoConfig.initIdentityScope(type);
        workDaoConfig = daoConfigMap.get(WorkDao.class).clone();
        workDaoConfig.initIdentityScope(type);

        userNickNameDaoConfig = daoConfigMap.get(UserNickNameDao.class).clone();
        userNickNameDaoConfig.initIdentityScope(type);

        workPageDaoConfig = daoConfigMap.get(WorkPageDao.class).clone();
        workPageDaoConfig.initIdentityScope(type);

        collectDaoConfig = daoConfigMap.get(CollectDao.class).clone();
        collectDaoConfig.initIdentityScope(type);

        workBoardDaoConfig = daoConfigMap.get(WorkBoardDao.class).clone();
        workBoardDaoConfig.initIdentityScope(type);

        // Last config; the DAO construction below relies on every config field having been
        // assigned and scoped by this point.
        courseStudentDaoConfig = daoConfigMap.get(CourseStudentDao.class).clone();
        courseStudentDaoConfig.initIdentityScope(type);

        // Each DAO gets its config and this session, which lets it reach the session for
        // cross-table work.
        classPptDao = new ClassPptDao(classPptDaoConfig, this);
        homeworkShowDao = new HomeworkShowDao(homeworkShowDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        requestTimeDao = new RequestTimeDao(requestTimeDaoConfig, this);
        questionLocalStrokeDao = new QuestionLocalStrokeDao(questionLocalStrokeDaoConfig, this);
        failedCorrectDao = new FailedCorrectDao(failedCorrectDaoConfig, this);
        stuGroupDao = new StuGroupDao(stuGroupDaoConfig, this);
        classRoomTimeDao = new ClassRoomTimeDao(classRoomTimeDaoConfig, this);
        urlCacheDao = new UrlCacheDao(urlCacheDaoConfig, this);
        workZdStateDao = new WorkZdStateDao(workZdStateDaoConfig, this);
        stuListDao = new StuListDao(stuListDaoConfig, this);
        questionDao = new QuestionDao(questionDaoConfig, this);
        classRoomDao = new ClassRoomDao(classRoomDaoConfig, this);
        workDao = new WorkDao(workDaoConfig, this);
        userNickNameDao = new UserNickNameDao(userNickNameDaoConfig, this);
        workPageDao = new WorkPageDao(workPageDaoConfig, this);
        collectDao = new CollectDao(collectDaoConfig, this);
        workBoardDao = new WorkBoardDao(workBoardDaoConfig, this);
        courseStudentDao = new CourseStudentDao(courseStudentDaoConfig, this);

        // Maps each entity class to its DAO; a generic call such as insert(entity) looks up the
        // entity's class here, so an unregistered entity type cannot be handled through the
        // session's generic methods.
        registerDao(ClassPpt.class, classPptDao);
        registerDao(HomeworkShow.class, homeworkShowDao);
        registerDao(User.class, userDao);
        registerDao(RequestTime.class, requestTimeDao);
        registerDao(QuestionLocalStroke.class, questionLocalStrokeDao);
        registerDao(FailedCorrect.class, failedCorrectDao);
        registerDao(StuGroup.class, stuGroupDao);
        registerDao(ClassRoomTime.class, classRoomTimeDao);
        registerDao(UrlCache.class, urlCacheDao);
        registerDao(WorkZdState.class, workZdStateDao);
        registerDao(StuList.class, stuListDao);
        registerDao(Question.class, questionDao);
        registerDao(ClassRoom.class, classRoomDao);
        registerDao(Work.class, workDao);
        registerDao(UserNickName.class, userNickNameDao);
        registerDao(WorkPage.class, workPageDao);
        registerDao(Collect.class, collectDao);
        registerDao(WorkBoard.class, workBoardDao);
        // Registration is the last step, after every DAO exists, so no lookup can meet a
        // half-built entry.
        registerDao(CourseStudent.class, courseStudentDao);
    }

    /**
     * Drops every cached entity in all nineteen scopes without touching the database; later loads
     * read rows again and return new instances, so objects held from before are no longer the
     * cached ones.
     */
    public void clear() {
        classPptDaoConfig.clearIdentityScope();
        homeworkShowDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        requestTimeDaoConfig.clearIdentityScope();
        questionLocalStrokeDaoConfig.clearIdentityScope();
        failedCorrectDaoConfig.clearIdentityScope();
        stuGroupDaoConfig.clearIdentityScope();
        classRoomTimeDaoConfig.clearIdentityScope();
        urlCacheDaoConfig.clearIdentityScope();
        workZdStateDaoConfig.clearIdentityScope();
        stuListDaoConfig.clearIdentityScope();
        questionDaoConfig.clearIdentityScope();
        classRoomDaoConfig.clearIdentityScope();
        workDaoConfig.clearIdentityScope();
        userNickNameDaoConfig.clearIdentityScope();
        workPageDaoConfig.clearIdentityScope();
        collectDaoConfig.clearIdentityScope();
        workBoardDaoConfig.clearIdentityScope();
        courseStudentDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the same DAO instance on every call for the whole life of the session.
     */
    public ClassPptDao getClassPptDao() {
        return classPptDao;
    }

    public HomeworkShowDao getHomeworkShowDao() {
        return homeworkShowDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public RequestTimeDao getRequestTimeDao() {
        return requestTimeDao;
    }

    public QuestionLocalStrokeDao getQuestionLocalStrokeDao() {
        return questionLocalStrokeDao;
    }

    public FailedCorrectDao getFailedCorrectDao() {
        return failedCorrectDao;
    }

    public StuGroupDao getStuGroupDao() {
        return stuGroupDao;
    }

    public ClassRoomTimeDao getClassRoomTimeDao() {
        return classRoomTimeDao;
    }

    public UrlCacheDao getUrlCacheDao() {
        return urlCacheDao;
    }

    public WorkZdStateDao getWorkZdStateDao() {
        return workZdStateDao;
    }

    public StuListDao getStuListDao() {
        return stuListDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public ClassRoomDao getClassRoomDao() {
        return classRoomDao;
    }

    public WorkDao getWorkDao() {
        return workDao;
    }

    public UserNickNameDao getUserNickNameDao() {
        return userNickNameDao;
    }

    public WorkPageDao getWorkPageDao() {
        return workPageDao;
    }

    public CollectDao getCollectDao() {
        return collectDao;
    }

    public WorkBoardDao getWorkBoardDao() {
        return workBoardDao;
    }

    /**
     * Last getter; a new table needs its own getter here as well as its fields, its constructor
     * steps and a line in clear().
     */
    public CourseStudentDao getCourseStudentDao() {
        return courseStudentDao;
    }
}

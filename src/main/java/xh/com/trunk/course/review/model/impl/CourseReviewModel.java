/*
 * Bridges teacher-side question and class operations between the server and local database tables.
 * Question create, update and delete go to the server first and touch the local Question table
 * only in the success callback. Class lookup, class removal and question-list replacement work
 * purely on local tables. The remaining methods pass server, TCP or box requests through to the
 * caller's CallBack, while syncToIdc retries on its own using a failure counter kept on the
 * instance. Class ids double as course ids: they pick the server type and match CourseId columns.
 */
package xh.com.trunk.course.review.model.impl;

import com.xh.common.constants.Constants;
import com.xh.common.db.ClassReviewDaoFunction;
import com.xh.common.db.ClassRoomDaoFunction;
import com.xh.common.db.DbUtil;
import com.xh.common.db.WorkDaoFunction;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.CommonRequestUtil;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.tcp.RequestCallBack;
import com.xh.common.tcp.TcpBaseReq;
import com.xh.common.util.CommonUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.ClassRoomDao;
import com.zalnerex.greendao.QuestionDao;
import com.zalnerex.greendao.WorkDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.eventbus.CheckBox;
import xh.com.trunk.bean.request.AttendClassReqBean;
import xh.com.trunk.bean.request.CreateQuestionReqBean;
import xh.com.trunk.bean.request.SyncToBoxReq;
import xh.com.trunk.bean.request.UpdateQuestionReqBean;
import xh.com.trunk.bean.response.GetObjectOutput;
import xh.com.trunk.bean.response.QuestionDetail;
import xh.com.trunk.course.review.model.ICourseReviewModel;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;

public class CourseReviewModel implements ICourseReviewModel {
    private static final String TAG = "model";
    /**
     * Counts consecutive syncToIdc failures. It is shared by every syncToIdc call on this
     * instance, whatever the course, and any success resets it to 0.
     */
    private int intervalTimes = 0 ;    //同步云端失败次数
    public static final int MAX_INTERVALTIMES = 3;         //同步云端最大尝试次数


    @Override
    public void addQuestion(final String classId, final CreateQuestionReqBean reqBean, final CallBack callback) {
        HttpBaseReq.baseHttpRequest(
                CommonUtil.getRequestServerType(classId),
                HttpRequest.RequestMethod.POST,
                RequestUrls.createQuestion(classId),
                reqBean,
                new AbstractHttpCodeCallback<CourseReviewPresenter.CreateQuestionOutput>() {
                    @Override
                    public void success(CourseReviewPresenter.CreateQuestionOutput createQuestionOutput) {
                        XHLog.d("addQuestion", "教师创建题目成功");
                        Question question = reqBean.toDBBean();
                        question.setClassId(classId);
                        question.setQuestionId(createQuestionOutput.getQuestionId());
                        ClassReviewDaoFunction dao = DbUtil.getClassReviewService();
                        dao.insert(question);
                        callback.success(question);
                    }

                    @Override
                    public void convertFailed(int code, String msg) {
                        XHLog.e("addQuestion", "code:" + code + ",msg:" + msg);
                        // Compares by value, so this branch runs whenever
                        // getRequestServerType returns this server type. When it does, no
                        // callback is made; a CheckBox event is posted instead.
                        if ("SA104002".equals(CommonUtil.getRequestServerType(classId))) {
                            EventBus.getDefault().post(new CheckBox());
                        } else {
                            callback.failed("创建题目失败", code, msg);
                        }

                    }
                });
    }

    @Override
    public void deleteQuestion(final Question question, final CallBack callBackc) {
        HttpBaseReq.baseHttpRequest(
                CommonUtil.getRequestServerType(question.getClassId()),
                HttpRequest.RequestMethod.DELETE,
                RequestUrls.changeOrDeleteQuestion(question.getClassId(), question.getQuestionId()),
                null,
                new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object o) {
                        ClassReviewDaoFunction dao = DbUtil.getClassReviewService();
                        dao.delete(question);
                        callBackc.success(null);
                    }

                    @Override
                    public void convertFailed(int i, String s) {
                        callBackc.failed("删除失败", i, s);
                    }
                }
        );
    }

    @Override
    public void updateQuestion(final Question question, final int ispic, final CallBack callback) {
        UpdateQuestionReqBean reqBean = UpdateQuestionReqBean.from(question);
        reqBean.setIsPic(ispic);
        HttpBaseReq.baseHttpRequest(
                CommonUtil.getRequestServerType(question.getClassId()),
                HttpRequest.RequestMethod.PUT,
                RequestUrls.changeOrDeleteQuestion(question.getClassId(), question.getQuestionId()),
                reqBean,
                new AbstractHttpCodeCallback<QuestionDetail.QuestListBean>() {
                    @Override
                    public void success(QuestionDetail.QuestListBean questListBean) {
                        ClassReviewDaoFunction dao = DbUtil.getClassReviewService();
                        dao.update(question);
                        callback.success(null);
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        callback.failed("更新失败", errorCode, errorStr);
                    }
                });

    }

    @Override
    public ClassRoom getClassDetail(String classId) {
        ClassRoomDaoFunction dao = DbUtil.getClassRoomService();
        ClassRoom clazz = dao.query(classId);
        return clazz;
    }

    @Override
    public void deleteClass(String classId) {
        deleteClassQuestion(classId);
        ClassRoomDaoFunction dao = DbUtil.getClassRoomService();
        ClassRoom _class = dao.query(classId);
        if (_class != null) {
            dao.delete(_class);
        }
    }

    @Override
    public void updateQuestionLocal(List<Question> questList, String classId) {
        ClassReviewDaoFunction dao = DbUtil.getClassReviewService();
        List<Question> question0 = dao.queryBuilder()
                .where(QuestionDao.Properties.ClassId.eq(classId))
                .list();
        Map<String, Integer> questionOrder = new HashMap<>();
        for (Question q : question0) {
            questionOrder.put(q.getQuestionId(), q.getQuestionOrde());
        }
        // Skips the delete call when nothing is stored. An empty questList leaves the class with
        // no questions either way.
        if (question0.size() > 0) {
            dao.delete(question0);
        }
        for (Question q : questList) {
            q.setClassId(classId);
            if (questionOrder.containsKey(q.getQuestionId())) {
                q.setQuestionOrde(questionOrder.get(q.getQuestionId()));
            } else {
                q.setQuestionOrde(q.getQtIndex());
            }
        }
        dao.insert(questList);

    }

    @Override
    public List<Question> getQuestionListLocal(String classId) {
        ClassReviewDaoFunction dao = DbUtil.getClassReviewService();
        List<Question> questionList = dao.queryBuilder()
                .where(QuestionDao.Properties.ClassId.eq(classId))
                .orderAsc(QuestionDao.Properties.QtI)
                .list();

        return questionList;
    }

    @Override
    public void getAllIdList(final String classId, final CallBack callback) {
        HttpBaseReq.baseHttpRequest(
                CommonUtil.getRequestServerType(classId),
                HttpRequest.RequestMethod.GET,
                RequestUrls.courseManageGetJoinMsg(classId),
                null,
                new AbstractHttpCodeCallback<GetObjectOutput>() {
                    @Override
                    public void success(GetObjectOutput getObjectOutput) {
                        // Stores nothing when the response or its member list is null, or when
                        // no classroom row exists for the id; the callback is told in every case.
                        if (getObjectOutput != null && getObjectOutput.getTotalMembers() != null) {
                            // The classroom row is matched on its CourseId column with the class
                            // id. Member ids are stored as strings joined by
                            // CommonUtil.list2String, with their count as stdTotalNum; for
                            // example, members 101 and 102 give a total of 2.
                            ClassRoom unique = DbUtil.getClassRoomService().queryBuilder().where(ClassRoomDao.Properties.CourseId.eq(classId)).unique();
                            if (unique != null) {
                                List<Long> allIdList = getObjectOutput.getTotalMembers();

                                List<String> allStudentId = new ArrayList<>();
                                for (Long integer : allIdList) {
                                    allStudentId.add(String.valueOf(integer));
                                }
                                String allStuIds = CommonUtil.list2String(allStudentId);
                                unique.setAllStudentId(allStuIds);
                                unique.setStdTotalNum(allIdList.size());
                                DbUtil.getClassRoomService().insertOrUpdate(unique);
                            }
                        }
                        callback.success(getObjectOutput);
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        callback.failed("获取课堂学生信息失败", errorCode, errorStr);
                    }
                });
    }

    @Override
    public void attendClass(String classId, final CallBack callBack) {
        TcpBaseReq tcpBaseReq = new TcpBaseReq();
        AttendClassReqBean attendClassReqBean = new AttendClassReqBean();
        attendClassReqBean.setiOccupy(1);

        tcpBaseReq.request(Constants.ZTSRV_TCH_SETOCCUPY_REQ, classId, attendClassReqBean, new RequestCallBack() {
            @Override
            public void success(Map<String, Object> obj, int index, int count, String data) {
                callBack.success(obj);
            }

            @Override
            public void failed(int i, String s) {
                callBack.failed("", i, s);
            }
        });
    }

    @Override
    public void getBoxConnectState(final CallBack callBack) {
        CommonRequestUtil.checkBox(new com.xh.common.http.RequestCallBack() {
            @Override
            public void success(Object o) {
                callBack.success(o);
            }

            @Override
            public void failed(int i, String s) {
                callBack.failed("获取盒子状态失败", i, s);
            }
        });
    }

    @Override
    public void lockCourse(String classId, final CallBack callBack) {
        HttpBaseReq.baseHttpRequest("SA104002", HttpRequest.RequestMethod.PATCH,
                RequestUrls.lockCourse(classId),
                null,
                new AbstractHttpCodeCallback<String>() {
                    @Override
                    public void success(String s) {
                        callBack.success(s);
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        callBack.failed("", errorCode, errorStr);
                    }
                });
    }

    @Override
    public void unLockCourse(String classId, final CallBack callBack) {
        HttpBaseReq.baseHttpRequest("SA104002", HttpRequest.RequestMethod.PATCH,
                RequestUrls.unlockCourse(classId),
                null,
                new AbstractHttpCodeCallback<String>() {
                    @Override
                    public void success(String s) {
                        callBack.success(s);
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        callBack.failed("", errorCode, errorStr);
                    }
                });
    }

    @Override
    public void syncToBox(SyncToBoxReq syncToBoxReq, final CallBack callBack) {
        HttpBaseReq.baseHttpRequest("SA104002", HttpRequest.RequestMethod.PATCH,
                RequestUrls.toBox(syncToBoxReq.getCourseId()),
                syncToBoxReq,
                new AbstractHttpCodeCallback<String>() {
                    @Override
                    public void success(String s) {
                        callBack.success(s);
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        callBack.failed("", errorCode, errorStr);
                    }
                });
    }

    @Override
    public void syncPadToIdc(SyncToBoxReq data, final CallBack callBack) {
        HttpBaseReq.baseHttpRequest(RequestUrls.KT_SERVICE_ID, HttpRequest.RequestMethod.PATCH,
                RequestUrls.padToIdc(data.getCourseId()),
                data,
                new AbstractHttpCodeCallback<String>() {
                    @Override
                    public void success(String s) {
                        callBack.success(s);
                    }

                    @Override
                    public void convertFailed(int errorCode, String code) {
                        callBack.failed("", errorCode, code);
                    }
                });
    }

    /**
     * 发送云端
     */
    @Override
    public void syncToIdc(final String courseId, final CallBack callBack) {
        // Posts with no body. The callback hears once per chain: on the first success, or when the
        // failure limit is reached.
        HttpBaseReq.baseHttpRequest(RequestUrls.KT_SERVICE_ID, HttpRequest.RequestMethod.POST,
                RequestUrls.inschoolToIdc(courseId),
                null,
                new AbstractHttpCodeCallback<String>() {
                    @Override
                    public void success(String s) {
                        intervalTimes = 0;
                        callBack.success(s);
                    }

                    @Override
                    public void convertFailed(int i, String s) {
                        // Retries at once with the same arguments until the counter reaches
                        // MAX_INTERVALTIMES. From a count of 0, three failures in a row give two
                        // retries and then one failed callback. The counter is then set to 1, so
                        // the next run reports after two failures unless a success resets it.
                        intervalTimes++;
                        if (intervalTimes == MAX_INTERVALTIMES){
                            intervalTimes = 1;
                            callBack.failed("", i, s);
                        }else{
                            syncToIdc(courseId, callBack);
                        }
                    }
                });

    }

    /**
     * For each question of the class, deletes its works, collect rows and work boards, then the
     * question rows themselves. The class id is passed as the course id to the collect and board
     * deletes.
     */
    void deleteClassQuestion(String classId) {
        ClassReviewDaoFunction dao = DbUtil.getClassReviewService();
        List<Question> questionList = dao.queryBuilder()
                .where(QuestionDao.Properties.ClassId.eq(classId))
                .list();
        for (Question q : questionList) {
            deleteClassQuestionWork(q.getQuestionId());
            deleteClassQuestionFavorite(classId, q.getQuestionId());
            deleteClassQuestionBoard(classId, q.getQuestionId());
        }
        dao.delete(questionList);

    }

    /**
     * Matches works on questionId alone, with no class filter.
     */
    void deleteClassQuestionWork(String questionId) {
        WorkDaoFunction dao = DbUtil.getWorkService();
        dao.delete(dao.queryBuilder()
                .where(WorkDao.Properties.QuestionId.eq(questionId))
                .list()
        );
    }

    /**
     * Uses the two-argument deleteCollect keyed by course and question, with no student id to
     * narrow it.
     */
    void deleteClassQuestionFavorite(String courseId, String questionId) {
        DbUtil.getCollectFunction().deleteCollect(courseId, questionId);
    }

    void deleteClassQuestionBoard(String courseId, String questionId) {
        DbUtil.getWorkBoardFunction().deleteWorkBoard(courseId, questionId);
    }

}

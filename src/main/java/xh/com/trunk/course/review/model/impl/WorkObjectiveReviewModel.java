/*
 * Serves the objective-question review screen: reads a question's submitted works from the local
 * database, saves edited strokes back, and sends a redo request for one student's work. Reads use
 * a raw SQL join so each work carries its student's name. A successful redo raises the work's redo
 * count, updates its stored state, and notifies the presenter given to the constructor and the
 * redo toast. It then pushes a websocket message to that student when the course's classroom row
 * exists. Apart from the synchronous read, results reach the caller through the presenter, toast
 * or callback rather than return values.
 */
package xh.com.trunk.course.review.model.impl;

import android.database.Cursor;

import com.google.gson.Gson;
import com.xh.common.db.DbUtil;
import com.xh.common.db.WorkDaoFunction;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.WsUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.wslibrary.bean.MessageString;
import com.zalnerex.greendao.ClassRoomDao;
import com.zalnerex.greendao.WorkDao;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.Work;
import xh.com.trunk.bean.WorkPage;
import xh.com.trunk.bean.request.SendReWorkSubjectReqBean;
import xh.com.trunk.bean.ws.RedoPush;
import xh.com.trunk.bean.ws.WsBaseContent;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.model.IWorkObjectiveReviewModel;
import xh.com.trunk.course.review.presenter.impl.WorkObjectiveReviewPresenter;

public class WorkObjectiveReviewModel implements IWorkObjectiveReviewModel {
    private static final String TAG ="model" ;
    WorkObjectiveReviewPresenter  presenter;
    /**
     * The presenter is kept for the model's lifetime and receives sendReWorkResp with 0 on success
     * and 1 on failure.
     */
    public WorkObjectiveReviewModel(WorkObjectiveReviewPresenter presenter) {
       this.presenter = presenter;
     }


    @Override
    public List<Work> getWorkByQuestionId(Question question) {
        WorkDao workDao = DbUtil.getWorkDao();
        // The left join keeps works whose student has no row in the student table; their
        // studentName is then null. Newest answers come first by ANSWER_UPDATE_AT descending, and
        // the question id is bound as a string parameter.
        Cursor cursor = workDao.getSession().getDatabase().rawQuery("select W.*,S.S_USER_NAME  as studentName from xh_ztkt_work W left join xh_ztkt_StuList S on S._ID=W.STUDENT_ID  where W.QUESTION_ID=? ORDER BY ANSWER_UPDATE_AT DESC", new String[]{String.valueOf(question.getQuestionId())});

        List<Work> workList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Work work = new Work();
            // Columns are found by name, so these strings, including the studentName alias, must
            // match the query's columns.
            work.setId((long) cursor.getInt(cursor.getColumnIndex("_id")));
            work.setQuestionId(cursor.getString(cursor.getColumnIndex("QUESTION_ID")));
            work.setStudentId(cursor.getInt(cursor.getColumnIndex("STUDENT_ID")));
            work.setWorkType(cursor.getInt(cursor.getColumnIndex("WORK_TYPE")));
            work.setUpdateTime(cursor.getLong(cursor.getColumnIndex("UPDATE_TIME")));
            work.setDetail(cursor.getString(cursor.getColumnIndex("DETAIL")));
            work.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
             work.setState(cursor.getInt(cursor.getColumnIndex("STATE")));
            work.setStroke(cursor.getString(cursor.getColumnIndex("STROKE")));
            work.setStrokePath(cursor.getString(cursor.getColumnIndex("STROKE_PATH")));
            work.setStrokeUrl(cursor.getString(cursor.getColumnIndex("STROKE_URL")));
            work.setCommitCount(cursor.getInt(cursor.getColumnIndex("COMMIT_COUNT")));
            work.setCommitResponseCount(cursor.getInt(cursor.getColumnIndex("COMMIT_RESPONSE_COUNT")));
            work.setStudentName(cursor.getString(cursor.getColumnIndex("studentName")));
            work.setAnswerUpdateAt(cursor.getLong(cursor.getColumnIndex("ANSWER_UPDATE_AT")));
            work.setAnswerUpdateAt(cursor.getLong(cursor.getColumnIndex("ANSWER_UPDATE_AT")));
            // REDO_COMMIT is stored as an integer, and any nonzero value reads as true.
            int redo = cursor.getInt(cursor.getColumnIndex("REDO_COMMIT"));
            work.setRedoCommit(redo!=0);
            workList.add(work);
        }
        cursor.close();
        return workList;
    }

    @Override
    public void saveStroke(List<Work> dirtyList, CallBack callBack) {
        //保存以前缓存的笔迹到数据库pageLsit中
        List<WorkPage> pageList = new ArrayList<>();
        for (Work work: dirtyList) {
            // Each work's page list is passed straight to addAll, so it must be non-null.
            pageList.addAll(work.getPageList());
        }
        DbUtil.getWorkPageDaoFunction().update(pageList);
        DbUtil.getWorkService().update(dirtyList);
        callBack.success(null);
    }
    @Override
    public void sendReWork(final Work work, final String classId, final IshowRedeToast redoToast) {
        SendReWorkSubjectReqBean req = new SendReWorkSubjectReqBean();
        // Only the student id goes in the body, while the question is named in the URL.
        req.setStudentId(work.getStudentId());

        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(classId),
                HttpRequest.RequestMethod.PUT,
                RequestUrls.sendRedo(classId,work.getQuestionId()),
                req,
                new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object o) {
                        // A state of 3 is reset to 1 on a successful redo, and other states are
                        // kept.
                        work.setReworkCount(work.getReworkCount() + 1);
                        if (work.getState() == 3) {
                            work.setState(1);

                        }
                        WorkDaoFunction workService = DbUtil.getWorkService();
                        // The new count and state are persisted before the presenter and toast are
                        // told.
                        workService.update(work);
                        presenter.sendReWorkResp(0);
                        // An empty message with code 0 marks success, using the same message, code
                        // and text signature as the failure call.
                        redoToast.showToast("",0,"");
                        // unique() yields null when no classroom row matches the course id, and
                        // then no push is sent.
                        ClassRoom unique = DbUtil.getClassRoomService().queryBuilder().where(ClassRoomDao.Properties.CourseId.eq(classId)).unique();
                        if(unique!=null) {
                            MessageString sendMsg = new MessageString();
                            sendMsg.setUserId(work.getStudentId());
                            Gson gsonCmd = new Gson();
                            RedoPush redoPush = new RedoPush();
                            redoPush.setQuestId(work.getQuestionId());
                            WsBaseContent wsBaseContent = new WsBaseContent();
                            // The push is JSON nested in JSON: RedoPush with the question id
                            // becomes the payload string of a WsBaseContent. That is serialized
                            // again as the message text, addressed to the work's student and sent
                            // with the classroom's getMicroCourse value.
                            wsBaseContent.setMsgType("300012");
                            wsBaseContent.setPayload(gsonCmd.toJson(redoPush));
                            sendMsg.setMsg(gsonCmd.toJson(wsBaseContent));
                            WsUtil.getInstance().sendSingleMsg(sendMsg, unique.getMicroCourse());
                        }


                    }


                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        // Failure reports 1 to the presenter and passes the server's code and text
                        // to the toast, and no local data changes.
                        presenter.sendReWorkResp(1);
                        redoToast.showToast("发送重做失败",errorCode,errorStr);
                    }
                });

    }


}

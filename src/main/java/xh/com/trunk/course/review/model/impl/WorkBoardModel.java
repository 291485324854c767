/*
 * Keeps the local cache of display boards for one course question in step with the server and
 * reports lists through ModelCallback. Reads go through getLocalWorkBroadList, which loads rows
 * from the board DAO and fills in student names. getWorkBroadList first emits the cached list,
 * then fetches the server list, rewrites the cache and emits a refreshed list before onCompleted.
 * Delete and show/hide-name requests change local rows only after the server reports success, then
 * re-read and emit the list. On failure they call onError and still call onCompleted.
 */
package xh.com.trunk.course.review.model.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.xh.common.db.DbUtil;
import com.xh.common.db.WorkBoardDaoFunction;
import com.xh.common.db.entity.WorkBoard;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.CommonUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.request.WorkBoardModifyReqBean;
import xh.com.trunk.bean.response.BroadOutput;
import xh.com.trunk.bean.response.WorkBoardOutput;
import xh.com.trunk.course.review.ModelCallback;
import xh.com.trunk.course.review.model.IWorkBoardModel;

/**
 * The only instance state is the board DAO taken from DbUtil when the object is built, and every
 * method here shares it.
 */
public class WorkBoardModel implements IWorkBoardModel {


    /* 从数据库获取问题对应展板列表
     *
     * @param courseId  课堂id
     * @param questionId 问题id
     * @return 展板列表
     * */
    private WorkBoardDaoFunction workBoardDaoFunction = DbUtil.getWorkBoardFunction();
    /**
     * Each call queries the DAO and the student service again, so the other methods use it to
     * re-read the list after every change instead of editing lists in memory.
     */
    @Override
    public List<WorkBoard> getLocalWorkBroadList(String courseId, String questionId) {

        // Student names are not stored with the board, so each row is joined by a per-board
        // student lookup; for a student missing from the local list getStudent returns a blank
        // record, so that board gets no name.
        List<WorkBoard> list = workBoardDaoFunction.getWorkBoardList(courseId, questionId);
        for (WorkBoard  board: list) {
            StuList stu = DbUtil.getStuListService().getStudent(board.getStudentId());
            board.setStudentName(stu.getSUserName());
        }
        return list;
    }


    @Override
    public void getWorkBroadList(String courseId, String questionId, @NonNull ModelCallback<List<WorkBoard>> callback) {
        List<WorkBoard> localList = getLocalWorkBroadList(courseId, questionId);
        // On success the caller gets onNext twice: first with this cached list, then with the list
        // rebuilt after the server refresh.
        callback.onNext(localList);

        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(courseId), HttpRequest.RequestMethod.GET, RequestUrls.getDisplayList(courseId,questionId), null, new AbstractHttpCodeCallback<List<WorkBoardOutput>>() {
            @Override
            public void success(List<WorkBoardOutput> workBoardOutputList) {
                // A null or empty server list leaves the cache untouched, but control still falls
                // through to re-read, emit and complete.
                if (workBoardOutputList==null || workBoardOutputList.size()==0) {
                } else {
                    // deleteAll runs once, ahead of the loop and before any insertOrUpdate.
                    DbUtil.getWorkBoardFunction().deleteAll();
                    List<WorkBoard> list = new ArrayList<>();
                    for (WorkBoardOutput workBoardOutput : workBoardOutputList) {
                        // The record to fill is fetched by course, question and student id, and
                        // its fields are then overwritten from the server entry.
                        WorkBoard board = workBoardDaoFunction.getWorkBoard(courseId,questionId,workBoardOutput.getStudentId());
                        int iver = workBoardOutput.getVersion();
                        // showName true is stored as status 1 and false as 0, the same encoding
                        // showOrHideUsername writes locally.
                        board.setStatus(workBoardOutput.isShowName() ? 1 : 0);
                        board.setIVer(iver);
                        // A version 1 answer is the URL itself. For other versions three decodings
                        // are tried in turn: the answer as a BroadOutput whose S field is JSON
                        // holding url, then the answer itself as JSON with a url, then the raw
                        // answer. getString throws when url is absent, which drops to the raw
                        // answer, and an empty url also falls back to it.
                        if (iver == 1) {
                            board.setUrl(workBoardOutput.getAnswer());
                        } else {
                            try {
                                BroadOutput output = JsonUtil.parseObject(workBoardOutput.getAnswer(), BroadOutput.class);
                                JSONObject object = new JSONObject(output.getS());
                                board.setUrl(object.getString("url"));
                            } catch (Exception e) {
                                try {
                                    JSONObject object = new JSONObject(workBoardOutput.getAnswer());
                                    String url = object.getString("url");

                                    if (!TextUtils.isEmpty(url)) {
                                        board.setUrl(url);
                                    } else {
                                        board.setUrl(workBoardOutput.getAnswer());
                                    }
                                } catch (Exception e2) {
                                    board.setUrl(workBoardOutput.getAnswer());
                                }
                            }
                        }
                        board.setLastUpdateTime(System.currentTimeMillis());
                        // The raw answer is kept in content whatever was extracted into url.
                        board.setContent(workBoardOutput.getAnswer());

                        workBoardDaoFunction.insertOrUpdate(board);
                        list.add(board);
                    }
                }

                // The emitted list is re-read from the DAO rather than taken from the rows built
                // above, so student names are filled in.
                List<WorkBoard> listNew = getLocalWorkBroadList(courseId, questionId);
                callback.onNext(listNew);
                callback.onCompleted();

            }

            @Override
            public void convertFailed(int errorCode, String errorStr) {
                // Reports code 1 with the server's message and, unlike the other methods, does not
                // call onCompleted; the cached list was already emitted.
                callback.onError("获取展板失败",1,errorStr);
            }
        });

     }

    @Override
    public void deleteWorkBoard(WorkBoard workBoard, @NonNull ModelCallback<List<WorkBoard>> modelCallback) {
        final String courseId = workBoard.getCourseId();
        final String  questionId = workBoard.getQuestionId();
        // One student's board is targeted by appending its studentId as a query parameter to the
        // display-list URL for the board's course and question.
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(courseId),
                HttpRequest.RequestMethod.DELETE, RequestUrls.getDisplayList(courseId,questionId)+"?studentId="+workBoard.getStudentId(), null, new AbstractHttpCodeCallback<Object>() {
            @Override
            public void success(Object result) {
                // The local row is removed only after server success, so a failed request leaves
                // the cache unchanged.
                workBoardDaoFunction.deleteWorkBoard(courseId,questionId,workBoard.getStudentId());
                modelCallback.onNext(getLocalWorkBroadList(courseId, questionId));
                modelCallback.onCompleted();
            }


            @Override
            public void convertFailed(int errorCode, String errorStr) {
                modelCallback.onError("展板删除失败",errorCode,errorStr);
                modelCallback.onCompleted();
            }
        });
    }

    @Override
    public void showUsername(String courseId, String  questionId, int studentId, @NonNull ModelCallback<List<WorkBoard>> callback) {
        showOrHideUsername(courseId, questionId, studentId, 1, callback);
    }

    @Override
    public void hideUsername(String courseId, String  questionId, int studentId, @NonNull ModelCallback<List<WorkBoard>> callback) {
        showOrHideUsername(courseId, questionId, studentId, 0, callback);
    }


    /**
     * status 1 means show and 0 means hide, and the flag travels only in the query string. For
     * example, hideUsername with studentId 0 sends ?studentId=0&showName=false&all=true, and the
     * DAO gets the same studentId and status.
     */
    private void showOrHideUsername(final String courseId, final String questionId, final int studentId, final int status, @NonNull ModelCallback<List<WorkBoard>> callback) {
         WorkBoardModifyReqBean reqBean = new WorkBoardModifyReqBean();
        reqBean.setStudentId(studentId);
        reqBean.setShowName(status == 1);
        boolean isAll = studentId == 0;
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(courseId), HttpRequest.RequestMethod.PUT, 
                RequestUrls.getDisplayList(courseId,questionId)+"?studentId="+studentId+"&showName="+reqBean.isShowName()+"&all="+isAll, null, new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object result) {
                        // The local rows change only after the server accepts the request.
                        workBoardDaoFunction.showOrHideUsername(courseId,questionId,studentId,status);
                        callback.onNext(getLocalWorkBroadList(courseId, questionId));
                        callback.onCompleted();
                    }


                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        callback.onError("设置展板信息失败",errorCode,errorStr);
                        callback.onCompleted();
                    }
                });

    }
}

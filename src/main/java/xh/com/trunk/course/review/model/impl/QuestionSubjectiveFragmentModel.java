/*
 * Keeps a local copy of students' subjective answers in step with the server and drives the
 * teacher's correction work on it. refreshWork fetches the changes, saveWork merges them into Work
 * rows and rebuilds WorkPage rows, and downloadCorrection puts correction strokes the server
 * already holds onto the pages. sendCorrect uploads each page's strokes in turn and posts the
 * urls, and sendAllCorrection chains sendCorrect over every corrected but unsent work, reporting
 * progress through EventBus and its callback. Work state is STATE_COMMIT while awaiting
 * correction, STATE_CORRECT once corrected locally, and STATE_COMMIT_RESPONSE once the correction
 * is on the server. The query methods page the local table for the list screens.
 */
package xh.com.trunk.course.review.model.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.common.db.DbUtil;
import com.xh.common.db.WorkDaoFunction;
import com.xh.common.db.WorkPageDaoFunction;
import com.xh.common.db.entity.WorkBoard;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.FileUtil;
import com.xh.common.util.ThreadManager;
import com.xh.common.util.WsUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.wslibrary.bean.MessageString;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHFileUtil;
import com.zalnerex.greendao.ClassRoomDao;
import com.zalnerex.greendao.WorkDao;
import com.zalnerex.greendao.WorkPageDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.Work;
import xh.com.trunk.bean.WorkPage;
import xh.com.trunk.bean.eventbus.SendAllCorrectionEvent;
import xh.com.trunk.bean.request.RefreshWorkSubjctiveReqBean;
import xh.com.trunk.bean.request.SendCorrectReqBean;
import xh.com.trunk.bean.request.SendReWorkSubjectReqBean;
import xh.com.trunk.bean.request.SetWorkFavoriteReqBean;
import xh.com.trunk.bean.request.WorkBoardAddOrDelReqBean;
import xh.com.trunk.bean.response.WorkOutput;
import xh.com.trunk.bean.ws.RedoPush;
import xh.com.trunk.bean.ws.WsBaseContent;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.FileFromWhereCallback;
import xh.com.trunk.course.review.ModelCallback;
import xh.com.trunk.course.review.model.IQuestionSubjectiveFragmentModel;
import xh.com.trunk.course.review.presenter.impl.QuestionSubjectiveWorkListFragmentPresenter;
import xh.com.trunk.course.review.ui.impl.QuestionSubjectiveWorkListFragment;

/**
 * The students' answers to a subjective question: fetched from the server into the local work
 * table, read back filtered and paged, corrected (strokes per page), and sent back, put on the
 * board, into the favourites or back to the student to redo.
 * <p>
 * A work's pages live in the work page table under the ids workId * PAGE_ID_BASE + index.
 */
public class QuestionSubjectiveFragmentModel implements IQuestionSubjectiveFragmentModel {
    private static final String TAG = "model";
    /**
     * Rows per query page: page n covers offsets n*100 through n*100+99.
     */
    private static final int PAGE_SIZE = 100;
    /**
     * A work may have at most 100 pages. Work 7 owns page ids 700 to 799, so a 101st page would
     * take an id in work 8's range.
     */
    private static final long PAGE_ID_BASE = 100;

    private WorkDaoFunction workService = DbUtil.getWorkService();
    private WorkPageDaoFunction workPageService = DbUtil.getWorkPageDaoFunction();
    /**
     * Optional. When it is null, sendAllCorrection reports no outcome at the end, and the
     * two-argument queries sort in DESC order.
     */
    private QuestionSubjectiveWorkListFragmentPresenter presenter;

    public void setPresenter(QuestionSubjectiveWorkListFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Board answers of version 1 are the uploaded pictures' urls as a JSON array, the form the
     * board reads them in; the name starts hidden.
     */
    @Override
    public void addWorkBoard(final Work work, final String currentCourseId, List<String> list, final CallBack callBack) {
        // The same JSON string goes to the server and, once the server accepts it, into the local
        // board row.
        final String url = new Gson().toJson(list);
        WorkBoardAddOrDelReqBean reqBean = new WorkBoardAddOrDelReqBean();
        reqBean.setStudentId(work.getStudentId());
        reqBean.setAnswer(url);
        reqBean.setShowName(false);
        reqBean.setVersion(1);
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(currentCourseId), HttpRequest.RequestMethod.POST,
                RequestUrls.getDisplayList(currentCourseId, work.getQuestionId()), reqBean,
                new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object o) {
                        // The local board row is written only after the server accepts, so a
                        // failure leaves local data unchanged.
                        DbUtil.getWorkBoardFunction().addWorkBoard(currentCourseId, work, url);
                        callBack.success(null);
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        callBack.fail("加入展板失败", errorCode, errorStr);
                    }
                });
    }

    @Override
    public void addWorkFavorite(final Work work, final String currentCourseId, List<String> list, final CallBack callBack) {
        SetWorkFavoriteReqBean reqBean = new SetWorkFavoriteReqBean();
        reqBean.setStudentId(work.getStudentId());
        // The answer has the same JSON-array form as on the board, but the local collect row
        // stores the work rather than this string.
        reqBean.setAnswer(new Gson().toJson(list));
        reqBean.setVersion(1);
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(currentCourseId), HttpRequest.RequestMethod.POST,
                RequestUrls.getStoreList(currentCourseId, work.getQuestionId()), reqBean,
                new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object o) {
                        // As with the board, the local collect row is written only after the
                        // server has accepted the favourite.
                        DbUtil.getCollectFunction().addCollect(currentCourseId, work);
                        callBack.success(null);
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        callBack.fail("增加到收藏夹失败", errorCode, errorStr);
                    }
                });
    }

    /**
     * Each page's correction strokes are written to a file and uploaded; the urls go out as one
     * correction (CorrectInfoV1). An auto send (send all) skips the upload of empty pages. Once
     * the server takes it the work is in the sent state.
     */
    @Override
    public void sendCorrect(final Work work, final String currentCourseId, final CallBack callBack, boolean isAutoSend) {
        // The upload chain starts at page 0 with an empty list. Its success object is that list,
        // filled with urls in page order.
        uploadCorrections(work.getPageList(), 0, new ArrayList<String>(), isAutoSend, new CallBack() {
            @Override
            public void success(Object obj) {
                @SuppressWarnings("unchecked")
                final List<String> urls = (List<String>) obj;
                SendCorrectReqBean.Correct.CorrectInfoV1 info = new SendCorrectReqBean.Correct.CorrectInfoV1();
                // The first url is also sent on its own; with no urls it is the empty string.
                info.setCorrectURL(urls.isEmpty() ? "" : urls.get(0));
                info.setCorrectURLList(urls);
                // The time is taken once, so the time sent and the time stored locally after
                // success are the same value.
                info.setSubmitTime(System.currentTimeMillis());
                info.setAnswerMode(work.getWorkType());
                SendCorrectReqBean.Correct correct = new SendCorrectReqBean.Correct();
                correct.setStdId(work.getStudentId());
                correct.setAnswerMode(work.getWorkType());
                correct.setCorrectInfo(new Gson().toJson(info));
                correct.setCorrectVer(Work.CORRECTION_VERSION_1);
                List<SendCorrectReqBean.Correct> correctList = new ArrayList<>();
                correctList.add(correct);
                SendCorrectReqBean reqBean = new SendCorrectReqBean();
                reqBean.setQuestId(work.getQuestionId());
                reqBean.setCorrectList(correctList);
                // Copied into a final local so the inner callback can store it after the post
                // succeeds.
                final long submitTime = info.getSubmitTime();
                HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(currentCourseId), HttpRequest.RequestMethod.POST,
                        RequestUrls.correctWork(currentCourseId, work.getQuestionId()), reqBean,
                        new AbstractHttpCodeCallback<Object>() {
                            @Override
                            public void success(Object o) {
                                // The local row moves to sent only here, after the server accepts.
                                // The first url becomes the stroke url, and submitTime becomes the
                                // correction time that saveWork compares newer server corrections
                                // against.
                                work.setState(Work.STATE_COMMIT_RESPONSE);
                                work.setStrokeUrl(urls.isEmpty() ? "" : urls.get(0));
                                work.setCheckInfoUpDateTime(submitTime);
                                // The stored row is updated before the caller is told, so a caller
                                // that re-queries sees the sent state.
                                workService.update(work);
                                callBack.success(work);
                            }

                            @Override
                            public void convertFailed(int errorCode, String errorStr) {
                                callBack.fail("发送批改失败", errorCode, errorStr);
                            }
                        });
            }

            @Override
            public void fail(String from, int errorNo, String strMsg) {
                // An upload failure means no post is made at all; the uploader's message is kept,
                // and only the label is replaced.
                callBack.fail("上传批改笔迹失败", errorNo, strMsg);
            }
        });
    }

    /**
     * Uploads the pages one at a time by recursing from the uploader's callback, so uploads never
     * overlap and the urls keep page order. Example: three pages give three nested calls and then
     * success with [u0, u1, u2]. The first failure ends the chain, and later pages are never
     * tried.
     */
    private void uploadCorrections(final List<WorkPage> pages, final int index, final List<String> urls,
                                   final boolean skipEmpty, final CallBack callBack) {
        // This also covers an empty page list, which succeeds at once with no urls.
        if (index >= pages.size()) {
            callBack.success(urls);
            return;
        }
        new FileUtil.Uploader().withSkipWhenEmptyText(skipEmpty).withCallback(new FileFromWhereCallback() {
            @Override
            public void success(Object obj, String form) {
                // The cast assumes the uploader reports a String url.
                urls.add((String) obj);
                uploadCorrections(pages, index + 1, urls, skipEmpty, callBack);
            }

            @Override
            public void fail(String from, int errorNo, String strMsg) {
                callBack.fail(from, errorNo, strMsg);
            }
        }).upload(pages.get(index).getCorrection());
    }

    /**
     * Sends, one after another, every corrected work of the question that is not sent yet. The
     * count still to send goes out as a SendAllCorrectionEvent (also to callBack) before the
     * first and after each send; the list presenter gets the outcome at the end.
     */
    @Override
    public void sendAllCorrection(String questionId, String currentCourseId, CallBack callBack) {
        // Only works with state exactly STATE_CORRECT are chosen, the same set
        // queryLatestWorkUnSend lists.
        List<Work> works = workService.queryBuilder()
                .where(WorkDao.Properties.QuestionId.eq(questionId), WorkDao.Properties.State.eq(Work.STATE_CORRECT))
                .list();
        for (Work work : works) {
            // Pages are attached here because sendCorrect reads getPageList, and rows from this
            // query come without them.
            work.setPageList(loadPages(work));
        }
        // The chain starts at index 0, with no failures yet and an empty last error.
        sendNextCorrection(works, 0, 0, currentCourseId, callBack, 0, "");
    }

    /**
     * Recursive driver. Each call first reports progress, then either finishes or sends
     * works[index] and recurses from that send's callback, so sends run strictly one after
     * another. Example: three works give events with 3, 2, 1 and 0 remaining.
     */
    private void sendNextCorrection(final List<Work> works, final int index, final int failedNum, final String courseId,
                                    final CallBack callBack, final int lastCode, final String lastMsg) {
        SendAllCorrectionEvent event = new SendAllCorrectionEvent(works.size(), works.size() - index);
        EventBus.getDefault().post(event);
        // callBack.success runs once per step, including the final one, so callers must treat it
        // as a progress report, not as completion.
        callBack.success(event);
        if (index >= works.size()) {
            if (presenter != null) {
                // A failure does not stop the run, and only the last failure reaches the
                // presenter. Example: if works 2 and 4 of 5 fail, the presenter gets work 4's code
                // and message. With no works, the very first call lands here and reports the empty
                // case.
                if (failedNum == 0) {
                    presenter.sendAllCorrectionRsp("", 0, works.isEmpty() ? "没有待发送的批改" : "批改发送成功");
                } else {
                    presenter.sendAllCorrectionRsp("发送批改失败", lastCode, lastMsg);
                }
            }
            return;
        }
        sendCorrect(works.get(index), courseId, new CallBack() {
            @Override
            public void success(Object obj) {
                sendNextCorrection(works, index + 1, failedNum, courseId, callBack, lastCode, lastMsg);
            }

            @Override
            public void fail(String from, int errorNo, String strMsg) {
                sendNextCorrection(works, index + 1, failedNum + 1, courseId, callBack, errorNo, strMsg);
            }
        }, true);
    }

    @Override
    public void sendReWork(final Work work, final String currentCourseId, final OnSendReWorkListener listener, final int position) {
        SendReWorkSubjectReqBean req = new SendReWorkSubjectReqBean();
        // Unlike ObjectiveUserAnswerModel.redo, the id is set from the work without a cast.
        req.setStudentId(work.getStudentId());
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(currentCourseId), HttpRequest.RequestMethod.PUT,
                RequestUrls.sendRedo(currentCourseId, work.getQuestionId()), req,
                new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object o) {
                        // The local redo count rises only after the server accepts the redo.
                        work.setReworkCount(work.getReworkCount() + 1);
                        // A sent work goes back to STATE_COMMIT so it shows as awaiting correction
                        // again; any other state is kept.
                        if (work.getState() == Work.STATE_COMMIT_RESPONSE) {
                            work.setState(Work.STATE_COMMIT);
                        }
                        workService.update(work);
                        // The listener is told before the push goes out; pushRedo itself sends
                        // nothing when the course has no local class room row.
                        listener.onSendReWorkSuccess(position);
                        pushRedo(currentCourseId, work.getStudentId(), work.getQuestionId());
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        listener.onSendReWorkError("发送重做失败", errorCode, errorStr);
                    }
                });
    }

    /**
     * Tells the student over the channel to answer the question again (300012), when the course
     * is on this tablet; the redo of one student's objective answers sends the same.
     */
    public static void pushRedo(String courseId, long studentId, String questionId) {
        // greenDAO's unique() returns null when no class room matches, so no message is sent; it
        // throws if several rows share the course id.
        ClassRoom unique = DbUtil.getClassRoomService().queryBuilder().where(ClassRoomDao.Properties.CourseId.eq(courseId)).unique();
        if (unique != null) {
            Gson gson = new Gson();
            RedoPush redoPush = new RedoPush();
            redoPush.setQuestId(questionId);
            WsBaseContent wsBaseContent = new WsBaseContent();
            wsBaseContent.setMsgType("300012");
            // The payload is nested JSON: RedoPush is serialised into a string inside
            // WsBaseContent, which is then serialised again as the message text.
            wsBaseContent.setPayload(gson.toJson(redoPush));
            MessageString sendMsg = new MessageString();
            // The message is addressed to this one student rather than broadcast.
            sendMsg.setUserId(studentId);
            sendMsg.setMsg(gson.toJson(wsBaseContent));
            WsUtil.getInstance().sendSingleMsg(sendMsg, unique.getMicroCourse());
        }
    }

    /**
     * Writes each student's latest answer into the work table (questionId names the question the
     * output belongs to). A new answer resets the work to committed with fresh, uncorrected
     * pages; a correction from the server newer than the answer and than the local one marks the
     * work sent and clears its stroke path, so refreshWork downloads the correction strokes.
     */
    @Override
    public void saveWork(WorkOutput workOutput, String questionId, long uid) {
        // There is nothing to merge when the output or its change list is null.
        if (workOutput == null || workOutput.getChanges() == null) {
            return;
        }
        for (WorkOutput.ChangesBean change : workOutput.getChanges()) {
            Work work = getWork(questionId, change.getStudentId());
            // An answer counts as new when there is no row yet, when its answer time differs in
            // either direction, or when its text differs. Example: the same time with changed text
            // still resets the work.
            boolean newAnswer = work == null || work.getAnswerUpdateAt() != change.getAnswerUpdateAt()
                    || !TextUtils.equals(work.getDetail(), change.getAnswer());
            if (work == null) {
                work = new Work();
                work.setQuestionId(questionId);
                work.setStudentId(change.getStudentId());
                work.setReworkCount(0);
            }
            // These fields are overwritten from the server on every change, whether the answer is
            // new or not.
            work.setUpdateTime(change.getUpdateAt());
            work.setAnswerUpdateAt(change.getAnswerUpdateAt());
            work.setCommitCount(change.getCommitTimes());
            work.setAnswerVersion(change.getAnswerVersion());
            work.setDetail(change.getAnswer());
            work.setRedoCommit(change.isRedoCommit());
            work.setScoreAll(change.getStudentCredits());
            // Credits can be added only while the student has none: 0 allows adding, and any other
            // value blocks it.
            work.setCanAddScore(change.getStudentCredits() == 0);
            // Pages are built on every change because buildPages also sets the work's url and
            // input type, but they are stored only for a new answer.
            List<WorkPage> pages = buildPages(work);
            if (newAnswer) {
                work.setState(Work.STATE_COMMIT);
                // Clearing the stroke fields and the correction time drops any older correction,
                // so the check below can accept a correction made for this answer.
                work.setStrokeUrl(null);
                work.setStrokePath(null);
                work.setCheckInfoUpDateTime(0);
            }
            SendCorrectReqBean.Correct.CorrectInfoV1 correct = parseCorrect(change.getCorrect());
            // A server correction applies only if it is at least as new as the answer and newer
            // than the one already recorded. Example: with the answer at 100 and the correction at
            // 150, a local time of 120 applies it, and a local time of 150 does not.
            if (correct != null && change.getCorrectUpdateAt() >= change.getAnswerUpdateAt()
                    && change.getCorrectUpdateAt() > work.getCheckInfoUpDateTime()) {
                work.setState(Work.STATE_COMMIT_RESPONSE);
                work.setStrokeUrl(correct.getCorrectURL());
                // A null stroke path marks the strokes as not yet downloaded, which is the
                // condition refreshWork uses to pick works.
                work.setStrokePath(null);
                work.setCheckInfoUpDateTime(change.getCorrectUpdateAt());
            }
            // The work is stored before its pages, because page ids are derived from the work's
            // id, which must be set by then.
            workService.insertOrUpdate(work);
            if (newAnswer) {
                // The old pages are deleted before the new ones are written, so a shorter answer
                // leaves no stale pages behind.
                workPageService.delete(loadPages(work));
                for (int i = 0; i < pages.size(); i++) {
                    // Example: work id 12 gets page ids 1200, 1201, and so on, in build order.
                    pages.get(i).setId(work.getId() * PAGE_ID_BASE + i);
                }
                workPageService.insertOrUpdate(pages);
            }
        }
    }

    /**
     * Fetches the question's answers, stores them, then downloads the correction strokes that
     * came with them: downLoadLister hears the number of works to download and one result per
     * work, and settles callBack itself; with nothing to download callBack succeeds at once.
     */
    @Override
    public void refreshWork(final Question question, final CallBack callBack, final DownLoadListener downLoadLister) {
        // The question's class id is passed where the other methods pass the course id, both for
        // choosing the server and for building the URL.
        final String questionId = question.getQuestionId();
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(question.getClassId()), HttpRequest.RequestMethod.GET,
                RequestUrls.getSubjective(question.getClassId(), questionId), new RefreshWorkSubjctiveReqBean(0),
                new AbstractHttpCodeCallback<WorkOutput>() {
                    @Override
                    public void success(WorkOutput workOutput) {
                        // The merge runs first, so the rows read back below carry the merged state
                        // and stroke path.
                        saveWork(workOutput, questionId, RequestUrls.getUserId());
                        List<Work> toDownload = new ArrayList<>();
                        List<List<String>> urlLists = new ArrayList<>();
                        if (workOutput != null && workOutput.getChanges() != null) {
                            for (WorkOutput.ChangesBean change : workOutput.getChanges()) {
                                Work work = getWork(questionId, change.getStudentId());
                                SendCorrectReqBean.Correct.CorrectInfoV1 correct = parseCorrect(change.getCorrect());
                                // Only sent works whose strokes are not yet downloaded qualify,
                                // which is exactly what saveWork leaves after accepting a newer
                                // correction.
                                if (work != null && correct != null && work.getState() == Work.STATE_COMMIT_RESPONSE
                                        && TextUtils.isEmpty(work.getStrokePath())) {
                                    List<String> urls = correct.getCorrectURLList();
                                    // A correction with no url list falls back to its single
                                    // correctURL as a one-page list.
                                    if (urls == null || urls.isEmpty()) {
                                        urls = new ArrayList<>();
                                        urls.add(correct.getCorrectURL());
                                    }
                                    toDownload.add(work);
                                    urlLists.add(urls);
                                }
                            }
                        }
                        if (toDownload.isEmpty()) {
                            callBack.success(null);
                            return;
                        }
                        // From here on callBack is never called by this method; the count tells
                        // the listener how many updateSuccess calls will follow.
                        downLoadLister.showDownLoadCorrectionProgress(toDownload.size());
                        for (int i = 0; i < toDownload.size(); i++) {
                            Work work = toDownload.get(i);
                            // Pages are loaded fresh because downloadCorrection writes the strokes
                            // onto these page objects.
                            work.setPageList(loadPages(work));
                            // Downloads for different works start together, while each work's
                            // pages still download one after another.
                            downloadCorrection(work, urlLists.get(i), 0, true, downLoadLister);
                        }
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        callBack.fail("获取作业失败", errorCode, errorStr);
                    }
                });
    }

    /**
     * Downloads the correction stroke file of each page in turn into the work stroke folder and
     * puts its content on the page; reports 1 when every page came, else 0.
     */
    private void downloadCorrection(final Work work, final List<String> urls, final int index, final boolean ok,
                                    final DownLoadListener listener) {
        // The chain stops when either the urls or the pages run out, whichever comes first.
        // Example: 3 urls and 2 pages download pages 0 and 1 only.
        final List<WorkPage> pages = work.getPageList();
        // A null folder ends the chain at once and reports 0.
        File dir = FileUtil.getBaseStrokePath(FileUtil.DIR_STROKE_WORK);
        if (index >= urls.size() || index >= pages.size() || dir == null) {
            if (ok && dir != null) {
                // The stroke path points to page 0's file and marks the work as downloaded;
                // saveWork clears it again when a newer correction arrives.
                work.setStrokePath(dir.getAbsolutePath() + File.separator + fileKey(work, 0));
                // Pages and work are stored only when every page succeeded; after a partial
                // failure the downloaded strokes stay in memory only.
                workPageService.update(pages);
                workService.update(work);
            }
            // Exactly one result is reported per work, whichever way the chain ends.
            listener.updateSuccess(ok && dir != null ? 1 : 0);
            return;
        }
        // An empty url skips its page without counting as a failure, and that page's correction
        // stays as it was.
        if (TextUtils.isEmpty(urls.get(index))) {
            downloadCorrection(work, urls, index + 1, ok, listener);
            return;
        }
        // Example: question q1, student 5, page 2 gives the file name work_q1_5_2 inside the
        // stroke folder.
        final String filePath = dir.getAbsolutePath() + File.separator + fileKey(work, index);
        HttpBaseReq.baseHttpDownload(urls.get(index), filePath, null, new XHRequestCallBack.XHDownloadCallBack() {
            @Override
            public void success(String s) {
                String stroke = XHFileUtil.readFile2String(new File(filePath), "UTF-8");
                // A file that cannot be read gives an empty correction rather than null.
                pages.get(index).setCorrection(stroke == null ? "" : stroke);
                downloadCorrection(work, urls, index + 1, ok, listener);
            }

            @Override
            public void failed(int i, String s) {
                // A failed page marks the whole result as failed, but the chain still goes on to
                // the next page.
                downloadCorrection(work, urls, index + 1, false, listener);
            }
        });
    }

    /**
     * The name depends only on question, student and page, so repeated downloads for the same page
     * reuse the same path.
     */
    private static String fileKey(Work work, int index) {
        return "work_" + work.getQuestionId() + "_" + work.getStudentId() + "_" + index;
    }

    @Override
    public int downloadStroke(final WorkBoard workBoard, @NonNull final ModelCallback<String> callback) {
        // Stays 0 when the folder is missing and no download is started; otherwise it is the id of
        // the download task.
        int taskId = 0;
        File dir = FileUtil.getBaseStrokePath(FileUtil.DIR_STROKE_WORK);
        if (dir != null) {
            // The name is built from course, question and student, so each board entry has its own
            // file, separate from the work_ files.
            final String filePath = dir.getAbsolutePath() + File.separator + "board_" + workBoard.getCourseId()
                    + "_" + workBoard.getQuestionId() + "_" + workBoard.getStudentId();
            taskId = HttpBaseReq.baseHttpDownload(workBoard.getStrokeUrl(), filePath, null,
                    new XHRequestCallBack.XHDownloadCallBack() {
                        @Override
                        public void success(String s) {
                            // The database update and the callback both run on the UI thread.
                            ThreadManager.getInstance().runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The stored row is read again by course, question and
                                    // student, and only its stroke path changes before it is
                                    // saved.
                                    WorkBoard board = DbUtil.getWorkBoardFunction().getWorkBoard(workBoard.getCourseId(),
                                            workBoard.getQuestionId(), workBoard.getStudentId());
                                    board.setStrokePath(filePath);
                                    DbUtil.getWorkBoardFunction().insertOrUpdate(board);
                                    callback.onNext("下载成功");
                                    callback.onCompleted();
                                }
                            });
                        }

                        @Override
                        public void failed(final int i, String s) {
                            ThreadManager.getInstance().runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The failure is reported with an empty from label and the
                                    // download's own code.
                                    callback.onError("", i, "文件下载失败");
                                    callback.onCompleted();
                                }
                            });
                        }
                    });
        } else {
            // Even the folder failure is reported through the UI thread, the same path as the
            // download results.
            ThreadManager.getInstance().runInUIThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError("", -1, "本地创建目录失败");
                    callback.onCompleted();
                }
            });
        }
        return taskId;
    }

    /**
     * Stores the works' pages (their correction strokes) and the works, and reports success at
     * once.
     */
    @Override
    public void saveStroke(List<Work> workList, CallBack callBack) {
        // Every page of every work is collected so they can be updated in one call; the works must
        // already carry their page lists, as rows from queryWork do.
        List<WorkPage> pageList = new ArrayList<>();
        for (Work work : workList) {
            pageList.addAll(work.getPageList());
        }
        // Pages are written before the works, but success is reported only after both updates.
        workPageService.update(pageList);
        workService.update(workList);
        callBack.success(null);
    }

    /**
     * The two-argument forms sort as the list presenter's work order says (descending unless it
     * is ascending).
     */
    public List<Work> queryLatestWork(int page, Question question) {
        // Example: when the presenter's order is ASC, rows come oldest update time first.
        return queryLatestWork(page, question, presenterOrder());
    }

    public List<Work> queryLatestWorkReviewed(int page, Question question) {
        return queryLatestWorkReviewed(page, question, presenterOrder());
    }

    public List<Work> queryLatestWorkUnReviewed(int page, Question question) {
        return queryLatestWorkUnReviewed(page, question, presenterOrder());
    }

    public List<Work> queryLatestWorkUnSend(int page, Question question) {
        return queryLatestWorkUnSend(page, question, presenterOrder());
    }

    @Override
    public List<Work> queryLatestWork(int page, Question question, String order) {
        return queryWork(page, question, order, false, null);
    }

    @Override
    public List<Work> queryLatestWorkUnReviewed(int page, Question question, String order) {
        // Unreviewed means a state of exactly STATE_COMMIT.
        return queryWork(page, question, order, false, WorkDao.Properties.State.eq(Work.STATE_COMMIT));
    }

    @Override
    public List<Work> queryLatestWorkReviewed(int page, Question question, String order) {
        // Reviewed means any state numerically at or above STATE_CORRECT.
        return queryWork(page, question, order, false, WorkDao.Properties.State.ge(Work.STATE_CORRECT));
    }

    @Override
    public List<Work> queryLatestWorkUnSend(int page, Question question, String order) {
        // Unsent means a state of exactly STATE_CORRECT, the same set sendAllCorrection sends.
        return queryWork(page, question, order, false, WorkDao.Properties.State.eq(Work.STATE_CORRECT));
    }

    @Override
    public List<Work> queryRedoWorkReviewed(int page, Question question, String order) {
        // The redo variants add the redo-submission filter to the same state filters as above.
        return queryWork(page, question, order, true, WorkDao.Properties.State.ge(Work.STATE_CORRECT));
    }

    @Override
    public List<Work> queryRedoWorkUnReviewed(int page, Question question, String order) {
        return queryWork(page, question, order, true, WorkDao.Properties.State.eq(Work.STATE_COMMIT));
    }

    @Override
    public List<Work> queryRedoWorkUnSend(int page, Question question, String order) {
        return queryWork(page, question, order, true, WorkDao.Properties.State.eq(Work.STATE_CORRECT));
    }

    @Override
    public List<Work> queryRedoAllWork(int page, Question question, String order) {
        // Every redo submission of the question, in any state.
        return queryWork(page, question, order, true, null);
    }

    private String presenterOrder() {
        // Any presenter order other than ASC, or no presenter at all, gives DESC.
        return presenter != null && presenter.getWorkOrder() == QuestionSubjectiveWorkListFragment.ASC ? "ASC" : "DESC";
    }

    /**
     * One page of the question's works by update time, "ASC" ascending and anything else
     * descending; redo keeps only redo submissions. Each work comes with its student's name and
     * its pages.
     */
    private List<Work> queryWork(int page, Question question, String order, boolean redo, WhereCondition stateCondition) {
        QueryBuilder<Work> builder = workService.queryBuilder().where(WorkDao.Properties.QuestionId.eq(question.getQuestionId()));
        if (redo) {
            // greenDAO combines successive where calls with AND.
            builder.where(WorkDao.Properties.RedoCommit.eq(true));
        }
        if (stateCondition != null) {
            builder.where(stateCondition);
        }
        // The comparison ignores case, so asc also sorts ascending.
        if ("ASC".equalsIgnoreCase(order)) {
            builder.orderAsc(WorkDao.Properties.UpdateTime);
        } else {
            builder.orderDesc(WorkDao.Properties.UpdateTime);
        }
        // page is zero-based. Example: page 2 reads rows 200 through 299 in the chosen order.
        List<Work> works = builder.offset(page * PAGE_SIZE).limit(PAGE_SIZE).list();
        for (Work work : works) {
            // Names come from the student list; a student who is not found keeps whatever name the
            // row already had.
            StuList stu = DbUtil.getStuListService().getStudent(work.getStudentId());
            if (stu != null) {
                work.setStudentName(stu.getSUserName());
            }
            // Pages are attached so that callers such as sendCorrect and saveStroke can use them
            // directly.
            work.setPageList(loadPages(work));
        }
        return works;
    }

    private Work getWork(String questionId, int studentId) {
        // Several rows for one question and student resolve to the first one returned.
        List<Work> list = workService.queryBuilder()
                .where(WorkDao.Properties.QuestionId.eq(questionId), WorkDao.Properties.StudentId.eq(studentId))
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    private List<WorkPage> loadPages(Work work) {
        // Reads the work's id block in ascending id order, which is page order. Example: work 3
        // reads ids 300 through 399.
        long first = work.getId() * PAGE_ID_BASE;
        return workPageService.queryBuilder()
                .where(WorkPageDao.Properties.Id.between(first, first + PAGE_ID_BASE - 1))
                .orderAsc(WorkPageDao.Properties.Id)
                .list();
    }

    /**
     * Pages of the answer in detail: version 0 is one picture (media type 1); version 1 has hand
     * and scrawl stroke pages (media type 2) and text pages (media type 3). Contents are urls
     * (data type 2). Also sets the work's url and, for version 1, the input type of its first page.
     */
    private List<WorkPage> buildPages(Work work) {
        List<WorkPage> pages = new ArrayList<>();
        if (work.getAnswerVersion() == Work.ANSWER_VERSION_0) {
            // An answer that does not parse gives no pages and leaves the url and input type
            // unchanged.
            Work.DetailV0 detail = JsonUtil.parseObject(work.getDetail(), Work.DetailV0.class);
            if (detail != null) {
                work.setUrl(detail.getUrl());
                // The id is left null for saveWork to assign; the width and height of the single
                // picture page are 0.
                pages.add(new WorkPage(null, 1, 2, detail.getUrl(), 0, 0, ""));
            }
        } else if (work.getAnswerVersion() == Work.ANSWER_VERSION_1) {
            Work.DetailV1 detail = JsonUtil.parseObject(work.getDetail(), Work.DetailV1.class);
            if (detail != null) {
                if (detail.getAnswerHandList() != null) {
                    for (Work.DetailV1.AnswerPageBeanStrokeHand hand : detail.getAnswerHandList()) {
                        // Only the first page of the whole answer sets the type. Hand pages come
                        // first, so any hand page wins. Example: no hand pages but two text pages
                        // gives INPUT_TYPE_KEYBOARD.
                        setTypeOfFirstPage(work, pages, Work.INPUT_TYPE_HAND);
                        pages.add(new WorkPage(null, 2, 2, hand.getStrokeUrl(), hand.getW(), hand.getH(), ""));
                    }
                }
                if (detail.getAnswerStrokeList() != null) {
                    for (Work.DetailV1.AnswerPageBeanStroke stroke : detail.getAnswerStrokeList()) {
                        setTypeOfFirstPage(work, pages, Work.INPUT_TYPE_SCRAWL);
                        pages.add(new WorkPage(null, 2, 2, stroke.getStrokeUrl(), stroke.getW(), stroke.getH(), ""));
                    }
                }
                if (detail.getAnswerTextList() != null) {
                    for (Work.DetailV1.AnswerPageBeanText text : detail.getAnswerTextList()) {
                        setTypeOfFirstPage(work, pages, Work.INPUT_TYPE_KEYBOARD);
                        // Page order is always all hand pages, then scrawl pages, then text pages.
                        pages.add(new WorkPage(null, 3, 2, text.getTextUrl(), text.getW(), text.getH(), ""));
                    }
                }
            }
        }
        // Any other answer version yields no pages and leaves the work's url and type untouched.
        return pages;
    }

    private static void setTypeOfFirstPage(Work work, List<WorkPage> pages, int workType) {
        if (pages.isEmpty()) {
            work.setWorkType(workType);
        }
    }

    private static SendCorrectReqBean.Correct.CorrectInfoV1 parseCorrect(String correct) {
        // Null or empty correction text means there is no correction, so callers skip applying or
        // downloading one.
        if (TextUtils.isEmpty(correct)) {
            return null;
        }
        return JsonUtil.parseObject(correct, SendCorrectReqBean.Correct.CorrectInfoV1.class);
    }
}

/*
 * Keeps the local table of Collect rows for one course and question in step with the server, and
 * fetches the stroke files those rows point to. getCollectList pulls the server list, merges each
 * entry into its stored row, then drops stored rows the server no longer lists.
 * getLocalCollectList reads those rows back with student names filled in. deleteCollect removes an
 * entry on the server first and locally only on success. downloadStroke saves a row's stroke file
 * and records its path on that row. Each asynchronous path ends with onCompleted after either
 * onNext or onError.
 */
package xh.com.trunk.course.review.model.impl;

import android.support.annotation.NonNull;

import com.xh.common.db.CollectFunction;
import com.xh.common.db.DbUtil;
import com.xh.common.db.StuListDaoFunction;
import com.xh.common.db.entity.Collect;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.tcp.TcpBaseReq;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.FileUtil;
import com.xh.common.util.ThreadManager;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHLog;
import com.lannenor.aarrepo.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.request.SetWorkFavoriteReqBean;
import xh.com.trunk.bean.response.BroadOutput;
import xh.com.trunk.bean.response.GetCollectListOutput;
import xh.com.trunk.course.review.ModelCallback;
import xh.com.trunk.course.review.model.ICollectModel;

public class CollectModel implements ICollectModel {

    /**
     * DAO handles are fetched once per instance. getLocalCollectList uses collectFunction but
     * calls DbUtil.getStuListService() again for each row instead of this field.
     */
    private StuListDaoFunction stuListDaoFunction = DbUtil.getStuListService();
    private CollectFunction collectFunction = DbUtil.getCollectFunction();

    /**
     * Results reach the caller only through the local table. onNext always gets a new empty list,
     * so the merged rows have to be read with getLocalCollectList.
     */
    @Override
    public void getCollectList(final String courseId, final String questionId, @NonNull final ModelCallback<List<Collect>> callback) {

        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(courseId), HttpRequest.RequestMethod.GET,
                RequestUrls.getStoreList(courseId, questionId), null,
                new AbstractHttpCodeCallback<List<GetCollectListOutput>>() {
                    @Override
                    public void success(final List<GetCollectListOutput> getCollectListOutputList) {
                        // The server list replaces the local one: local rows for this course and
                        // question that the server no longer returns are deleted after the update,
                        // so those entries do not survive.
                        List<Collect> collectList = new ArrayList<>(getLocalCollectList(courseId, questionId));

                        // On a null body the local rows are left untouched, and the caller still
                        // gets onNext and onCompleted.
                        if (getCollectListOutputList != null) {
                            // Each server entry is merged into its stored row, and that student is
                            // struck from the stale list. Example: local rows for students 1, 2
                            // and 3 and a server list of 1 and 3 leave only student 2 for the
                            // delete after the loop.
                            for (GetCollectListOutput getCollectListOutput : getCollectListOutputList) {

                                int studId = getCollectListOutput.getStudentId();
                                int iver = getCollectListOutput.getVersion();
                                XHLog.d("collectModel.class", "success: iver" + iver);

                                StuList stuList = stuListDaoFunction.getStudent(studId);

                                // Looks up the stored row, so the setters here build the row
                                // that insertOrUpdate writes back.
                                Collect collect = collectFunction.getCollect(courseId, questionId, studId);
                                // Walks backward so that removing index i does not shift entries
                                // still to be checked. Every row of this student is removed,
                                // duplicates included.
                                for (int i = collectList.size() - 1; i >= 0; i--) {
                                    if (collectList.get(i).getStudentId() == studId) {
                                        collectList.remove(i);
                                    }
                                }

                                collect.setStudentId(studId);
                                collect.setIVer(iver);
                                collect.setStdName(stuList.getSUserName());
                                // Version 1 carries the answer URL as the plain answer string. Any
                                // other version carries JSON parsed into BroadOutput, whose S part
                                // holds "url" and whose T part holds "correctURL".
                                if (iver == 1) {
                                    collect.setUrl(getCollectListOutput.getAnswer());
                                } else {
                                    BroadOutput collectContent = JsonUtil.parseObject(getCollectListOutput.getAnswer(), BroadOutput.class);
                                    // The two parses sit in separate try blocks, so a bad S part
                                    // still lets the stroke URL update. A failure in either block
                                    // leaves that field as it was stored.
                                    try {
                                        collect.setUrl(new JSONObject(collectContent.getS()).getString("url"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        String strokeUrl = StringUtil.parseString(new JSONObject(collectContent.getT()).getString("correctURL"));
                                        // Only a changed stroke URL, compared ignoring case,
                                        // clears strokePath, so the row stops pointing at a file
                                        // fetched from the old URL. An unchanged URL keeps the
                                        // already downloaded file.
                                        if (!strokeUrl.equalsIgnoreCase(collect.getStrokeUrl())) {
                                            collect.setStrokeUrl(strokeUrl);
                                            collect.setStrokePath(null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                collect.setCorrectFlag(getCollectListOutput.isCorrect());

                                collectFunction.insertOrUpdate(collect);
                            }
                            // Runs only after every server entry has been written. Rows still in
                            // collectList are those whose student the server omitted.
                            collectFunction.delete(collectList);
                        }
                        callback.onNext(new ArrayList<>());
                        callback.onCompleted();
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        callback.onError("获取收藏列表失败", errorCode, errorStr);
                        callback.onCompleted();
                    }
                });
    }

    @Override
    public List<Collect> getLocalCollectList(String courseId, String questionId) {
        List<Collect> list = collectFunction.getCollectList(courseId, questionId);
        // 根据studId查找stuList
        for (Collect entity : list) {
            StuList stuList = DbUtil.getStuListService().getStudent(entity.getStudentId());
            entity.setStdName(stuList.getSUserName());
        }
        return list;
    }

    @Override
    public void deleteCollect(String courseId, String questionId, int studentId, @NonNull final ModelCallback<Collect> modelCallback) {

        TcpBaseReq tcpBaseReq = new TcpBaseReq();

        SetWorkFavoriteReqBean setWorkFavoriteReqBean = new SetWorkFavoriteReqBean();
        setWorkFavoriteReqBean.setStudentId(studentId);

        HttpBaseReq.baseHttpRequest(
                CommonUtil.getRequestServerType(courseId), HttpRequest.RequestMethod.DELETE,
                RequestUrls.getStoreList(courseId, questionId),
                setWorkFavoriteReqBean,
                new AbstractHttpCodeCallback<Object>() {

                    @Override
                    public void success(Object object) {
                        modelCallback.onNext(collectFunction.deleteCollect(courseId, questionId, studentId));
                        modelCallback.onCompleted();
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        modelCallback.onError("删除失败", errorCode, errorStr);
                        modelCallback.onCompleted();
                    }
                });
    }

    @Override
    public int downloadStroke(final Collect collect, @NonNull final ModelCallback<String> modelCallback) {
        // 本地创建转变路径
        int i1 = 0;
        File dir = FileUtil.getBaseStrokePath(FileUtil.DIR_STROKE_COLLECT);
        if (dir != null) {
            // The path is built from the student name and question id only, so rows sharing those
            // two values share one file whatever the course.
            final String filePath = dir.getAbsolutePath() + StringUtil.format(
                    "%s_%s_%d",
                    // 下载文件名
                    "collect", collect.getStdName(),
                    collect.getQuestionId());

            i1 = HttpBaseReq.baseHttpDownload(
                    collect.getStrokeUrl(),
                    filePath,
                    null,
                    new XHRequestCallBack.XHDownloadCallBack() {
                        @Override
                        public void success(String s) {
                            ThreadManager.getInstance().runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-reads the stored row instead of saving the passed-in
                                    // object, so fields written since the download started are not
                                    // overwritten. Only strokePath changes; an example of such a
                                    // field is a new strokeUrl from getCollectList.
                                    Collect oldCollect = collectFunction.getCollect(collect.getCourseId(), collect.getQuestionId(), collect.getStudentId());
                                    oldCollect.setStrokePath(filePath);
                                    collectFunction.insertOrUpdate(oldCollect);
                                    modelCallback.onNext("下载成功");
                                    modelCallback.onCompleted();
                                }
                            });
                        }

                        @Override
                        public void failed(final int i, String s) {
                            ThreadManager.getInstance().runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Passes on the download library's error code with a fixed
                                    // message.
                                    modelCallback.onError("", i, "文件下载失败");
                                    modelCallback.onCompleted();
                                }
                            });
                        }
                    });
        } else {
            ThreadManager.getInstance().runInUIThread(new Runnable() {
                @Override
                public void run() {
                    modelCallback.onError("", -1, "本地创建目录失败");
                    modelCallback.onCompleted();
                }
            });
        }
        return i1;
    }
}

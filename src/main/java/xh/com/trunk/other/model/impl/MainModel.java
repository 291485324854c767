/*
 * Loads a teacher's classroom list over HTTP and rebuilds the ClassPpt rows for a class in the
 * local database. obtainClassRoom queries the KT service. When XhApplication.isBoxAble is set, it
 * then calls obtainInschoolClassRoom, which queries a second service with the same teacher, page
 * and class IDs. Both responses are appended to the shared classList buffer, so the listener
 * receives the combined items once, followed by onComplete, and then the buffer is emptied. The
 * static helpers replace a class's rows for one full-screen flag with a run of indexed rows, sized
 * from the image and script files in a folder.
 */
package xh.com.trunk.other.model.impl;

import com.xh.common.base.XhApplication;
import com.xh.common.db.ClassPptFunction;
import com.xh.common.db.DbUtil;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.ClassPptDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.ClassPpt;
import xh.com.trunk.bean.request.ObtainClassRoomReqBean;
import xh.com.trunk.bean.response.ObtainClassRoomOutput;
import xh.com.trunk.other.model.IMainModel;

public class MainModel implements IMainModel {

    public static final String TAG = "MainModel";
    /**
     * Buffer shared by the chained requests: items from the KT response wait here until the
     * in-school response adds its own and the whole list is delivered.
     */
    private List<ObtainClassRoomOutput.ContentBean> classList = new ArrayList<>();

    /**
     * Second step of the chain, and also callable on its own. Every outcome ends with onComplete,
     * and on success it hands over whatever classList already holds plus its own items. The
     * refresh flag is not read.
     */
    @Override
    public void obtainInschoolClassRoom(final boolean refresh, final int page, final OnObtainFinishedListener onObtainFinishedListener,
                                        final String clazzIds) {
        ObtainClassRoomReqBean obtainClassRoomReqBean = new ObtainClassRoomReqBean();
        obtainClassRoomReqBean.setTeacherId(RequestUrls.getUserId());
        obtainClassRoomReqBean.setPage(page);
        obtainClassRoomReqBean.setClazzIds(clazzIds);

        HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID("SA104002"), HttpRequest.RequestMethod.GET,
                RequestUrls.courseManage(), obtainClassRoomReqBean, new AbstractHttpCodeCallback<ObtainClassRoomOutput>() {

                    @Override
                    public void success(ObtainClassRoomOutput obtainClassRoomOutput) {
                        XHLog.e(TAG, "091 网络请求返回数据 inschool data = " + obtainClassRoomOutput.toString());
                        List<ObtainClassRoomOutput.ContentBean> contentBeans = obtainClassRoomOutput.getContent();
                        if (contentBeans != null) {
                            // Both timestamps are integer-divided by 1000 in place, so
                            // 1,500,000,123,456 becomes 1,500,000,123. The beans are changed
                            // before they are buffered.
                            for (int i = 0; i < contentBeans.size(); i++) {
                                long creatTime = contentBeans.get(i).getCreateTime();
                                long updateTime = contentBeans.get(i).getUpdateTime();
                                contentBeans.get(i).setCreateTime(creatTime / 1000);
                                contentBeans.get(i).setUpdateTime(updateTime / 1000);
                            }
                            classList.addAll(contentBeans);
                        }
                        // Null content still delivers what the first request buffered.
                        onObtainFinishedListener.onSuccess(classList);
                        onObtainFinishedListener.onComplete();
                        // The listener is handed the live buffer, which is emptied right after
                        // onComplete, so a listener that needs the items later must copy them
                        // before returning.
                        classList.clear();
                    }

                    @Override
                    public void convertFailed(int errorCode, String error) {
                        XHLog.e(TAG, "091 网络请求返回数据 errorCode = " + errorCode);
                        // On failure the buffer is emptied as well, which discards any items the
                        // KT request had added. The error carries this request's service ID.
                        if (onObtainFinishedListener != null) {
                            onObtainFinishedListener.onError("SA104002", errorCode, error);
                            onObtainFinishedListener.onComplete();
                            classList.clear();
                        }
                    }
                });
    }

    /**
     * Entry point of the chain. The caller gets either one onSuccess with the merged list or an
     * onError, and onComplete comes from whichever request ends the chain.
     */
    @Override
    public void obtainClassRoom(final boolean refresh, final int page, final int totalClassroomNum,
                                final OnObtainFinishedListener onObtainFinishedListener, final String clazzIds) {
        ObtainClassRoomReqBean obtainClassRoomReqBean = new ObtainClassRoomReqBean();
        obtainClassRoomReqBean.setTeacherId(RequestUrls.getUserId());
        obtainClassRoomReqBean.setPage(page);
        obtainClassRoomReqBean.setClazzIds(clazzIds);
        HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID), HttpRequest.RequestMethod.GET,
                RequestUrls.courseManage(), obtainClassRoomReqBean, new AbstractHttpCodeCallback<ObtainClassRoomOutput>() {

                    @Override
                    public void success(ObtainClassRoomOutput obtainClassRoomOutput) {
                        // A null response ends here without calling onSuccess or onComplete.
                        if (obtainClassRoomOutput != null) {
                            XHLog.e(TAG, "091 网络请求返回数据 data = " + obtainClassRoomOutput.toString());
                            List<ObtainClassRoomOutput.ContentBean> contentBeans = obtainClassRoomOutput.getContent();
                            if (contentBeans != null) {
                                // Timestamps are scaled the same way as in the in-school request,
                                // so items from both sources sit in classList scaled alike.
                                for (int i = 0; i < contentBeans.size(); i++) {
                                    long creatTime = contentBeans.get(i).getCreateTime();
                                    long updateTime = contentBeans.get(i).getUpdateTime();
                                    contentBeans.get(i).setCreateTime(creatTime / 1000);
                                    contentBeans.get(i).setUpdateTime(updateTime / 1000);
                                }
                                classList.addAll(contentBeans);
                            }
                            // With isBoxAble set, nothing is sent to the listener here: the
                            // in-school request reports the merged buffer and calls onComplete.
                            if (XhApplication.isBoxAble) {
                                obtainInschoolClassRoom(refresh, page, onObtainFinishedListener, clazzIds);
                            } else {
                                onObtainFinishedListener.onSuccess(classList);
                                onObtainFinishedListener.onComplete();
                                classList.clear();
                            }
                        }
                    }

                    @Override
                    public void convertFailed(int errorCode, String error) {
                        XHLog.e(TAG, "091 网络请求返回数据 errorCode = " + errorCode);
                        if (onObtainFinishedListener != null) {
                            // The in-school request is still issued after a KT failure, so the
                            // listener can get onError here and later onSuccess with the in-school
                            // items. onComplete is left to that second request.
                            if (XhApplication.isBoxAble) {
                                obtainInschoolClassRoom(refresh, page, onObtainFinishedListener, clazzIds);
                                onObtainFinishedListener.onError(RequestUrls.KT_SERVICE_ID, errorCode, error);
                            } else {
                                onObtainFinishedListener.onError(RequestUrls.KT_SERVICE_ID, errorCode, error);
                                onObtainFinishedListener.onComplete();
                            }
                        }
                    }
                });
    }

    /**
     * Recreates the non-full-screen ClassPpt rows for classId with indices 0 to n-1, where n is at
     * least 100. A folder with 40 matching files gives 100 rows, and one with 150 gives 150 rows
     * (indices 0 to 149).
     */
    public static void initPPTData(String foldPath, String classId) {
        int pptPage = 100;
        if (getPPTCount(foldPath) > 100) {
            pptPage = getPPTCount(foldPath);
        }
        List<ClassPpt> pptList = new ArrayList<>();
        com.xh.common.db.ClassPptFunction classPptFunction = DbUtil.getClassPptFunction();
        // Only rows with FullScreen false are deleted, so the full-screen set built by
        // initFulPPTData survives. Deleting first leaves only the newly inserted run for this
        // flag.
        List<ClassPpt> classPptListDeleting = classPptFunction.queryBuilder().where(ClassPptDao.Properties.ClassId.eq(classId),
                ClassPptDao.Properties.FullScreen.eq(false)).list();
        classPptFunction.delete(classPptListDeleting);
        for (int i = 0; i < pptPage; i++) {
            ClassPpt pptPage1 = new ClassPpt();
            pptPage1.setPptIndex(i);
            pptPage1.setClassId(classId);
            pptPage1.setFullScreen(false);
            pptList.add(pptPage1);
        }
        classPptFunction.insert(pptList);
    }

    /**
     * Mirror of initPPTData for the full-screen flag: it replaces only rows with FullScreen true
     * and sizes the run the same way.
     */
    public static void initFulPPTData(String foldPath, String classId) {
        int pptPage = 100;
        if (getPPTCount(foldPath) > 100) {
            pptPage = getPPTCount(foldPath);
        }
        List<ClassPpt> pptList = new ArrayList<>();
        com.xh.common.db.ClassPptFunction classPptFunction = DbUtil.getClassPptFunction();
        List<ClassPpt> classPptListDeleting = classPptFunction.queryBuilder().where(ClassPptDao.Properties.ClassId.eq(classId),
                ClassPptDao.Properties.FullScreen.eq(true)).list();
        classPptFunction.delete(classPptListDeleting);
        for (int i = 0; i < pptPage; i++) {
            ClassPpt pptPage1 = new ClassPpt();
            pptPage1.setPptIndex(i);
            pptPage1.setClassId(classId);
            pptPage1.setFullScreen(true);
            pptList.add(pptPage1);
        }
        classPptFunction.insert(pptList);
    }

    /**
     * Counts .png, .jpg and .js files by merging the jpg and js listings into the png list, so 3
     * png, 2 jpg and 1 js file give 6. If the png listing is null, the result is 0 even when other
     * files exist; a null jpg or js listing just adds nothing.
     */
    public static int getPPTCount(String pptPath) {
        List<File> fileList = XHFileUtil.listFilesInDirWithFilter(pptPath, ".png");
        List<File> jpgFileList = XHFileUtil.listFilesInDirWithFilter(pptPath, ".jpg");
        List<File> jsFileList = XHFileUtil.listFilesInDirWithFilter(pptPath, ".js");
        if (fileList != null && jpgFileList != null) {
            fileList.addAll(jpgFileList);
        }
        if (fileList != null && jsFileList != null) {
            fileList.addAll(jsFileList);
        }
        return fileList == null ? 0 : fileList.size();
    }
}

/*
 * Drives the classroom create/edit screen by sending requests to EditClassRoomModel and
 * ResourceModel and turning their callbacks into view updates. Each model request is paired with a
 * listener field that lives as long as the presenter: creation results go to
 * mOnFoundFinishedListener, class lists to mOnGetStudentListListener, details to
 * mOnGetObjectListener, group changes to mOnAddOrRemListListener. foundClassRoom chooses between a
 * plain request, an upload of a local PPT followed by a request carrying the returned file id, and
 * a request carrying an online URL. Most callbacks check mView for null before touching the view.
 */
package xh.com.trunk.other.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.FileUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.bean.ClassPpt;
import xh.com.trunk.bean.GroupStus;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.eventbus.ClassPptChangedEvent;
import xh.com.trunk.bean.request.CreateCourseReqBean;
import xh.com.trunk.bean.request.ImportResourceParam;
import xh.com.trunk.bean.response.GetObjectOutput;
import xh.com.trunk.bean.response.PptResourceOutputBean;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.other.model.IEditClassRoomModel;
import xh.com.trunk.other.model.IResourceModel;
import xh.com.trunk.other.model.impl.EditClassRoomModel;
import xh.com.trunk.other.model.impl.ResourceModel;
import xh.com.trunk.other.presenter.IEditClassRoomPresenter;
import xh.com.trunk.other.ui.IEditClassRoomView;
import xh.com.trunk.other.ui.impl.EditClassRoomActivity;

public class EditClassRoomPresenter extends XhBasePresenter<IEditClassRoomView> implements IEditClassRoomPresenter {

    private static final String TAG = "EditClass";
    /**
     * Overwritten by each foundClassRoom call, so it holds the latest caller's Context.
     */
    Context context;
    /**
     * Receives group add or remove results relayed by mOnAddOrRemListListener.
     */
    private OnGroupAddOrRemoveListener mOnGroupAddOrRemoveListener;
    /**
     * 创建课堂结束监听
     */
    private IEditClassRoomModel.OnFoundFinishedListener mOnFoundFinishedListener = new IEditClassRoomModel.OnFoundFinishedListener() {

        @Override
        public void onSuccess(Object obj, String editStatus) {
            // Posted before the view check, so ClassPptChangedEvent subscribers are notified even
            // when no view is bound.
            EventBus.getDefault().post(new ClassPptChangedEvent());
            if (mView != null) {
                // editStatus reaches the view unchanged from the model.
                mView.onSuccess(obj, editStatus);
            }

        }

        @Override
        public void onError(String title, int code, String msg) {
            if (mView != null) {
                mView.onError(title, code, msg);
            }
        }
    };

    /**
     * 查询学生列表
     */
    private IEditClassRoomModel.OnGetStudentListListener mOnGetStudentListListener = new IEditClassRoomModel.OnGetStudentListListener() {
        // This list lives as long as the listener and is emptied at the start of each call.
        private List<String> names = new ArrayList<>();

        @Override
        public void onGetListSuccess(List<GroupStus> stuGroupList, HashSet<Integer> stdListBeen) {

        }

        // The view receives the same names list instance on every success, so a later success
        // rewrites the contents the view was given earlier.
        @Override
        public void onGetClassSuccess(List<StuGroup> groupList) {
            // The list is emptied first, so names.add(i, ...) fills it in group order.
            names.clear();
            for (int i = 0; i < groupList.size(); i++) {
                StuGroup group = groupList.get(i);
                String groupDesc = group.getGroupDesc();
                names.add(i, groupDesc);
            }
            mView.showClassName(groupList, names);
        }

        @Override
        public void onGetListError(int code, String msg) {
            if (mView != null) {
                // The cast requires the bound view to be an EditClassRoomActivity; the dialog is
                // shown with an empty title.
                CommonDialogUtil.showDialogOrToast((EditClassRoomActivity) mView, "", code, msg);
            }

        }

    };

    /**
     * 班级增加或删除
     */
    private IEditClassRoomModel.OnAddOrRemListListener mOnAddOrRemListListener = new IEditClassRoomModel.OnAddOrRemListListener() {
        // Results go on to mOnGroupAddOrRemoveListener; on error the message is first toasted when
        // a view is bound.
        @Override
        public void onSuccess() {
            mOnGroupAddOrRemoveListener.onSuccess();
        }

        @Override
        public void onError(String title, int code, String msg) {
            if (mView != null) {
                mView.showToast(msg);
            }
            mOnGroupAddOrRemoveListener.onError(title, code, msg);
        }
    };

    /**
     * 获取课堂详情
     */
    private IEditClassRoomModel.OnGetObjectListener mOnGetObjectListener = new IEditClassRoomModel.OnGetObjectListener() {
        @Override
        public void onSuccess(GetObjectOutput getObjectInput) {
            if (mView != null) {
                mView.getObjectSuccess(getObjectInput);
            }
        }

        @Override
        public void onError(String title, int code, String msg) {
            if (mView != null) {
                // Unlike the student-list error path, this passes the model's title through to the
                // dialog.
                CommonDialogUtil.showDialogOrToast((EditClassRoomActivity) mView, title, code, msg);
            }
        }
    };
    /**
     * Created once with the presenter and reused: foundClassRoom, getClassName and getObject use
     * mEditClassRoomModel, and getDataCenter uses resourceModel.
     */
    private EditClassRoomModel mEditClassRoomModel = new EditClassRoomModel();
    private IResourceModel resourceModel = new ResourceModel();

    /**
     * Chooses by which PPT source is non-empty: neither sends an empty PPT reference, only pptPath
     * uploads the file and sends its returned file id, only onlinePptUrl sends the URL. The model
     * gets the reference in the same argument in all three cases; if both are non-empty no branch
     * matches and nothing is requested.
     */
    @Override
    public void foundClassRoom(final Context context, final String roomName, final List<CreateCourseReqBean.GroupIdListBean> groups,
                               final List<Long> peoples, final int state, final String mClassid, String pptPath,
                               String onlinePptUrl, boolean syncState, String subject) {
        this.context = context;
        if (TextUtils.isEmpty(pptPath) && TextUtils.isEmpty(onlinePptUrl)) {
            mEditClassRoomModel.foundClassRoom(context, roomName, groups, peoples, state, mClassid,
                    mOnFoundFinishedListener, "", syncState, subject);
        } else if (!TextUtils.isEmpty(pptPath) && TextUtils.isEmpty(onlinePptUrl)) {
            // Upload path: progress text is shown before the upload starts and replaced once it
            // succeeds.
            File pptFile = new File(pptPath);
            FileUtil.PptUploader uploader = new FileUtil.PptUploader();
            if (mView != null) {
                mView.showProgress("正在上传PPT");
            }
            // withDeleteFileOnSuccess(false) leaves the local PPT file in place after a successful
            // upload.
            uploader.withForceUpload(true).withForceUpload(true).withDeleteFileOnSuccess(false)
                    .withCallback(new CallBack() {
                        @Override
                        public void success(Object data) {
                            if (mView != null) {
                                // A non-empty mClassid means an existing classroom is being
                                // updated, otherwise a new one is created; only the progress text
                                // differs.
                                if (!TextUtils.isEmpty(mClassid)) {
                                    mView.showProgress("数据更新中");
                                } else {
                                    mView.showProgress("正在创建课程");
                                }
                            }
                            // The upload result is cast to String and used as the PPT reference,
                            // so a non-String result would throw ClassCastException.
                            String fileId = (String) data;
                            mEditClassRoomModel.foundClassRoom(context, roomName, groups, peoples,
                                    state, mClassid, mOnFoundFinishedListener, fileId, syncState, subject);
                        }

                        @Override
                        public void fail(String title, int code, String msg) {
                            if (mView != null) {
                                // The upload failure goes through the creation-error listener with
                                // a fixed title, but only while a view is bound.
                                mView.hideProgress();
                                mOnFoundFinishedListener.onError("上传ppt文件失败", code, msg);
                            }
                        }
                    })
                    .upload(pptFile);
        } else if (TextUtils.isEmpty(pptPath) && !TextUtils.isEmpty(onlinePptUrl)) {
            // An online URL needs no upload and is sent as the PPT reference directly.
            mEditClassRoomModel.foundClassRoom(context, roomName, groups, peoples, state, mClassid,
                    mOnFoundFinishedListener, onlinePptUrl, syncState, subject);
        }
    }

    /**
     * 获取班级列表
     */
    @Override
    public void getClassName() {
        // The class list returns on mOnGetStudentListListener.onGetClassSuccess, which pairs each
        // group with its description for showClassName.
        mEditClassRoomModel.getClassList(mOnGetStudentListListener);
    }

    public void deletePPTStroke(List<ClassPpt> items) {
        // Works on local storage through DbUtil only; no model or view is involved.
        DbUtil.getClassPptFunction().delete(items);
    }

    /**
     * 获取课堂详情
     */
    @Override
    public void getObject(String classid) {
        // Details return on mOnGetObjectListener, which passes them to getObjectSuccess or shows
        // an error dialog.
        mEditClassRoomModel.getObjectReq(classid, mOnGetObjectListener);
    }

    /**
     * 数据中心ppt列表
     */
    @Override
    public void getDataCenter() {
        // Progress shown here is hidden in both callback branches.
        mView.showProgress();
        // The numeric arguments are fixed; only the signed-in user id changes between calls.
        ImportResourceParam param = new ImportResourceParam(1, 5, XhApplication.getXHApplication().getSignedInUserId(), 0, 50);
        resourceModel.getImportResourceList(param, new XHRequestCallBack.HttpCallBack<List<PptResourceOutputBean.ContentBean>>() {
            @Override
            public void success(List<PptResourceOutputBean.ContentBean> pptContents) {
                // A null or empty list gives a toast instead of the PPT selection dialog; progress
                // is hidden afterwards either way.
                if (pptContents == null || pptContents.size() == 0) {
                    if (mView != null) {
                        mView.showToast("暂无PPT资源，请从后台上传！");
                    }
                } else {
                    XHLog.v("ImportResourceParam", "" + pptContents.size());
                    if (mView != null) {
                        mView.showPPTSelectDialog(pptContents);
                    }
                }
                if (mView != null) {
                    mView.hideProgress();
                }
            }

            @Override
            public void failed(int code, String msg) {
                if (mView != null) {
                    mView.hideProgress();
                    // The same msg fills all three text arguments of showFailed.
                    mView.showFailed(code, msg, msg, msg);
                }
                XHLog.v("ImportResourceParam", msg);
            }
        });
    }
}

/*
 * Presenter for the main class-list screen. It asks MainModel for classroom data, merges each
 * returned course into the local ClassRoom table, and then tells the view either to refresh the
 * head of its list or to append a page. obtainClassRoom stores the direction flag in mTypeforward,
 * which the shared listener reads later to choose the view callback, so a second call made before
 * the first finishes overwrites it. Local pages are read back newest update first, and group
 * filtering is a LIKE query followed by an exact id check in classroomOpreate. It also handles the
 * double back-press exit and sends the websocket message that ends screen sharing for a course.
 */
package xh.com.trunk.other.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.db.UserDaoFunction;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.WsUtil;
import com.xh.common.widget.ListDataSave;
import com.xh.wslibrary.bean.MessageString;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.greendao.ClassRoomDao;
import com.zalnerex.greendao.UserDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.User;
import xh.com.trunk.bean.eventbus.SearchEvent;
import xh.com.trunk.bean.response.ObtainClassRoomOutput;
import xh.com.trunk.bean.ws.PptSameVision;
import xh.com.trunk.bean.ws.WsBaseContent;
import xh.com.trunk.other.model.IEditClassRoomModel;
import xh.com.trunk.other.model.IMainModel;
import xh.com.trunk.other.model.impl.EditClassRoomModel;
import xh.com.trunk.other.model.impl.MainModel;
import xh.com.trunk.other.presenter.IMainPresenter;
import xh.com.trunk.other.ui.IMainView;
import xh.com.trunk.other.ui.impl.MainActivity;
import xh.com.trunk.tabfour.model.IPersonalModel;
import xh.com.trunk.tabfour.model.impl.PersonalModel;

/**
 * 获取头部课堂信息
 */
public class MainPresenter extends XhBasePresenter<IMainView> implements IMainPresenter {
    private static final String TAG = "Main";
    /**
     * Passed as clazzIds to mean no group filter; any other value is treated as one group id.
     */
    public static final String FILTER_ALL = "0";// 全部id
    /**
     * Page size for local reads; classroomOpreate and the unfiltered getClassRoom query add it to
     * mMuchCount to get their row caps.
     */
    public static final int PAGESIZE = 20;//每页最多20条
    private final MainModel mMainModel;
    private IEditClassRoomModel editClassRoomModel;
    Context context;
    private int newUpdateTime = 0;
    private long mFirstTime;
    private int mMuchCount;

    ListDataSave sp;

    private IPersonalModel personalModel = new PersonalModel();
    private int mBackNum = 0;//点击返回键的次数

    public static final int BACKNUM = 2;//点两次退出程序
    /**
     * Set by obtainClassRoom and read by mOnObtainFinishedListener: 0 means the result refreshes
     * the head of the list, and any other value means it was a load-more request.
     */
    private int mTypeforward;


    public MainPresenter(Context context) {
        this.context = context;
        this.mMainModel = new MainModel();
        editClassRoomModel = new EditClassRoomModel();
        sp = new ListDataSave(context, "zalnerex");
    }

    @Override
    public void obtainClassRoom(boolean refresh, int page, int totalClassroomNum, int typeforward, String clazzIds) {
        mTypeforward = typeforward;
        // The result comes back through the shared mOnObtainFinishedListener, not through a
        // callback made for this call.
        mMainModel.obtainClassRoom(refresh, page, totalClassroomNum, mOnObtainFinishedListener, clazzIds);
    }

    /**
     * Scratch values that insert reuses for each course in turn; they hold the locally kept
     * student ids and PPT path that are carried into the rewritten row.
     */
    private String allStudentId = "";
    private String pptPath = "";

    /**
     * 如果数据已经保存，更新即可
     *
     * @param roomOutputs
     */
    private void insert(final List<ObtainClassRoomOutput.ContentBean> roomOutputs) {
        XHLog.d(TAG, "0063 insert ");
        for (final ObtainClassRoomOutput.ContentBean classListBean : roomOutputs) {
            // 找出已经存在的课程数据，防止在更新的时候将allStudentId更新掉
            ClassRoom unique = DbUtil.getClassRoomService().queryBuilder()
                    .where(ClassRoomDao.Properties.CourseId.eq(classListBean.getCourseId()))
                    .unique();
            // allStudentId is a field, not a local. When no stored row (or no stored list) exists,
            // it is reset to an empty string before being written.
            if (unique != null && unique.getAllStudentId() != null) {
                // A stored PPT path is kept only when both URLs are non-empty and equal, so a
                // changed or removed PPT URL drops the old local path.
                allStudentId = unique.getAllStudentId();
                if (!TextUtils.isEmpty(classListBean.getPptUrl())
                        && !TextUtils.isEmpty(unique.getPptUrl())
                        && classListBean.getPptUrl().equals(unique.getPptUrl())) {
                    pptPath = unique.getPptPath();
                } else {
                    pptPath = "";
                }
            } else {
                // This branch also runs when a stored row exists but its allStudentId is null, so
                // that row's pptPath is dropped too, even if the URL is unchanged.
                allStudentId = "";
                pptPath = "";
            }
            // Rows flagged as deleted on the server are removed locally by course id instead of
            // being written.
            if (classListBean.isDelFlag()) {
                DbUtil.getClassRoomService().deleteByKey(classListBean.getCourseId());
            } else {
                ClassRoom classRoom = new ClassRoom();
                List<Long> groupIdList = classListBean.getGroupIdList();
                List<Long> stdIdList = classListBean.getStdIdList();

                classRoom.setClassDesc(classListBean.getClassDesc());
                classRoom.setCourseId(classListBean.getCourseId());
                classRoom.setClassIdChn(classListBean.getClassIdChn());
                classRoom.setCopyFlag(classListBean.isCopyFlag());
                classRoom.setCreateTime(classListBean.getCreateTime());
                classRoom.setSignStatus(classListBean.getSignStatus());
                classRoom.setStdTotalNum(classListBean.getStdTNum());
                classRoom.setUpdateTime(classListBean.getUpdateTime());
                classRoom.setUserId(classListBean.getUserId());

                String pptUrl = classListBean.getPptUrl();
                if (null == pptUrl) {
                    pptUrl = "";//防止该值在本地数据库中为null
                }
                classRoom.setPptPath(pptPath);
                classRoom.setPptUrl(pptUrl);
                classRoom.setAllStudentId(allStudentId);
                classRoom.setUploadedPptFlag(classListBean.getPup());

                String groupLists = CommonUtil.listInt2String(groupIdList);
                String stdIdLists = CommonUtil.listInt2String(stdIdList);

                classRoom.setGroupIdList(groupLists);
                classRoom.setStdIdList(stdIdLists);
                classRoom.setMicroCourse(classListBean.isMicroCourse());//是否是微课
                // The sync flag is not in the server data, so it is copied from the existing row;
                // a new course keeps the ClassRoom default.
                if (null != unique) {
                    classRoom.setNeedSyncPPT(unique.getNeedSyncPPT());
                }
                // insertOrUpdate overwrites the stored row, which is why allStudentId, pptPath and
                // needSyncPPT were read from it first.
                DbUtil.getClassRoomService().insertOrUpdate(classRoom);

                XHLog.d(TAG, "0063 before extractppt");
                if (!TextUtils.isEmpty(pptUrl)) {
                    XHLog.d(TAG, "0063 before 2 extractppt");
                }
            }
        }
    }

    @Override
    public void doublePressedClickExist() {
        // Two presses count as a double press only if they are at most 1000 ms apart. Example:
        // presses at 0 ms and 600 ms exit, while presses at 0 ms and 1500 ms show the toast twice
        // because the second press resets the count to 1.
        long mIntervalTime = 1000;
        mBackNum++;
        // The first press compares against an mFirstTime of 0, so it always lands here and starts
        // a new count.
        if (Math.abs(System.currentTimeMillis() - mFirstTime) > mIntervalTime) {
            mBackNum = 1;
        }
        mFirstTime = System.currentTimeMillis();
        if (mBackNum == 1 && mView != null) {
            mView.showToast(context.getResources().getString(R.string.return_check_close));
        } else if (mBackNum == BACKNUM) {
            if (mView != null) {
                mView.clickExist();
            }
            System.exit(0);
            System.exit(1);
        }
    }

    /**
     * 获取最新的更新时间
     *
     * @param roomOutputs
     */
    public long getMaxUpdateTime(List<ObtainClassRoomOutput.ContentBean> roomOutputs) {
        // Starts from the update time saved on the teacher's User row (looked up by the id stored
        // under ztktTeacherUserId), or 0 if there is no row, and raises it to the largest
        // updateTime in the response. Example: stored 100 with response times 90 and 150 gives
        // 150, which is written back; a response of only 90 returns 100 and writes nothing.
        UserDaoFunction user = DbUtil.getUserService();
        long max = 0;
        User user_demo = user.queryBuilder()
                .where(UserDao.Properties.IUserId.eq("" + XHSPUtil.getLong("ztktTeacherUserId")))
                .unique();
        if (user_demo != null) {
            max = user_demo.getUpdateTime();
        }
        long mTempNewUpdateTime = max;
        for (ObtainClassRoomOutput.ContentBean classListBean : roomOutputs) {
            if (classListBean.getUpdateTime() > max) {
                max = classListBean.getUpdateTime();
            }
        }// 数据里面最大的跟本地比较
        if (mTempNewUpdateTime < max) {
            // With no User row, the maximum is still returned but is not saved.
            if (user_demo != null) {
                user_demo.setUpdateTime(max);
                user.insertOrUpdate(user_demo);
            }
        }
        return max;
    }

    /**
     * 获取列表中最早的更新时间
     */
    public long getOldestUpdateTime(List<ClassRoom> mClassRooms) {
        // Returns 0 for a null or empty list. The seed is the last item's time even when that item
        // has no course id; after that, only items with a course id can lower it. Example: times
        // 300, 200, 250 give 200.
        long tempTime = 0;
        if (mClassRooms != null && mClassRooms.size() != 0) {
            tempTime = mClassRooms.get(mClassRooms.size() - 1).getUpdateTime();
            for (int i = 0; i < mClassRooms.size(); i++) {
                if (mClassRooms.get(i).getCourseId() != null) {
                    long time = mClassRooms.get(i).getUpdateTime();
                    if (time < tempTime) {
                        tempTime = time;
                    }
                }
            }
            XHLog.d(getClass().getSimpleName(), "当前界面最小更新时间 =  " + tempTime);
        }
        return tempTime;
    }

    private IMainModel.OnObtainFinishedListener mOnObtainFinishedListener = new IMainModel
            .OnObtainFinishedListener() {
        @Override
        public void onSuccess(List<ObtainClassRoomOutput.ContentBean> roomOutputs) {
            // Runs before the view check, so the stored maximum update time advances even when no
            // view is attached.
            getMaxUpdateTime(roomOutputs);// 数据量大的时候，可以放到别处去执行
            if (mView != null) {
                XHLog.d(TAG, "发起网络返回数据条数 roomOutputs.size() = " + roomOutputs.size());
                if (roomOutputs != null && roomOutputs.size() > 0) {
                    // Rows are written to the database before the view is told to refresh or load
                    // more.
                    insert(roomOutputs);
                }
                if (mTypeforward == 0) {
                    mView.getHeadClass();
                } else {
                    mView.loadMore();
                }
                // A SearchEvent with message "search" is posted on the default EventBus after each
                // successful load while a view is attached.
                SearchEvent searchEvent = new SearchEvent();
                searchEvent.setMessage("search");
                EventBus.getDefault().post(searchEvent);
            }
        }

        @Override
        public void onError(String serverType, int stateCode, String resultInfo) {
            if (mView != null) {
                // The view is cast to MainActivity for the dialog, so this presenter must be
                // attached to that activity. The last argument differs by whether the failing
                // server type is KT_SERVICE_ID.
                if (serverType.equals(RequestUrls.KT_SERVICE_ID)) {
                    CommonDialogUtil.showDialogOrToast((MainActivity) mView, "获取课堂列表失败",
                            stateCode, resultInfo, "外部断开连接");
                } else {
                    CommonDialogUtil.showDialogOrToast((MainActivity) mView, "获取课堂列表失败",
                            stateCode, resultInfo, "盒子断开连接");
                }
                // The same head or load-more callback as on success is still made after a failure.
                if (mTypeforward == 0) {
                    mView.getHeadClass();
                } else {
                    mView.loadMore();
                }

            }
        }

        @Override
        public void onComplete() {
            XHLog.d(TAG, "0091 complete");
            if (mView != null) {
                // Completion is reported separately from onSuccess and onError.
                mView.complete();
            }
        }
    };

    /**
     * Recomputed on every getClassRoom call: it becomes true once that method has run more than
     * twice while stuckOnCategory is false.
     */
    boolean cutClassList = false;
    boolean stuckOnCategory = false;

    public boolean isStuckOnCategory() {
        return stuckOnCategory;
    }

    public void setStuckOnCategory(boolean stuckOnCategory) {
        this.stuckOnCategory = stuckOnCategory;
    }

    int getClassRoomCount = 0;

    public List<ClassRoom> getClassRoom(String clazzIds) {
        getClassRoomCount++;
        cutClassList = !stuckOnCategory && getClassRoomCount > 2;
        List<ClassRoom> classRooms = new ArrayList<>();
        // The unfiltered case caps the query at mMuchCount + PAGESIZE rows, newest update first.
        if (FILTER_ALL.equals(clazzIds)) {
            classRooms = DbUtil.getClassRoomService().queryBuilder()
                    .orderDesc(ClassRoomDao.Properties.UpdateTime)
                    .limit(mMuchCount+PAGESIZE).list();
        } else {
            // LIKE on the stored group id text is only a rough prefilter, because a filter id of 1
            // also matches a list containing 12. classroomOpreate therefore does the exact
            // comparison and applies the row cap.
            List<ClassRoom> list = DbUtil.getClassRoomService().queryBuilder()
                    .where(ClassRoomDao.Properties.GroupIdList.like("%" + clazzIds + "%"))
                    .orderDesc(ClassRoomDao.Properties.UpdateTime)
                    .list();
            classRooms = classroomOpreate(list, clazzIds, mMuchCount);
        }
        if (cutClassList) {

        }

        return classRooms;

    }

    public List<ClassRoom> getLoadClassRoomByUpdateTime(long updateTime, int pageNum, String clazzIds) {
        XHLog.e(getClass().getSimpleName(), "查询本地数据库时传入的时间 =   " + updateTime + "当前页码：" + pageNum);
        List<ClassRoom> mLoadClassRoom;
        // A positive updateTime pages backwards from that time. le is inclusive, so rows whose
        // time equals the boundary are returned again on the next page.
        if (updateTime > 0) {
            if (FILTER_ALL.equals(clazzIds)) {
                mLoadClassRoom = DbUtil.getClassRoomService().queryBuilder()
                        .where(ClassRoomDao.Properties.UpdateTime.le(updateTime))
                        .orderDesc(ClassRoomDao.Properties.UpdateTime)
                        .limit(PAGESIZE)
                        .list();
            } else {
                // This filtered query has no limit; the mMuchCount + PAGESIZE cap is applied after
                // exact matching, whereas the unfiltered branch caps at PAGESIZE alone.
                List<ClassRoom> list = DbUtil.getClassRoomService().queryBuilder()
                        .where(ClassRoomDao.Properties.UpdateTime.le(updateTime),
                                ClassRoomDao.Properties.GroupIdList.like("%" + clazzIds + "%"))
                        .orderDesc(ClassRoomDao.Properties.UpdateTime)
                        .list();
                mLoadClassRoom = classroomOpreate(list, clazzIds, mMuchCount);
            }
        } else {
            // Zero or a negative updateTime means there is no boundary, so the newest rows are
            // returned.
            if (FILTER_ALL.equals(clazzIds)) {
                mLoadClassRoom = DbUtil.getClassRoomService().queryBuilder()
                        .orderDesc(ClassRoomDao.Properties.UpdateTime)
                        .limit(PAGESIZE)
                        .list();
            } else {
                List<ClassRoom> queryBuilder = DbUtil.getClassRoomService().queryBuilder()
                        .where(ClassRoomDao.Properties.GroupIdList.like("%" + clazzIds + "%"))
                        .orderDesc(ClassRoomDao.Properties.UpdateTime).list();
                mLoadClassRoom = classroomOpreate(queryBuilder, clazzIds, mMuchCount);
            }

        }
        XHLog.e(getClass().getSimpleName(), "从本地数据库获取数据条数 =  " + mLoadClassRoom.size());
        if (cutClassList) {

        }
        return mLoadClassRoom;
    }

    /**
     * 断开所有同屏
     */
    public void closeSameVision(String classId) {
        // The course id goes into both the message tags and the payload.
        List<String> tags = new ArrayList<>();
        tags.add(classId);
        MessageString messageString = new MessageString();
        messageString.setTags(tags);
        Gson gson = new Gson();
        PptSameVision pptSameVision = new PptSameVision();
        pptSameVision.setCourseId(classId);
        pptSameVision.setSameVision(0);
        WsBaseContent wsBaseContent = new WsBaseContent();
        wsBaseContent.setMsgType("300021");
        // The payload is serialized to a JSON string first and embedded as a string field in the
        // envelope, which is then serialized again.
        wsBaseContent.setPayload(gson.toJson(pptSameVision));
        messageString.setMsg(gson.toJson(wsBaseContent));
        // The same message is sent twice, once for each value of the boolean target flag.
        WsUtil.getInstance().sendMessMsg(messageString, false);//同屏容器
        WsUtil.getInstance().sendMessMsg(messageString, true);//课堂容器
        XHLog.d(TAG, "main关闭同屏");
        // Clears the stored course id, which is the value closeOldSame reads.
        CommonUtil.clearCourseId();
    }

    public void closeOldSame() {
        // Reads the course id kept from an earlier screen share and, if there is one, closes that
        // share 50 ms later on the main handler instead of immediately.
        String courseId = CommonUtil.getCourseId();
        XHLog.d(TAG, "之前保存的courseId：" + courseId);
        if (!TextUtils.isEmpty(courseId)) {
            XhApplication.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeSameVision(courseId);
                }
            }, 50);

        }
    }

    /**
     * Keeps rooms whose group id list, split by CommonUtil.string2List, contains clazzId as an
     * exact entry, in input order, then trims the result to offset + PAGESIZE. A room is added
     * once per matching entry, so a list that names the same group twice yields the room twice.
     * The trimmed result is a subList view of the working list.
     */
    public List<ClassRoom> classroomOpreate(List<ClassRoom> clasList, String clazzId, int offset) {
        List<ClassRoom> classRooms = new ArrayList<>();
        for (int i = 0; i < clasList.size(); i++) {
            ClassRoom classRoom = clasList.get(i);
            List<String> groupList = CommonUtil.string2List(classRoom.getGroupIdList());
            for (int j = 0; j < groupList.size(); j++) {
                if (clazzId.equals(groupList.get(j))) {
                    classRooms.add(classRoom);
                }
            }
        }
        if (classRooms.size() > offset+PAGESIZE) {
            classRooms = classRooms.subList(0, offset+PAGESIZE);
        }
        return classRooms;
    }


}

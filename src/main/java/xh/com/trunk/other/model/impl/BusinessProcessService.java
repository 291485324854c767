/*
 * Runs on the IntentService worker thread and syncs class data from the server into the local
 * database in two linked fetches made through EditClassRoomModel. The group fetch yields the
 * groups and the union of their member ids. The ids start the student fetch, and the groups become
 * StuGroup rows whose member ids are joined with commas; these are saved and a FilterRefreshEvent
 * is posted. Student rows are written in a greenDAO async transaction queued on a single-thread
 * executor. Failures, an empty result, an exception or a completed insert are each reported by
 * posting an UpdateDataEvent with a false flag.
 */
package xh.com.trunk.other.model.impl;

import android.app.IntentService;
import android.content.Intent;

import com.xh.common.db.DbCore;
import com.xh.common.db.DbUtil;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

import xh.com.trunk.bean.GroupStus;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.eventbus.FilterRefreshEvent;
import xh.com.trunk.bean.eventbus.UpdateDataEvent;
import xh.com.trunk.other.model.IEditClassRoomModel;
import xh.com.trunk.other.presenter.IGetStudentListener;

/**
 * An {@link IntentService} that loads class groups and students from the server
 * and stores them in the local database.
 */
public class BusinessProcessService extends IntentService {

    public static final String TAG = "ZHAOHAO";
    /**
     * Shared by both fetch steps; getStudent casts it back to EditClassRoomModel to reach
     * getInsertStudents, so it must stay that concrete type.
     */
    IEditClassRoomModel editClassRoomModel = new EditClassRoomModel();
    /**
     * One thread runs every doHandel batch, so student writes from successive syncs are queued and
     * run one after another.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Android builds services through the public no-argument constructor, which gives the worker
     * thread an empty name.
     */
    public BusinessProcessService() {
        super("");
    }

    /**
     * Creates an IntentService.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public BusinessProcessService(String name) {
        super(name);

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        XHLog.d(TAG, "开启服务,获取数据");
        connInit();
    }


    public void connInit() {

        // The listener receives the group list plus a set of every member id; the ids drive the
        // second fetch before the groups are saved.
        editClassRoomModel.getStudentList(new IEditClassRoomModel.OnGetStudentListListener() {

            @Override
            public void onGetListSuccess(List<xh.com.trunk.bean.GroupStus> stuGroups, final HashSet<Integer> stdBean) {


                // The student fetch is started before the group rows below are written, so the two
                // stores proceed independently.
                if (stdBean != null) {
                    getStudent(stdBean);
                }

                if (stuGroups != null) {
                    final List<StuGroup> stuGroupList = new ArrayList<>();
                    for (GroupStus group :
                            stuGroups) {
                        StuGroup stuGroup = new StuGroup();
                        List<Integer> stdIdList = group.getMembers();

                        // The class id is used both as the row key and as groupId, so the same
                        // server group maps to the same row on every sync.
                        stuGroup.setId((long) group.getClazzId());
                        stuGroup.setCreateTime(group.getCreateAt());
                        stuGroup.setGroupDesc(group.getClazzName());
                        stuGroup.setGroupId(group.getClazzId());
                        // The member count is stored as text; a null member list gives "0" and a
                        // list of three ids gives "3".
                        stuGroup.setGroupStdNum(stdIdList == null ? "0" : "" + stdIdList.size());
                        stuGroup.setAdmin(group.isAdmin());
                        stuGroup.setSubjectCode(group.getSubjectCode());
                        StringBuilder stringBuilder = new StringBuilder();

                        // Members [3, 7, 12] become "3,7,12"; a null or empty list leaves the
                        // stored string as "".
                        if (stdIdList != null && stdIdList.size() > 0) {//组存在
                            for (int i = 0; i < stdIdList.size(); i++) {
                                if (i != 0)
                                    stringBuilder.append(",");
                                stringBuilder.append("" + String.valueOf(stdIdList.get(i)));
                            }
                        }
                        stuGroup.setStdIdList(stringBuilder.toString());

                        stuGroupList.add(stuGroup);
                    }
                    // A failed save is only printed, and the refresh event below is still posted.
                    try {
                        DbUtil.getStuGroupService().insertOrUpdate(stuGroupList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new FilterRefreshEvent(0, false, false));
                }

            }

            // The class-list path is not used by this service, so nothing is done here.
            @Override
            public void onGetClassSuccess(List<StuGroup> groupList) {

            }

            @Override
            public void onGetListError(int errorCode, String msg) {
                // A group-fetch failure is passed to the UI as an UpdateDataEvent carrying the
                // server message.
                EventBus.getDefault().post(new UpdateDataEvent(false, msg));
            }

        });

    }


    public void getStudent(HashSet<Integer> stdBean) {

        editClassRoomModel.getStudents(stdBean, new IGetStudentListener() {
            @Override
            public void success(String msg) {
               // Only logs; the UI is told the student sync ended from doHandel, not from here.
               XHLog.d(TAG,"success............");
            }

            @Override
            public void failed(int errorCode, String errorStr) {
                EventBus.getDefault().post(new UpdateDataEvent(false, errorStr));

            }

            @Override
            public void doHandel(HashSet<Integer> stdBean, final List<StuList> studentInfos) {

                // Moves the database work off the callback thread onto the service's single
                // executor thread.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // getStudents passes null here when no group has members, so this
                            // branch also covers that case and still posts the finishing event.
                            if (studentInfos != null && studentInfos.size() > 0) {
                                AsyncSession asyncSession = DbCore.getDaoSession().startAsyncSession();
                                // The listener runs on the main thread and posts the event only
                                // once the operation reports completion.
                                asyncSession.setListenerMainThread(new AsyncOperationListener() {
                                    @Override
                                    public void onAsyncOperationCompleted(AsyncOperation operation) {
                                        if (operation.isCompleted()) {
                                            XHLog.d("loadinsert", "dohandel_postfalse1");
                                            EventBus.getDefault().post(new UpdateDataEvent(false));
                                        }

                                    }
                                });
                                // getInsertStudents makes fresh rows keyed by user id, so
                                // insertOrReplaceInTx overwrites existing students with the same
                                // id in one transaction.
                                asyncSession.insertOrReplaceInTx(StuList.class, ((EditClassRoomModel) editClassRoomModel).getInsertStudents(studentInfos));
                              XHLog.d(TAG, "send");
                            } else {
                                //数据人数为0
                              XHLog.d(TAG, "send null");
                                EventBus.getDefault().post(new UpdateDataEvent(false));
                            }

                        } catch (Exception e) {
                           // Any exception still posts the event, so a waiting UI receives an end
                           // signal either way.
                           XHLog.d(TAG, "exception");
                            EventBus.getDefault().post(new UpdateDataEvent(false));
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}

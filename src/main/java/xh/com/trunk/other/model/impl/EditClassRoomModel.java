/*
 * Client model for courses, groups and students: it calls the server through HttpBaseReq and keeps
 * the greenDAO tables in step. getStudentList fetches groups, rescales their creation times,
 * appends a personal group and gathers all member ids. getStudents then fetches those students and
 * hands them to the caller's doHandel, which stores them using getInsertStudents. foundClassRoom
 * creates a course or edits one, and addOrRemoveGroupStuReq changes group membership and copies
 * the server's member list into the local group row. The outputs and classRoom fields carry state
 * from a request to its callback.
 */
package xh.com.trunk.other.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.db.StuListDaoFunction;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.CommonUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.greendao.ClassRoomDao;
import com.zalnerex.greendao.StuGroupDao;
import com.zalnerex.greendao.UserDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import xh.com.trunk.bean.AreaGroupBean;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.GroupStus;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.User;
import xh.com.trunk.bean.request.AddOrRemoveGroupStuReqBean;
import xh.com.trunk.bean.request.CreateCourseReqBean;
import xh.com.trunk.bean.request.GetGroupReqBean;
import xh.com.trunk.bean.request.StudentListBean;
import xh.com.trunk.bean.response.GetObjectOutput;
import xh.com.trunk.bean.response.GroupChangeOutput;
import xh.com.trunk.other.model.IEditClassRoomModel;
import xh.com.trunk.other.presenter.IGetStudentListener;
import xh.com.trunk.other.ui.impl.ClassFragment;

public class EditClassRoomModel implements IEditClassRoomModel {
    private static final String TAG = "ClassRom";
    /**
     * Buffer for getObjectReq results: success adds the response, delivers each buffered item and
     * then clears the list, so a call normally delivers only its own result.
     */
    private List<GetObjectOutput> outputs = new ArrayList<>();
    /**
     * Holds the course row loaded on the edit path so the PUT success callback can save it; a
     * second edit started before that callback replaces it.
     */
    private ClassRoom classRoom;

    /**
     * Unlike ClassModel, this copies every stored group, the personal group included, still
     * ordered newest first.
     */
    @Override
    public void getClassList(OnGetStudentListListener listListener) {
        List<StuGroup> list = DbUtil.getStuGroupService().queryBuilder().orderDesc(StuGroupDao.Properties.CreateTime).list();
        List<StuGroup> classes=new ArrayList<>();
        for (StuGroup stuGroup : list) {
                classes.add(stuGroup);
        }
        listListener.onGetClassSuccess(classes);
    }

    @Override
    public void getObjectReq(String courseId, final OnGetObjectListener onGetObjectListener) {

        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(courseId), HttpRequest.RequestMethod.GET,
                RequestUrls.courseManageGetJoinMsg(courseId), null, new AbstractHttpCodeCallback<GetObjectOutput>() {
                    @Override
                    public void success(GetObjectOutput getObjectOutput) {

                        // A null response is not buffered, so the listener gets no call at all in
                        // that case.
                        if (getObjectOutput != null)
                            outputs.add(getObjectOutput);
                        for (GetObjectOutput output : outputs) {
                            onGetObjectListener.onSuccess(output);
                        }
                        outputs.clear();


                    }

                    @Override
                    public void failed(int errorCode, String errorStr) {
                        // Both failure kinds report the same user-facing message with the server's
                        // code and text.
                        onGetObjectListener.onError("获取课堂组和学生信息失败", errorCode, errorStr);
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {

                        onGetObjectListener.onError("获取课堂组和学生信息失败", errorCode, errorStr);
                    }
                });

    }

    /**
     * Does nothing unless a user is signed in. A non-empty mClassid edits that course with a PUT;
     * otherwise a new course is created with a POST.
     */
    @Override
    public void foundClassRoom(Context context, String className, List<CreateCourseReqBean.GroupIdListBean> groupIdList, List<Long> stdIdList, int signStatus, String mClassid,
                               final OnFoundFinishedListener onFoundFinishedListener, String pptUrl, boolean syncState, String subject) {
        CreateCourseReqBean createCourseReqBean = new CreateCourseReqBean();
        createCourseReqBean.setClassDesc(className);

        if (XhApplication.getXHApplication().getSignedInUserId() != null) {
            // The teacher name comes from shared preferences and falls back to "" when it is
            // missing.
            createCourseReqBean.setTchName(TextUtils.isEmpty(XHSPUtil.getString("ztktTeacherUserName"))?"":XHSPUtil.getString("ztktTeacherUserName"));
            createCourseReqBean.setStdIdList(stdIdList);
            List<CreateCourseReqBean.GroupIdListBean> strGroupIdList = new ArrayList<>();
            // Each group's members are refilled from its local row, so "3,7,12" becomes [3, 7,
            // 12]; groups with no local row keep the members passed in. The caller's group objects
            // are changed in place.
            for (int i = 0; i < groupIdList.size(); i++) {
                StuGroup stuGroup = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(groupIdList.get(i).getClazzId())).unique();
                if (stuGroup != null) {
                    groupIdList.get(i).setMembers(CommonUtil.string2ListLong(stuGroup.getStdIdList()));
                }
            }
            createCourseReqBean.setGroupIdList(groupIdList);
            createCourseReqBean.setSignStatus(signStatus);
            createCourseReqBean.setNeedSyncPPT(syncState);
            createCourseReqBean.setSubject(subject);
            if (!TextUtils.isEmpty(pptUrl)) {
                createCourseReqBean.setPptUrl(pptUrl);
            }

            if (!TextUtils.isEmpty(mClassid)) {
                classRoom = DbUtil.getClassRoomService().queryBuilder()
                        .where(ClassRoomDao.Properties.CourseId.eq(mClassid)).unique();
                // The local course is updated in memory first and written to the database only
                // after the server accepts the PUT.
                if (classRoom != null) {

                    classRoom.setClassDesc(className);
                    classRoom.setStdIdList(CommonUtil.listInt2String(stdIdList));
                    classRoom.setGroupIdList(CommonUtil.listGroupIdString(groupIdList));
                    classRoom.setSignStatus(signStatus);
                    classRoom.setNeedSyncPPT(syncState);
                    if (!TextUtils.isEmpty(pptUrl)) {
                        classRoom.setPptUrl(pptUrl);
                    }

                } else {
                    // When no local row exists for this course id, no request is sent and the
                    // listener is never called.
                    return;
                }
                HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(mClassid), HttpRequest.RequestMethod.PUT,
                        RequestUrls.courseManage(mClassid), createCourseReqBean, new AbstractHttpCodeCallback<Object>() {
                            @Override
                            public void success(Object o) {
                                XHLog.d(TAG, "修改课堂成功");
                                // The server's response is turned into a string and used as the
                                // course id given to the listener.
                                String classRoomId = o.toString();
                                DbUtil.getClassRoomService().insertOrUpdate(classRoom);
                                onFoundFinishedListener.onSuccess(classRoomId, "AlterSuccess");
                            }

                            @Override
                            public void convertFailed(int errorCode, String errorStr) {
                                XHLog.d(TAG, "修改课堂失败");
                                onFoundFinishedListener.onError("修改课堂失败", errorCode, errorStr);
                            }
                        });
            } else {
                // Creating stores nothing locally; "Success" versus "AlterSuccess" tells the
                // listener whether a course was created or edited.
                HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID), HttpRequest.RequestMethod.POST, RequestUrls.courseManage(),
                        createCourseReqBean, new AbstractHttpCodeCallback<Object>() {
                            @Override
                            public void success(Object o) {
                                XHLog.d(TAG, "创建课堂成功");
                                String classRoomId = o.toString();

                                onFoundFinishedListener.onSuccess(classRoomId, "Success");
                            }

                            @Override
                            public void convertFailed(int errorCode, String errorStr) {
                                XHLog.d(TAG, "创建课堂失败");
                                onFoundFinishedListener.onError("创建课堂失败", errorCode, errorStr);
                            }
                        });
            }
        }
    }

    @Override
    public void getStudentList(final OnGetStudentListListener listListener) {

        GetGroupReqBean getGroupReqBean = new GetGroupReqBean();
        // The school id is parsed from a string, so a non-numeric value throws before any request
        // is sent.
        getGroupReqBean.setSchoolId(Integer.parseInt(XhApplication.getXHApplication().getSchoolId()));

        HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.GET, RequestUrls.getGroup(), getGroupReqBean, new AbstractHttpCodeCallback<List<GroupStus>>() {
                    @Override
                    public void success(List<GroupStus> groupStusList) {
                        // A null list gives a toast, a log entry and an error with code 0 instead
                        // of success.
                        if (groupStusList == null) {
                            ToastUtil.showShort(XhApplication.getXHApplication(), "获取服务器学生列表为空");
                            XHLog.e(TAG, "获取服务器学生列表为空");
                            listListener.onGetListError(0, "获取服务器学生列表为空");

                        } else {
                            //添加个人课堂组
                            GroupStus personalGroupStus = new GroupStus();
                            personalGroupStus.setAdmin(true);
                            // The personal group takes the reserved id, is marked admin, and gets
                            // as members the union of all groups where the user is admin.
                            personalGroupStus.setClazzId(ClassFragment.PERSONAL_GROUP_ID);
                            personalGroupStus.setClazzName("个人");
                            HashSet<Integer> personalGroupSet = new HashSet<>();
                            List<Integer> personalGroupList = new ArrayList<>();
                            for (int i = 0; i < groupStusList.size(); i++) {
                                long time = groupStusList.get(i).getCreateAt();
                                GroupStus groupStus = groupStusList.get(i);

                                // createAt is divided by 1000 in place; for example 1500000000000
                                // becomes 1500000000, and this reduced value is what
                                // BusinessProcessService stores.
                                groupStusList.get(i).setCreateAt(time / 1000);

                                // The set removes repeats: admin groups with members [1, 2] and
                                // [2, 3] give personal members {1, 2, 3}, in HashSet iteration
                                // order.
                                if (groupStusList.get(i).isAdmin() && groupStus.getMembers() != null) {
                                    for (int j = 0; j < groupStus.getMembers().size(); j++) {
                                        personalGroupSet.add(groupStus.getMembers().get(j));
                                    }
                                }

                            }
                            for (Integer stdId :
                                    personalGroupSet) {
                                personalGroupList.add(stdId);
                            }
                            personalGroupStus.setMembers(personalGroupList);
                            // Appended after the loop, so the personal group is neither rescaled
                            // nor scanned for its own members.
                            groupStusList.add(personalGroupStus);

                            // Union of the members of every group; the personal group only repeats
                            // admin members, so it adds no new ids.
                            HashSet<Integer> idSet = new HashSet<>();
                            for (int i = 0; i < groupStusList.size(); i++) {
                                List<Integer> stuIds = groupStusList.get(i).getMembers();
                                if (stuIds != null && stuIds.size() > 0) {
                                    for (int j = 0; j < stuIds.size(); j++) {
                                        idSet.add(stuIds.get(j));
                                    }
                                }
                            }

                            listListener.onGetListSuccess(groupStusList, idSet);
                        }
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        XHLog.d(TAG, "001 fail");
                        listListener.onGetListError(errorCode, errorStr);
                    }
                });


    }


    /**
     * 获取学生信息
     */
    @Override
    public void getStudents(HashSet<Integer> stdBean, final IGetStudentListener callBack) {

        StringBuilder stringBuilder = new StringBuilder();

        // Joins the ids with commas, for example {5, 9} gives "5,9", with order taken from the
        // HashSet.
        int i = 0;
        for (Integer strID :
                stdBean) {
            if (stdBean != null && stdBean.size() > 0) {
                if (i != 0)
                    stringBuilder.append(",");
                stringBuilder.append("" + strID);
            }
            i++;
        }

        String strIDs = stringBuilder.toString();
        // An empty id set sends no request; doHandel gets null first and then success("0").
        if (strIDs.length() <= 0) {//没有学员的组不会去请求学员信息
            callBack.doHandel(stdBean, null);
            callBack.success("0");
        } else {

            StudentListBean studentListBean = new StudentListBean();
            studentListBean.setUserIds(strIDs);


            HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID), HttpRequest.RequestMethod.POST,
                    RequestUrls.getGroupStudentInfo(), studentListBean, new AbstractHttpCodeCallback<List<StuList>>() {
                        @Override
                        public void success(List<StuList> studentInfos) {
                            //存储学生信息
                            if (studentInfos == null) {
                                XHLog.e(TAG, "获取服务器学生信息为空");
                                callBack.failed(0, "获取服务器学生信息为空");
                                return;
                            }

                            // The teacher's User row is found by the id in preferences, and its
                            // school name is copied onto every student.
                            User user = DbUtil.getUserService().queryBuilder()
                                    .where(UserDao.Properties.IUserId.eq("" + XHSPUtil.getLong("ztktTeacherUserId"))).unique();
                            for (int i = 0; i < studentInfos.size(); i++) {
                                studentInfos.get(i).setSSchoolName(user.getSSchoolName());
                            }
                            // doHandel runs before success, so persistence is queued before the
                            // success callback is logged.
                            callBack.doHandel(stdBean, studentInfos);
                            callBack.success(null);
                            XHLog.e("学生信息获取成功", studentInfos.size() + "");
                        }

                        @Override
                        public void convertFailed(int errorCode, String errorStr) {
                            callBack.failed(errorCode, errorStr);
                            XHLog.e("学生信息获取失败", errorStr);
                        }

                    });
        }
    }

    /**
     * Builds new StuList rows whose key and stdId are both parsed from iUserId: "1024" gives id
     * 1024L and stdId 1024. A non-numeric id throws. Only the fields set below are carried over.
     */
    public List<StuList> getInsertStudents(List<StuList> studentInfos) {
        List<StuList> tempStoreList = new ArrayList<StuList>();
        for (int i = 0; i < studentInfos.size(); i++) {
            StuList studentInfo = studentInfos.get(i);
            StuList stuList = new StuList();
            stuList.setStdId(Integer.parseInt(studentInfo.getIUserId()));
            stuList.setId(Long.parseLong(studentInfo.getIUserId()));
            stuList.setIUserId(studentInfo.getIUserId());
            stuList.setSUserSex(studentInfo.getSUserSex());
            stuList.setISchoolId(studentInfo.getISchoolId());
            stuList.setSGrade(studentInfo.getSGrade());
            stuList.setSSchoolName(studentInfo.getSSchoolName());
            stuList.setSUserName(studentInfo.getSUserName());
            tempStoreList.add(stuList);
        }
        return tempStoreList;
    }

    @Override
    public void addOrRemoveGroupStuReq(int groupId, List<AreaGroupBean> addGroup, List<AreaGroupBean> deleteGroup, final OnAddOrRemListListener onAddOrRemListListener) {

        AddOrRemoveGroupStuReqBean addOrRemoveGroupStuReqBean = new AddOrRemoveGroupStuReqBean();

        List<AddOrRemoveGroupStuReqBean.AddStuListBean> addStuList = new ArrayList<>();
        List<AddOrRemoveGroupStuReqBean.DeleteStuListBean> delStuList = new ArrayList<>();

        // Names for both the added and the removed students come from the local student table, and
        // both lists go in one PATCH.
        StuListDaoFunction stuListDaoFunction = DbUtil.getStuListService();
        for (AreaGroupBean areaGroupBean : addGroup) {
            AddOrRemoveGroupStuReqBean.AddStuListBean addStuListBean = new AddOrRemoveGroupStuReqBean.AddStuListBean();
            addStuListBean.setUserId(areaGroupBean.getStdId());
            addStuListBean.setUserName(stuListDaoFunction.getStudent(areaGroupBean.getStdId()).getSUserName());
            addStuList.add(addStuListBean);
        }

        for (AreaGroupBean areaGroupBean : deleteGroup) {
            AddOrRemoveGroupStuReqBean.DeleteStuListBean deleteStuListBean = new AddOrRemoveGroupStuReqBean.DeleteStuListBean();
            deleteStuListBean.setUserId(areaGroupBean.getStdId());
            deleteStuListBean.setUserName(stuListDaoFunction.getStudent(areaGroupBean.getStdId()).getSUserName());
            delStuList.add(deleteStuListBean);
        }

        addOrRemoveGroupStuReqBean.setAddStuList(addStuList);
        addOrRemoveGroupStuReqBean.setDeleteStuList(delStuList);


        HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID), HttpRequest.RequestMethod.PATCH,
                RequestUrls.addOrDelGroupMembers(groupId), addOrRemoveGroupStuReqBean, new AbstractHttpCodeCallback<GroupChangeOutput>() {
                    @Override
                    public void success(GroupChangeOutput groupChangeOutput) {
                        // The server's returned member list is written to the local group before
                        // the listener is told of success.
                        dbAddOrDel(groupChangeOutput);
                        onAddOrRemListListener.onSuccess();
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        onAddOrRemListListener.onError("添加失败", errorCode, errorStr);
                    }
                });

    }

    /**
     * Finds the local group by clazzId and replaces only its stdIdList: members [4, 8] give "4,8",
     * and null members store null instead of "". groupStdNum is left unchanged.
     */
    private void dbAddOrDel(GroupChangeOutput stuGroupBean) {

        StuGroup group = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(stuGroupBean.getClazzId())).unique();
        StringBuilder sb = new StringBuilder();
        List<Integer> stdIdList = stuGroupBean.getMembers();
        if (stdIdList != null) {
            for (int i = 0; i < stdIdList.size(); i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(stdIdList.get(i));
            }
            group.setStdIdList(sb.toString());
            DbUtil.getStuGroupService().update(group);
        } else {
            group.setStdIdList(null);
            DbUtil.getStuGroupService().update(group);
        }
    }
}

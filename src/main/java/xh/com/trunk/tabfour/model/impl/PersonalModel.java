/*
 * Fetches and updates the signed-in user's profile and student records through HTTP requests to
 * the KT service, and mirrors the results into the local database. Each request goes through
 * HttpBaseReq.baseHttpRequest. The nickname calls store the nickname in the nickname table before
 * notifying the caller. getPersonals stamps the teacher's school name on the students and saves
 * them through insertStudents before passing them on, so a caller that reads the database in its
 * callback finds the rows.
 */
package xh.com.trunk.tabfour.model.impl;

import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.greendao.StuListDao;
import com.zalnerex.greendao.UserDao;

import java.util.List;

import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.User;
import xh.com.trunk.bean.UserNickName;
import xh.com.trunk.bean.request.SetNickNameBean;
import xh.com.trunk.bean.request.StudentListBean;
import xh.com.trunk.bean.response.NickInfo;
import xh.com.trunk.bean.response.PersonalInfo;
import xh.com.trunk.tabfour.model.IPersonalModel;

public class PersonalModel implements IPersonalModel {


    @Override
    public void getPersonalInfo(final XHRequestCallBack.HttpCallBack<PersonalInfo> callBack) {
        // Passes the caller's callback straight through, so nothing about personal info is stored
        // locally.
        HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID), HttpRequest.RequestMethod.GET, RequestUrls.getUseinfo(), null, callBack);

    }

    @Override
    public void setNickNameInfo(final String nickName, final int userId, String classId, final OnSetNickNameListener listener) {
        SetNickNameBean bean = new SetNickNameBean();
        bean.setNickName(nickName);
        // The school id held by the application must be numeric, or Long.parseLong throws before
        // any request is sent.
        bean.setSchoolId(Long.parseLong(XhApplication.getXHApplication().getSchoolId()));
        HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID), HttpRequest.RequestMethod.PUT,
                RequestUrls.changeNickname(), bean, new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object o) {
                        // The nickname is stored under userId as a string only after the server
                        // accepts the change, and then the listener gets the new name.
                        UserNickName userNickName = new UserNickName(String.valueOf(userId), nickName);
                        DbUtil.getNickNameDaoFunction().insertOrUpdate(userNickName);
                        listener.onSetNickNameSuccess(nickName);
                    }

                    @Override
                    public void convertFailed(int code, String msg) {
                        // Failures carry a fixed title meaning the nickname change failed, plus
                        // the server's code and message.
                        listener.onSetNickNameFailed("修改昵称失败", code, msg);
                    }
                });

    }

    @Override
    public void getNikeName(final XHRequestCallBack.HttpCallBack<NickInfo> callBack) {
        HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID), HttpRequest.RequestMethod.GET, RequestUrls.getNickname(), null,
                new AbstractHttpCodeCallback<NickInfo>() {
                    @Override
                    public void success(NickInfo nickInfo) {
                        // Stores the nickname under the signed-in user id before forwarding it, so
                        // the local table matches what the caller receives.
                        UserNickName userNickName = new UserNickName(XhApplication.getXHApplication().getSignedInUserId(), nickInfo.getNickName());
                        DbUtil.getNickNameDaoFunction().insertOrUpdate(userNickName);
                        callBack.success(nickInfo);
                    }
                    @Override
                    public void convertFailed(int i, String s) {
                        callBack.failed(i, s);
                    }
                });
    }

    @Override
    public void getPersonals(String stuIdList, final int getFlag,final XHRequestCallBack.HttpCallBack<List<StuList>> callBack) {
        // An empty id string sends no request and invokes no callback, so callers get no reply at
        // all.
        if (stuIdList.length() > 0) {
            StudentListBean studentListBean = new StudentListBean();
            studentListBean.setUserIds(stuIdList);
            HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID), HttpRequest.RequestMethod.POST, RequestUrls.getGroupStudentInfo(),
                    studentListBean, new AbstractHttpCodeCallback<List<StuList>>() {
                        @Override
                        public void success(List<StuList> studentInfos) {
                            // A null or empty list calls neither success nor failed, so the caller
                            // gets no reply.
                            if (studentInfos != null && studentInfos.size() > 0) {
                                // Looks up the teacher by the id saved under ztktTeacherUserId,
                                // compared as a string; that row must exist, because its school
                                // name is copied onto every student.
                                User user = DbUtil.getUserService().queryBuilder().where(UserDao.Properties.IUserId.eq("" + XHSPUtil.getLong("ztktTeacherUserId"))).unique();
                                for (int i = 0; i < studentInfos.size(); i++) {
                                    studentInfos.get(i).setSSchoolName(user.getSSchoolName());
                                }

                                // Saving comes before success, so database readers in the callback
                                // see these students.
                                insertStudents(studentInfos,getFlag);
                                callBack.success(studentInfos);
                                XHLog.e("学生信息获取成功", studentInfos.size() + "");
                            }
                        }

                        @Override
                        public void convertFailed(int code, String msg) {
                            callBack.failed(code,msg);
                            XHLog.e("学生信息获取失败", msg);
                        }
                    });
        }
    }

    /**
     * Flag 1 inserts only students with no row whose Id equals their IUserId and leaves existing
     * rows untouched; any other flag writes every student, over any row already stored.
     */
    private void insertStudents(List<StuList> studentInfos,int flag) {
        if (flag==1) {
            for (int i = 0; i < studentInfos.size(); i++) {
                StuList stuList = studentInfos.get(i);
                StuList unique = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(stuList.getIUserId())).unique();
                if (unique == null) {
                    StuList stu = new StuList();
                    // IUserId must be a numeric string within int range, since it becomes stdId
                    // through Integer.parseInt and the row Id through Long.parseLong. Example:
                    // "1024" gives stdId 1024 and Id 1024.
                    stu.setStdId(Integer.parseInt(stuList.getIUserId()));
                    stu.setId(Long.parseLong(stuList.getIUserId()));
                    stu.setIUserId(stuList.getIUserId());
                    stu.setSUserSex(stuList.getSUserSex());
                    stu.setISchoolId(stuList.getISchoolId());
                    stu.setSGrade(stuList.getSGrade());
                    stu.setSSchoolName(stuList.getSSchoolName());
                    stu.setSUserName(stuList.getSUserName());
                    DbUtil.getStuListService().insertOrUpdate(stu);
                }
            }
        } else {
            for (int i = 0; i < studentInfos.size(); i++) {
                StuList stuList = studentInfos.get(i);
                // A fresh StuList copies only these fields, so no other field of the response is
                // stored.
                StuList stu = new StuList();
                StuList list = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(stuList.getIUserId())).unique();
                stu.setStdId(Integer.parseInt(stuList.getIUserId()));
                stu.setId(Long.parseLong(stuList.getIUserId()));
                stu.setIUserId(stuList.getIUserId());
                stu.setSUserSex(stuList.getSUserSex());
                stu.setISchoolId(stuList.getISchoolId());
                stu.setSGrade(stuList.getSGrade());
                stu.setSSchoolName(stuList.getSSchoolName());
                stu.setSUserName(stuList.getSUserName());
                DbUtil.getStuListService().insertOrUpdate(stu);
            }
        }
    }
}

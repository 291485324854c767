/*
 * Backs the class detail screen with two paths. deleteStudent sends a DELETE for one member and
 * waits for the server to agree. It then removes that id from the locally stored group, lowers its
 * count, and hands the saved group to the listener. getLocalData reads the group's comma-separated
 * id list, looks up each student in the local database, and answers synchronously. The removal is
 * done by MyStudentModel.convertId, which shares the same id format.
 */
package xh.com.trunk.tabone.model.impl;

import android.text.TextUtils;

import com.xh.common.db.DbUtil;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.networkclient.HttpRequest;
import com.zalnerex.greendao.StuGroupDao;
import com.zalnerex.greendao.StuListDao;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.request.DeleteStudentReqBean;
import xh.com.trunk.tabone.model.IClassInfoModel;

/**
 * 班级详情model
 */

public class ClassInfoModel implements IClassInfoModel {
    public static final String COMMA = ",";

    /**
     * Reused by every getStudents call and handed out as the result, so a later call clears and
     * refills the list an earlier caller still holds.
     */
    private List<StuList> stus = new ArrayList<>();

    @Override
    public void deleteStudent(final OnDeletelistener listener, final StuGroup stuGroup, final StuList stu) {
        DeleteStudentReqBean deleteBean = new DeleteStudentReqBean();

        // A null student fails at once with code 0 and no request is sent; stuGroup must be
        // non-null because its id builds the URL.
        if (stu == null) {
            listener.deleteError("删除失败", 0, "未添加可删除的数据");
        } else {
            // The id is sent as its decimal string, e.g. 34 as "34".
            deleteBean.setMemberIds(stu.getStdId() + "");

            HttpBaseReq.baseHttpRequest(
                    RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                    HttpRequest.RequestMethod.DELETE,
                    RequestUrls.addOrDelGroupMembers(stuGroup.getGroupId()),
                    deleteBean,
                    new AbstractHttpCodeCallback<Object>() {
                        @Override
                        public void success(Object object) {
                            //TODO 拆分成2个方法？
                            StuList unique = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(stu.getStdId())).unique();
                            DbUtil.getStuListService().insertOrUpdate(unique);

                            StuGroup group = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(stuGroup.getGroupId())).unique();
                            String stdIdList = group.getStdIdList();
                            // With two or more ids the student's id is cut out, e.g. "12,34" minus
                            // 34 gives "12"; a list with no comma, or an empty one, is cleared
                            // outright.
                            if (!TextUtils.isEmpty(stdIdList) && stdIdList.contains(COMMA)) {
                                group.setStdIdList(convertId(stdIdList, stu.getStdId() + ""));
                            } else {
                                group.setStdIdList("");
                            }
                            // GroupStdNum must hold a decimal integer; it drops by one, "5" to
                            // "4", and is left alone at "0" so it never goes negative.
                            if (Integer.parseInt(group.getGroupStdNum()) > 0) {
                                group.setGroupStdNum(String.valueOf((Integer.parseInt(group.getGroupStdNum()) - 1)));
                            }
                            DbUtil.getStuGroupService().insertOrUpdate(group);
                            listener.deleteSuccess(group);
                        }

                        @Override
                        public void convertFailed(int code, String errorMsg) {
                            listener.deleteError("删除失败", code, errorMsg);
                        }
                    }
            );
        }
    }

    /**
     * 获取本地存储的学生及分组
     *
     * @param listener
     */
    @Override
    public void getLocalData(StuGroup group, OngetLocalDataListener listener) {
        List<StuList> students = getStudents(group);

        listener.getLocalDataSuccess(students);
    }

    private List<StuList> getStudents(StuGroup bean) {
        stus.clear();
        // A null group, or a null or empty id list, yields the emptied shared list without
        // touching the database.
        if (bean == null || bean.getStdIdList() == null || bean.getStdIdList().length() <= 0) {
            return stus;
        }
        // Each piece is looked up as given, so "3,8" runs two queries, and the results keep the
        // order of the id string.
        String[] split = bean.getStdIdList().split(COMMA);
        for (int i = 0; i < split.length; i++) {
            StuList unique = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(split[i])).unique();
            stus.add(unique);
        }
        return stus;
    }

    /**
     * Removes delId and one comma next to it. For example, "12,34,56" without "34" gives "12,56",
     * without "12" gives "34,56", and without "56" gives "12,34". Only a whole id between commas
     * matches, so deleting "2" from "12,2" gives "12".
     */
    private String convertId(String idList, String delId) {
        return MyStudentModel.convertId(idList, delId);
    }
}

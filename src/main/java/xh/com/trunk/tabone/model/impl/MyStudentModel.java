/*
 * Removes one student from a group on the server, then from the group's local record.
 * delStudentReq and blackStudentReq send the same DELETE request and run the same success and
 * failure handling, so a change to one usually belongs in both. On success the student's id is cut
 * from the group's comma-separated id list with convertId, and the member count drops by one.
 * ClassInfoModel calls convertId as well. A failure with ERRORCODE is reported with a fixed
 * message instead of the server's text.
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

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.request.DelStudentReqBean;
import xh.com.trunk.tabone.model.IMyStudentModel;

/**
 * 我的学生
 */

public class MyStudentModel implements IMyStudentModel {
    public static final String COMMA = ",";
    /**
     * Compared with the server's error code in both failure callbacks.
     */
    public static final int ERRORCODE = 102046028;


    private ArrayList<Integer> mDelStdIdList;

    @Override
    public void delStudentReq(final int groupId, final StuList stuList, final OnDelStudentFinishedListener onDelStudentFinishedListener) {
        DelStudentReqBean delStudentReqBean = new DelStudentReqBean();
        // stuList must not be null; its id is sent as a string, e.g. 34 as "34".
        delStudentReqBean.setMemberIds(stuList.getStdId() + "");

        HttpBaseReq.baseHttpRequest(
                RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.DELETE,
                RequestUrls.addOrDelGroupMembers(groupId),
                delStudentReqBean,
                new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object object) {
                        StuList unique = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(stuList.getStdId())).unique();
                        DbUtil.getStuListService().insertOrUpdate(unique);

                        // The group row is found by the groupId argument; its id list and count
                        // are then edited in memory and saved together.
                        StuGroup group = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(groupId)).unique();
                        String stdIdList = group.getStdIdList();
                        // Only a list containing a comma reaches convertId, so it always has two
                        // or more entries; an empty or single-id list is set to "" instead.
                        if (!TextUtils.isEmpty(stdIdList) && stdIdList.contains(COMMA)) {
                            group.setStdIdList(convertId(stdIdList, stuList.getStdId() + ""));
                        } else {
                            group.setStdIdList("");
                        }
                        // The count string must parse as an integer; "1" becomes "0", and "0"
                        // stays "0".
                        if (Integer.parseInt(group.getGroupStdNum()) > 0) {
                            group.setGroupStdNum(String.valueOf((Integer.parseInt(group.getGroupStdNum()) - 1)));
                        }
                        DbUtil.getStuGroupService().insertOrUpdate(group);

                        onDelStudentFinishedListener.onSuccess();
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        // For ERRORCODE the message becomes the fixed text saying students of an
                        // administrative class cannot be deleted; other codes pass the server's
                        // message through.
                        String s = ERRORCODE == errorCode ? "行政班的学生不能被删除" : errorStr;
                        onDelStudentFinishedListener.onError("删除失败", errorCode, s);
                    }
                }
        );
    }

    /**
     * Identical in effect to delStudentReq: same URL, method, body and local cleanup.
     */
    @Override
    public void blackStudentReq(final int groupId, final StuList stuList, final OnDelStudentFinishedListener onDelStudentFinishedListener) {
        DelStudentReqBean delStudentReqBean = new DelStudentReqBean();
        delStudentReqBean.setMemberIds(stuList.getStdId() + "");

        HttpBaseReq.baseHttpRequest(
                RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.DELETE,
                RequestUrls.addOrDelGroupMembers(groupId),
                delStudentReqBean,
                new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object object) {
                        //TODO 拆分成2个方法？
                        StuList unique = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(stuList.getStdId())).unique();
                        DbUtil.getStuListService().insertOrUpdate(unique);

                        StuGroup group = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(groupId)).unique();
                        String stdIdList = group.getStdIdList();
                        if (!TextUtils.isEmpty(stdIdList) && stdIdList.contains(COMMA)) {
                            group.setStdIdList(convertId(stdIdList, stuList.getStdId() + ""));
                        } else {
                            group.setStdIdList("");
                        }
                        if (Integer.parseInt(group.getGroupStdNum()) > 0) {
                            group.setGroupStdNum(String.valueOf((Integer.parseInt(group.getGroupStdNum()) - 1)));
                        }
                        DbUtil.getStuGroupService().insertOrUpdate(group);
                        onDelStudentFinishedListener.onSuccess();
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        String s = ERRORCODE == errorCode ? "行政班的学生不能被删除" : errorStr;
                        onDelStudentFinishedListener.onError("删除失败", errorCode, s);
                    }
                }
        );
    }

    /**
     * Removes delId and one comma next to it. For example, "5,7,9" without "7" gives "5,9". The
     * lookup matches whole ids only. ClassInfoModel removes a group member the same way.
     */
    static String convertId(String idList, String delId) {
        String convert;
        // Wrapping the list in commas lets every id, including the first and last, be found as
        // ",id,": for "5,7,9" and "9" the search string ",9," sits at index 4 of ",5,7,9,".
        String padded = COMMA + idList + COMMA;
        int start = padded.indexOf(COMMA + delId + COMMA);
        // An id not in the list returns the list unchanged, and when an id repeats only its first
        // occurrence is removed.
        if (start < 0) {
            convert = idList;
        } else {
            // Drops delId plus one comma from the padded string, then the outer commas: ",5,7,9,"
            // without "9" gives ",5,7," and then "5,7".
            String rest = padded.substring(0, start) + padded.substring(start + delId.length() + 1);
            convert = rest.substring(1, rest.length() - 1);
        }

        return convert;
    }
}

/*
 * Sends one PATCH request that adds and removes members of a group. On success it mirrors the
 * server's member list into the local group row before telling the listener. The network callback
 * fixes the order: dbadd2Class runs first, so the local database is already updated when onSuccess
 * fires. Failures skip the database entirely and only reach onError.
 */
package xh.com.trunk.tabone.model.impl;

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
import xh.com.trunk.bean.request.AddOrRemoveGroupStuReqBean;
import xh.com.trunk.bean.response.GroupChangeOutput;
import xh.com.trunk.tabone.model.IAddStudentModel;

public class AddStudentModel implements IAddStudentModel {


    @Override
    public void addStuToClassReq(final int groupId, final List<AddOrRemoveGroupStuReqBean.AddStuListBean> addStudentList, List<AddOrRemoveGroupStuReqBean.DeleteStuListBean> delStudentList, final OnAddStudentFinishedListener onAddStudentFinishedListener) {
        AddOrRemoveGroupStuReqBean reqBean = new AddOrRemoveGroupStuReqBean();
        reqBean.setAddStuList(addStudentList);
        reqBean.setDeleteStuList(delStudentList);

        // Both lists travel in the same request body; the group id goes only into the URL.
        HttpBaseReq.baseHttpRequest(
                RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.PATCH,
                RequestUrls.addOrDelGroupMembers(groupId),
                reqBean,
                new AbstractHttpCodeCallback<GroupChangeOutput>() {
                    @Override
                    public void success(GroupChangeOutput groupChangeOutput) {
                        dbadd2Class(groupId, groupChangeOutput, addStudentList);
                        onAddStudentFinishedListener.onSuccess();
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        onAddStudentFinishedListener.onError("添加学生到分组失败", errorCode, errorStr);
                    }
                }
        );
    }

    /**
     * Rebuilds the group's member string from the server response rather than the request, so the
     * local row matches the server. The group is looked up by the response's clazzId, not by the
     * groupId argument. A null response leaves the database untouched, yet the caller still
     * reports success.
     */
    private void dbadd2Class(int groupId, GroupChangeOutput stuGroupBean, List<AddOrRemoveGroupStuReqBean.AddStuListBean> addStudentList) {
        if (stuGroupBean != null) {
            StuGroup myGroup = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(stuGroupBean.getClazzId())).unique();
            StringBuilder sb = new StringBuilder();
            // For members [3, 8, 15] the loop below writes "3,8,15" and a count of "3"; a null
            // member list gives "" and "0".
            List<Integer> stdIdList = stuGroupBean.getMembers();
            if (stdIdList == null) {
                stdIdList = new ArrayList<>();
            }
            for (int i = 0; i < stdIdList.size(); i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(stdIdList.get(i));
            }
            myGroup.setGroupStdNum(String.valueOf(stdIdList.size()));
            myGroup.setStdIdList(sb.toString());
            DbUtil.getStuGroupService().update(myGroup);
            // addStudentList must not be null here; each added student's row is read by user id
            // and written back.
            for (AddOrRemoveGroupStuReqBean.AddStuListBean studentBean : addStudentList) {
                long stdId = studentBean.getUserId();
                StuList unique = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(stdId)).unique();
                DbUtil.getStuListService().update(unique);
            }
        }
    }
}

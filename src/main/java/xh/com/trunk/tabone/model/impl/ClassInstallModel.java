/*
 * Sends class delete and rename requests. On success it updates local state and broadcasts a
 * FilterRefreshEvent over the default EventBus. Delete calls the listener before posting the event
 * and does not touch the database. Rename writes the new name to every matching local group row,
 * then posts, then calls the listener. Failures only reach onError with a fixed title.
 */
package xh.com.trunk.tabone.model.impl;

import com.xh.common.db.DbUtil;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.networkclient.HttpRequest;
import com.zalnerex.greendao.StuGroupDao;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.eventbus.FilterRefreshEvent;
import xh.com.trunk.bean.request.ChangeClassNameReqBean;
import xh.com.trunk.bean.request.DeleteClassReqBean;
import xh.com.trunk.tabone.model.IClassInstallModel;

public class ClassInstallModel implements IClassInstallModel {
    @Override
    public void deleteClassReq(final int groupId, final OnDelClassFinishedListener onDelClassFinishedListener) {
        DeleteClassReqBean deleteClassReqBean = new DeleteClassReqBean(groupId);

        HttpBaseReq.baseHttpRequest(
                RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.DELETE,
                RequestUrls.delOrUpdateGroup(groupId),
                deleteClassReqBean,
                new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object o) {
                        onDelClassFinishedListener.onSuccess();
                        // The event's two flags are true,false for a delete, while a rename posts
                        // false,true.
                        EventBus.getDefault().post(new FilterRefreshEvent(groupId, true, false));
                    }

                    @Override
                    public void convertFailed(int code, String msg) {
                        onDelClassFinishedListener.onError("删除失败", code, msg);
                    }
                });
    }

    @Override
    public void changeClassNameReq(final int groupId, final String etClassNameText, final OnChangeClassFinishedListener listener) {
        ChangeClassNameReqBean changeClassNameReqBean = new ChangeClassNameReqBean();
        changeClassNameReqBean.setClassId(groupId);
        changeClassNameReqBean.setName(etClassNameText);

        HttpBaseReq.baseHttpRequest(
                RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.PATCH,
                RequestUrls.delOrUpdateGroup(groupId),
                changeClassNameReqBean,
                new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object object) {
                        // The local rows are updated before the event and the listener, so
                        // anything they trigger reads the new name.
                        dbChangeClassName(groupId, etClassNameText);
                        EventBus.getDefault().post(new FilterRefreshEvent(groupId, false, true));
                        listener.onSuccess();
                    }

                    @Override
                    public void convertFailed(int code, String errorMsg) {
                        listener.onError("修改失败", code, errorMsg);
                    }
                }
        );
    }

    private void dbChangeClassName(int groupId, String etClassNameText) {
        // The LIKE pattern matches every group id that begins with these digits: groupId 123 finds
        // 123, 1234 and 12345678 alike.
        List<StuGroup> ts = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.like(groupId + "%")).list();
        if (ts != null) {
            for (StuGroup unique : ts) {
                // Ids longer than seven digits keep the first two characters of their old
                // description and get the new name after them, e.g. "X1old" renamed to "new"
                // becomes "X1new". Such a description must be at least two characters long.
                // Shorter ids take the new name as is.
                if (String.valueOf(unique.getGroupId()).length() > 7) {
                    unique.setGroupDesc(unique.getGroupDesc().substring(0, 2) + etClassNameText);
                } else {
                    unique.setGroupDesc(etClassNameText);
                }
                DbUtil.getStuGroupService().insertOrUpdate(unique);
            }
        }
    }

}

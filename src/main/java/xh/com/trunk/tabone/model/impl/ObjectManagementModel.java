/*
 * Creates a class group with a POST carrying the name and the current school id, then saves the
 * returned group locally and announces it. The success path overwrites several fields of the
 * returned group and stores it. It then posts a FilterRefreshEvent, and only after that hands the
 * group to the listener. Failures reach onAddInfoError with a fixed title and nothing is stored.
 */
package xh.com.trunk.tabone.model.impl;

import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.networkclient.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.eventbus.FilterRefreshEvent;
import xh.com.trunk.bean.request.CreateClassGroupReqBean;
import xh.com.trunk.tabone.model.IObjectManagementModel;

public class ObjectManagementModel implements IObjectManagementModel {
    @Override
    public void newClass(final String groupName, final OnAddClassListener listener) {
        CreateClassGroupReqBean createClassGroupReqBean = new CreateClassGroupReqBean();
        createClassGroupReqBean.setName(groupName);
        // The application's school id is a string and must parse as an int, or this throws before
        // any request is sent.
        createClassGroupReqBean.setSchoolId(Integer.parseInt(XhApplication.getXHApplication().getSchoolId()));

        HttpBaseReq.baseHttpRequest(
                RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.POST,
                RequestUrls.createGroup(),
                createClassGroupReqBean,
                new AbstractHttpCodeCallback<StuGroup>() {
                    @Override
                    public void success(StuGroup stuGroup) {
                        List<StuGroup> stuGroups = new ArrayList<StuGroup>();
                        stuGroup.setGroupDesc(groupName);
                        stuGroup.setGroupStdNum("0");
                        stuGroup.setId(stuGroup.getId());
                        // groupId is the numeric id copied through its decimal string, e.g. 42
                        // becomes 42; an id outside the int range makes parseInt throw.
                        stuGroup.setGroupId(Integer.parseInt(stuGroup.getId() + ""));
                        // createTime is divided by 1000 with integer division, so 5999 is stored
                        // as 5.
                        stuGroup.setCreateTime(stuGroup.getCreateTime() / 1000L);
                        stuGroups.add(stuGroup);
                        // Stored through the list form of insertOrUpdate with this single group.
                        DbUtil.getStuGroupService().insertOrUpdate(stuGroups);
                        EventBus.getDefault().post(new FilterRefreshEvent(stuGroup.getGroupId(), false, false));
                        listener.onAddSuccess(stuGroup);
                    }


                    @Override
                    public void convertFailed(int code, String msg) {
                        listener.onAddInfoError("创建班级分组", code, msg);
                    }
                }
        );
    }
}

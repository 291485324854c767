/*
 * Fetches the current teacher's profile from the KT service with no request parameters, saves it
 * to the local user table and then passes it to the caller. The stored copy keeps the update time
 * of the first user already in the table, not the value sent by the server.
 */
package xh.com.trunk.other.model.impl;

import com.xh.common.db.DbUtil;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;

import java.util.List;

import xh.com.trunk.bean.User;
import xh.com.trunk.other.model.ISplashActivityModel;

public class SplashActivityModel implements ISplashActivityModel {
    @Override
    public void getPersonalInfo(final XHRequestCallBack.HttpCallBack<User> httpCallBack) {
        HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID), HttpRequest.RequestMethod.

                        GET, RequestUrls.getUseinfo(), null

                , new AbstractHttpCodeCallback<User>() {

                    @Override
                    public void success(User user) {
                        XHLog.e("获取老师信息成功",user.toString());
                        List<User> userList= DbUtil.getUserService().queryBuilder().list();
                        // When the table has no users, the fetched profile is neither saved nor
                        // delivered, so httpCallBack receives no call at all.
                        if(userList.size()>=1){
                            User u = userList.get(0);
                            long updateTime = 0;
                            if(u != null) {
                                updateTime = u.getUpdateTime();
                            }
                            dbuserinsert(user, updateTime);
                            httpCallBack.success(user);
                        }

                    }

                    @Override
                    public void convertFailed(int errorCode, String error) {
                        XHLog.e("获取老师信息失败",error);
                        httpCallBack.failed(errorCode,error);
                    }
                });
    }

    /**
     * Overwrites the fetched user's update time before insertOrUpdate. A stored time of 42 makes
     * the saved row carry 42 whatever the server sent, and a null first row gives 0.
     */
    private void dbuserinsert(User user, long updateTime) {
        user.setUpdateTime(updateTime);
        DbUtil.getUserService().insertOrUpdate(user);
    }
}

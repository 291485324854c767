/*
 * Wraps two class operations as asynchronous requests that answer through the shared CallBack:
 * sending a class's email to an address over the TCP request channel, and copying a course with an
 * HTTP POST. Each method builds its request bean from the class id and routes the request by a
 * server type derived from that same id. The transport's own success and failure hooks become
 * callback.success(null), or callback.fail with a fixed message plus the transport's code and
 * text. Neither method returns a value, so callers must wait for the callback.
 */
package xh.com.trunk.course.review.model.impl;

import com.xh.common.constants.Constants;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.tcp.RequestCallBack;
import com.xh.common.tcp.TcpBaseReq;
import com.xh.common.util.CommonUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHLog;

import java.util.Map;

import xh.com.trunk.bean.request.CopyCourseBean;
import xh.com.trunk.bean.request.SendEmailBean;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.model.IStudentInfoModel;

public class StudentInfoModel implements IStudentInfoModel {
    @Override
    public void sendEmall( String classId, String emailAddress, CallBack callback) {
        TcpBaseReq<SendEmailBean> req = new TcpBaseReq<>();
        SendEmailBean reqBean = new SendEmailBean();
        reqBean.setClassId(classId);
        reqBean.setEmailAddress(emailAddress);
        // The class id is passed both as the routing argument and inside the bean. The response
        // map, index, count and data are all ignored, so success carries no payload.
        req.request(Constants.SEND_EMALL, classId, reqBean, new RequestCallBack() {
            @Override
            public void success(Map<String, Object> map, int index, int count, String data) {
                callback.success(null);
            }

            @Override
            public void failed(int errorCode, String errorStr) {
                callback.fail("邮件发送失败",errorCode,errorStr);
            }
        });
    }

    @Override
    public void copyCourse( String classId, CallBack callback) {
        TcpBaseReq<CopyCourseBean> req = new TcpBaseReq<>();
        CopyCourseBean reqBean = new CopyCourseBean();
        reqBean.setClassId(classId);
        // Both the server type and the courseManage URL come from the class id. The result object
        // is discarded, and only the callback learns the outcome.
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(classId), HttpRequest.RequestMethod.POST, RequestUrls.courseManage(classId), reqBean, new AbstractHttpCodeCallback<Object>() {
            @Override
            public void success(Object result) {
                XHLog.d("拷贝课堂","拷贝课堂成功");
                callback.success(null);
            }


            @Override
            public void convertFailed(int code, String msg) {
                XHLog.d("拷贝课堂","拷贝课堂失败");
                callback.fail("拷贝课堂失败",code,msg);
            }
        });
    }


}

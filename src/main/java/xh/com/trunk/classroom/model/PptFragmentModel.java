/*
 * Sends a PUT to RequestUrls.sendOpenPpt(classId) with ?open=true appended and a freshly built
 * CreateCourseReqBean with no fields set as its body. The server type comes from
 * CommonUtil.getRequestServerType(classId), and the result goes to callBack.
 */
package xh.com.trunk.classroom.model;

import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.CommonUtil;
import com.xh.networkclient.HttpRequest;

import xh.com.trunk.bean.request.CreateCourseReqBean;

public class PptFragmentModel {

    /**
     * <pre>
     * 老师点击全屏ppt按钮（打开）
     * 老师 前端调用
     * </pre>
     */
    public void openPPTFlag(String classId, AbstractHttpCodeCallback callBack) {
        CreateCourseReqBean createCourseReqBean = new CreateCourseReqBean();
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(classId), HttpRequest.RequestMethod.PUT, RequestUrls.sendOpenPpt(classId) + "?open=true", createCourseReqBean, callBack);
    }
}

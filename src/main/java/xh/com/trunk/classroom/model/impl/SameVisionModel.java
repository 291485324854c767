/*
 * Fetches a class's student list over TCP and reports the parsed response or an error to the given
 * CallBack. The request bean is sent with no fields set, and classId is passed beside it. Success
 * and failure both arrive asynchronously through RequestCallBack.
 */
package xh.com.trunk.classroom.model.impl;

import com.google.gson.Gson;
import com.xh.common.constants.Constants;
import com.xh.common.tcp.RequestCallBack;
import com.xh.common.tcp.TcpBaseReq;

import java.util.Map;

import xh.com.trunk.bean.request.SameVisionStudentListInfoReqBean;
import xh.com.trunk.classroom.model.ISameVisionModel;
import xh.com.trunk.course.review.CallBack;

public class SameVisionModel implements ISameVisionModel {
    @Override
    public void getClassSameVisionInfo(String classId,final CallBack callBack) {
        TcpBaseReq tcpBaseReq=new TcpBaseReq();
        SameVisionStudentListInfoReqBean sameVisionStudentListInfoReqBean=new SameVisionStudentListInfoReqBean();
        tcpBaseReq.request(Constants.ZTSRV_TCH_GETSTUSYNCHRONLIST_REQ, classId, sameVisionStudentListInfoReqBean, new RequestCallBack() {
            @Override
            public void success(Map<String, Object> obj, int index, int count, String data) {
                SameVisionStudentListInfoReqBean.Response response=null;
                Gson gs=new Gson();//回调json解析后数据
                try{
                    response=gs.fromJson(data, SameVisionStudentListInfoReqBean.Response.class);
                }catch(Exception e){
                    e.printStackTrace();
                }

                // response stays null when Gson throws, and Gson also returns null for null or
                // empty data. Both cases are reported as code 1 with an empty first argument.
                if (null==response){
                        callBack.fail("",1,"返回json格式错误");
                }else{
                        callBack.success(response);
                }
            }
            @Override
            public void failed(int errorCode, String errorStr) {
                // Errors from the request layer pass their code and text through unchanged.
                callBack.fail("",errorCode,errorStr);
            }
        });

    }
}

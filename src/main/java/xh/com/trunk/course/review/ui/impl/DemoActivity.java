/*
 * Builds a course-creation request bean with fixed sample values and sends it through a generic
 * TCP request helper as soon as the activity is created. Neither callback acts on the reply.
 */
package xh.com.trunk.course.review.ui.impl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.xh.common.constants.Constants;
import com.xh.common.tcp.RequestCallBack;
import com.xh.common.tcp.TcpBaseReq;

import java.util.Map;

import xh.com.trunk.R;
import xh.com.trunk.bean.request.CreateCourseReqBean;

public class DemoActivity extends Activity {
    private static final String TAG = "jiekou";
    int id = 0, ret = 0, sendCount = 0, recvCount = 0;
    String tcpIp = "192.168.0.168";
    int tcpPort = 40201;
    private TextView textView;
    EditText editText = null;
    private static StringBuffer textMsg = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The helper is typed to the bean class, so request() accepts only a CreateCourseReqBean
        // as its payload.
        TcpBaseReq<CreateCourseReqBean> tcpBaseReq = new TcpBaseReq<>();

        CreateCourseReqBean bean = new CreateCourseReqBean();
        bean.setClassDesc("test class");
        bean.setTchName("测试课程");
        bean.setGroupIdList(null);
        bean.setStdIdList(null);
        bean.setSignStatus(1);
        // The operation code picks the server action. The bean is handed over together with a
        // callback whose success and failed methods both have empty bodies.
        tcpBaseReq.request(Constants.OP_CREATE_COURSE, "", bean, new RequestCallBack() {
            @Override
            public void success(Map<String, Object> obj, int index, int count, String data) {

            }

            @Override
            public void failed(int errorCode, String detailError) {

            }
        });
    }

}

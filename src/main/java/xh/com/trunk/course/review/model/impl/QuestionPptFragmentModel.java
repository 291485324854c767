/*
 * Turns the screen's question list into one-based positions, PUTs them as a QuestionOrdeListBean
 * to the server chosen from the course id, and returns those same positions to the caller once the
 * server accepts them.
 */
package xh.com.trunk.course.review.model.impl;

import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.CommonUtil;
import com.xh.networkclient.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.response.QuestionOrdeListBean;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.model.IQuestionPptFragmentModel;

/**
 * Sends the new order of a course's questions.
 */
public class QuestionPptFragmentModel implements IQuestionPptFragmentModel {

    /**
     * Each question gets its place in list as its order (1, 2, ...); once the server takes it,
     * the callback gets the orders (List of QuestionOrdersBean) for the screens to store.
     */
    @Override
    public void getQuestionOrdeList(String courseId, List<Question> list, final CallBack callBack) {
        // Declared final so that the anonymous callback can hand this same list back on success.
        final List<QuestionOrdeListBean.QuestionOrdersBean> orders = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Example: questions [A, B, C] give (A,1), (B,2), (C,3); an empty list sends an empty
            // order list.
            orders.add(new QuestionOrdeListBean.QuestionOrdersBean(list.get(i).getQuestionId(), i + 1));
        }
        QuestionOrdeListBean reqBean = new QuestionOrdeListBean();
        reqBean.setQuestionOrders(orders);
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(courseId), HttpRequest.RequestMethod.PUT,
                RequestUrls.questionResort(courseId), reqBean,
                new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object o) {
                        // The server's body is ignored; callers get the orders built locally.
                        callBack.success(orders);
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        // On failure nothing is returned but the label and the server's code and
                        // text.
                        callBack.fail("修改题目顺序失败", errorCode, errorStr);
                    }
                });
    }
}

/*
 * Talks to the credit endpoints: one GET fetches the ranking, and one PUT gives a student a
 * question's credits or takes them back. Both build their query strings by concatenation. Both
 * turn the HTTP callback into the shared CallBack, passing a fixed failure label along with the
 * server's error code and text.
 */
package xh.com.trunk.course.review.model.impl;

import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.CommonUtil;
import com.xh.networkclient.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.request.GetInteGralgRankBean;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.model.IIntegralRankModel;

/**
 * The credit ranking, and giving or taking back a student's credits for a question.
 */
public class IntegralRankModel implements IIntegralRankModel {

    /**
     * type is "ALL" (all students, clazzId 0) or "CLAZZ" (the students of class clazzId).
     */
    @Override
    public void getInteGralRank(String type, boolean isAllTime, int clazzId, final CallBack callBack) {
        // The ranking goes to the exchange service chosen by KT_SERVICE_ID, whereas setInteGral
        // picks its server from the course id. Example: type CLAZZ, allTime false and clazzId 3
        // append ?type=CLAZZ&allTime=false&clazzId=3.
        HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID), HttpRequest.RequestMethod.GET,
                RequestUrls.getCreditsRank() + "?type=" + type + "&allTime=" + isAllTime + "&clazzId=" + clazzId, null,
                new AbstractHttpCodeCallback<List<GetInteGralgRankBean>>() {
                    @Override
                    public void success(List<GetInteGralgRankBean> list) {
                        // A null body becomes an empty list, so callers always receive a list they
                        // can iterate.
                        callBack.success(list == null ? new ArrayList<GetInteGralgRankBean>() : list);
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        // The first argument reaches callers as the from label; the server's code
                        // and text pass through unchanged.
                        callBack.fail("获取积分排行失败", errorCode, errorStr);
                    }
                });
    }

    /**
     * Gives the student the question's credits when add is true, takes them back otherwise.
     */
    @Override
    public void setInteGral(String questionId, int studentId, String courseId, boolean add, final CallBack callBack) {
        // Example: studentId 5 and add false append ?studentId=5&add=false to the sendCredits path
        // of the course and question.
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(courseId), HttpRequest.RequestMethod.PUT,
                RequestUrls.sendCredits(courseId, questionId) + "?studentId=" + studentId + "&add=" + add, null,
                new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object o) {
                        // The raw response body is forwarded as it is and may be null.
                        callBack.success(o);
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        callBack.fail("设置积分失败", errorCode, errorStr);
                    }
                });
    }
}

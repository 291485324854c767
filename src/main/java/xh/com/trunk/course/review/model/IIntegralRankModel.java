package xh.com.trunk.course.review.model;

import xh.com.trunk.course.review.CallBack;

public interface IIntegralRankModel {

    /**
     * `page` selects the page of ranking results, and `b` is passed through unchanged.
     */
    void getInteGralRank(String courseId, boolean b, int page, CallBack callBack);

    void setInteGral(String studentId, int i,String coursesID,boolean isLoadInfo,CallBack callBack);

}

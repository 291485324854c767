package xh.com.trunk.course.review.model;

import xh.com.trunk.course.review.CallBack;

public interface IIntegralRankModel {

    /**
     * The credit ranking of the given type ("ALL", or "CLAZZ" for the class clazzId), of all time
     * or not.
     */
    void getInteGralRank(String type, boolean isAllTime, int clazzId, CallBack callBack);

    void setInteGral(String questionId, int studentId,String courseId,boolean add,CallBack callBack);

}

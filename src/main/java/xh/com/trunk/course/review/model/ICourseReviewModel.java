/*
 * Declares course-level operations: reading and writing the local question list, adding, updating
 * and deleting questions, locking, unlocking and attending a course, syncing, class detail and
 * deletion, and the box connection state. Most of these report through the nested CallBack;
 * getQuestionListLocal and getClassDetail return their result directly.
 */
package xh.com.trunk.course.review.model;

import java.util.List;

import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.request.CreateQuestionReqBean;
import xh.com.trunk.bean.request.SyncToBoxReq;

public interface ICourseReviewModel {

    List<Question> getQuestionListLocal(String courseId);

    void  updateQuestionLocal(List<Question> list,String courseId);

    void deleteQuestion(Question question, CallBack callBack);

    void updateQuestion(Question question, int position, CallBack callBack);

    void addQuestion(String courseId, CreateQuestionReqBean body, CallBack callBack);

    void syncToIdc(String courseId,CallBack callBack);

    void lockCourse(String courseId,CallBack callBack);

    void unLockCourse(String courseId,CallBack callBack);

    void  attendClass(String courseId,CallBack callBack);

    ClassRoom getClassDetail(String courseId);

    void syncToBox(SyncToBoxReq req, CallBack callBack);

    void deleteClass(String courseId);

    void getAllIdList(String courseId, CallBack callBack);

    void syncPadToIdc(SyncToBoxReq req, CallBack callBack);

    /**
     * 获取盒子连接状态
     * @param callBack
     */
    void getBoxConnectState(CallBack callBack);

    /**
     * success carries an Object body, so the body's type depends on the operation; failed gives a
     * message, a code and a result string.
     */
    interface CallBack {
        /**
         * 操作成功
         * @param body
         */
        void success(Object body);

        /**
         * 操作失败
         * @param msg
         * @param code
         */
        void failed(String msg, int code,String result);

    }
}

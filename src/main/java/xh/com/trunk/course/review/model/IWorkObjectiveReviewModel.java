/*
 * Declares redo sending for a work, which reports a message, a code and a result through
 * IshowRedeToast, plus a synchronous fetch of a question's works and stroke saving for a list of
 * works through CallBack.
 */
package xh.com.trunk.course.review.model;

import java.util.List;

import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.Work;
import xh.com.trunk.course.review.CallBack;

public interface IWorkObjectiveReviewModel {

    void sendReWork(Work work,String currentCourseId,IshowRedeToast iShowRedeToast);

    List<Work> getWorkByQuestionId(Question question);

    void saveStroke(List<Work> workList,xh.com.trunk.course.review.CallBack callBack);

    interface IshowRedeToast{
        void showToast(String msg,int code,String result);
    }
}

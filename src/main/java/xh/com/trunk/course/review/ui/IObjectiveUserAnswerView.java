/*
 * View contract for one student's objective answers, chosen by course id, long student id and
 * question id. It shows the answer output and a title, offers a rework option with a CallBack, and
 * receives the redo result as an error level.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.response.GetObjectiveUserAnswerOutput;
import xh.com.trunk.course.review.CallBack;

public interface IObjectiveUserAnswerView extends IBaseView {

    void showUserAnswerList(GetObjectiveUserAnswerOutput getObjectiveUserAnswerOutput);

    String getCourseId();

    long getStudentId();

    String getQuestionId();

    void showTitle(String title);

    void tryReworkOption(Question question, CallBack callBack);

    void hideDialog();

    void redoResult(int errorLevel);
}

/*
 * View contract for the course review screen, which has a default mode and a PPT mode and reacts
 * to numbered events. Callers pass one of the E_ codes and a payload to onEvent. The other methods
 * open dialogs, push question, class and PPT state into the view, and return the presenter,
 * context and resources. Callables can also be handed to the view through addPendingCallable.
 */
package xh.com.trunk.course.review.ui;

import android.content.Context;
import android.content.res.Resources;

import com.xh.common.base.IMyBaseView;

import java.util.concurrent.Callable;

import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;

public interface ICourseReviewView extends IMyBaseView{

    /**
     * Values for setMode; this interface declares only these two modes.
     */
    int MODE_DEFAULT = 1;
    int MODE_PPT = 2;
    /**
     * Has value 1, the same value as E_ADD_QUESTION, so the two code sets cannot be told apart by
     * value alone.
     */
    int EVENT_UPDATE_STUDENT_COUNT = 1;

    /**
     * Event codes for the first argument of onEvent; they run from 1 to 24 and leave 9 unused.
     */
    int E_ADD_QUESTION = 1;
    int E_QUESTION_CHOOSE = 2;
    int E_QUESTION_ORDER_CLICK = 3;
    int E_INPUT_SET = 4;
    int E_COLOR_SET = 5;
    int E_LINE_SET = 6;
    int E_SHOW_SET = 7;
    int E_FILTER_SET = 8;

    int E_OBJECTIVE_ANSWER = 10;
    int E_OBJECTIVE_ANSWERINFO = 11;
    int E_SEND_ALL_CORRECTION = 12;
    int E_ANSWER_STATUS_UPDATE = 13;
    int E_ADD_PPT_QUESTION = 14;
    int E_DELETE_PPT_QUESTION = 15;
    int E_SET_MODE = 16;
    int E_ASK_PPT_QUESTION = 17;
    int E_CHANGE_QUESTION_ORDER = 18;
    int E_QUESTION_CONTENT_UPDATE = 19;
    int E_FILTER_ORDE = 20;
    int E_RUBBER_SET = 21;
    int E_RUBBER_RESET = 22;
    int E_DRAWTYPE = 23;
    int E_REDO = 24;

    void showDeleteQuestionConfirmDialog(int position);
    void dismissDeleteConfirmDialog();

    void showEmergencyDialog();

    void setSpinnerState(int state);

    void addQuestionSuc(int typeId);

    void showQuestCateOption();

    void showQuestTypeOption();

    void showQuestSubNumberSelector();

    void showRetryDialog(String title, int code, String message, String confirmText);

    void setMode(int mode);

    void showFailSignDialog(String title, int code, String message, String confirmText);

    void showRetryIcon();

    void onEvent(int event, Object data);

    void updateClassDetail(ClassRoom classRoom);

    void setRedPointState(boolean isShow);

    void refreshWork();

    /**
     * Returns the concrete CourseReviewPresenter, not an interface, so callers can reach all of
     * that presenter's public methods.
     */
    CourseReviewPresenter getPresenter();

    void updateQuestionContentSubjective(Question question);

    void updateQuestionContentObjective(Question question);

    void updateQuestionAnswerObjective(Question question);

    void updateQuestionCorrectSubjective(Question question);

    void updatePPTResourceState(int state);

    void onCopyClassSuccess();

    void onPPTDownloading(float progress);

    void closeExportDialog(int type);

    Resources getResourses();

    void finishQuestionChoose(int cate);

    void gotoSameVision();

    void addTmpImgPath(String path);

    Context getContext();

    boolean getFragmentResumed();

    void tipEmpty(boolean isEmpty);

    void boxIsHealth();

    boolean getIsPPTTurn();

    void closeCopyDialog();

    void createQuestContent(int typeId);

    void addPendingCallable(Callable<Object> callable);
}

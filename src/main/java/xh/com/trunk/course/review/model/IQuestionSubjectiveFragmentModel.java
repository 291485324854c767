/*
 * Declares the operations behind subjective work: sending a work to a board or to favorites,
 * sending corrections singly or for a whole question, requesting a redo, saving and refreshing
 * works and their strokes, and paged queries. Asynchronous results arrive through CallBack,
 * ModelCallback or the two nested listeners, while the query methods return their lists directly.
 */
package xh.com.trunk.course.review.model;

import android.support.annotation.NonNull;

import com.xh.common.db.entity.WorkBoard;

import java.util.List;

import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.Work;
import xh.com.trunk.bean.response.WorkOutput;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.ModelCallback;

public interface IQuestionSubjectiveFragmentModel {

    void addWorkBoard(Work work, String currentCourseId, List<String> list, CallBack callBack);

    void addWorkFavorite(Work work, String currentCourseId, List<String> list, CallBack callBack);

    void sendCorrect(Work work, String currentCourseId, CallBack callBack, boolean isAutoSend);

    void sendAllCorrection(String questionId, String currentCourseId, CallBack callBack);

    /**
     * The position given here matches the int that OnSendReWorkListener's success method takes.
     */
    void sendReWork(Work work, String currentCourseId, OnSendReWorkListener listener, int position);

    /**
     * Query variants filter by latest versus redo submissions and by review state, paged by
     * `page`, in the given order ("ASC" ascending, anything else descending).
     */
    List<Work> queryLatestWork(int page, Question question, String order);

    void saveWork(WorkOutput workOutput, String questionId, long uid);

    /**
     * refreshWork reports through both callBack and downLoadLister, whose
     * showDownLoadCorrectionProgress takes an int value.
     */
    void refreshWork(Question question, CallBack callBack, DownLoadListener downLoadLister);

    /**
     * Returns an int as well as answering through a non-null callback.
     */
    int downloadStroke(WorkBoard workBoard, @NonNull ModelCallback<String> callback);

    void saveStroke(List<Work> workList, CallBack callBack);

    List<Work> queryLatestWorkUnReviewed(int page, Question question, String order);

    List<Work> queryLatestWorkReviewed(int page, Question question, String order);

    List<Work> queryLatestWorkUnSend(int page, Question question, String order);

    List<Work> queryRedoWorkReviewed(int page, Question question, String order);

    List<Work> queryRedoWorkUnReviewed(int page, Question question, String order);

    List<Work> queryRedoWorkUnSend(int page, Question question, String order);

    List<Work> queryRedoAllWork(int page, Question question, String order);

    interface OnSendReWorkListener {

        void onSendReWorkSuccess(int position);

        void onSendReWorkError(String msg, int code,String result);
    }

    interface DownLoadListener {
        void updateSuccess(int i);

        void showDownLoadCorrectionProgress(int value);
    }
}

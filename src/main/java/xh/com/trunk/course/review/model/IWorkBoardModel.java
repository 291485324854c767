package xh.com.trunk.course.review.model;

import android.support.annotation.NonNull;

import com.xh.common.db.entity.WorkBoard;

import java.util.List;

import xh.com.trunk.course.review.ModelCallback;

public interface IWorkBoardModel {

    void getWorkBroadList(String currentCourseId, String mquestionid, @NonNull ModelCallback<List<WorkBoard>> callback);

    List<WorkBoard> getLocalWorkBroadList(String currentCourseId, String string);

    /**
     * Shows the student's name on the question's boards, or on all of them for studentId 0; the
     * callback gets the refreshed board list.
     */
    void showUsername(String courseId, String questionId, int studentId, ModelCallback<List<WorkBoard>> callback);

    void hideUsername(String courseId, String questionId, int studentId, ModelCallback<List<WorkBoard>> callback);

    /**
     * The callback receives the whole updated list, not just the removed board.
     */
    void deleteWorkBoard(WorkBoard workBoard, @NonNull ModelCallback<List<WorkBoard>> callback);
}

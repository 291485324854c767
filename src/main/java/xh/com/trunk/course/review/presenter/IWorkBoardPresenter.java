package xh.com.trunk.course.review.presenter;

import com.xh.common.db.entity.WorkBoard;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * Presenter for the work board list; names are shown or hidden per student, or for all with 0.
 */
public interface IWorkBoardPresenter extends IBasePresenter {
    void getWorkBoardList();
    void showUserName(int studentId);
    void hideUserName(int studentId);
    /**
     * Deletion is by board object, not by position.
     */
    void deleteWorkBoard(WorkBoard board);
}

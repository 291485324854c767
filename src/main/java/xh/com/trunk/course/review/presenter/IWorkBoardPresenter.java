package xh.com.trunk.course.review.presenter;

import com.xh.common.db.entity.WorkBoard;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * Presenter for the work board list; names are shown or hidden per position.
 */
public interface IWorkBoardPresenter extends IBasePresenter {
    void getWorkBoardList();
    void showUserName(final int position);
    void hideUserName(final int position);
    /**
     * Deletion is by board object, not by position.
     */
    void deleteWorkBoard(WorkBoard board);
}

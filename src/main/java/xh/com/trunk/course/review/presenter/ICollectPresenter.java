package xh.com.trunk.course.review.presenter;

import com.xh.common.db.entity.Collect;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * Presenter for the collect list; positions refer to list indexes.
 */
public interface ICollectPresenter  extends IBasePresenter {
    void getCollectList();
    int downloadStroke(Collect board);
    /**
     * The student's kept answer to the question is removed.
     */
    void deleteCollect(int studentId, String questionId);
}

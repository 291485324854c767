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
     * Position and id are passed together so the row can be removed by index.
     */
    void deleteCollect(final int position, String id);
}

/*
 * Extends IBasePresenter with a per-position ImageButton update, a pen style update, and a
 * WorkBoard stroke download that returns an int.
 */
package xh.com.trunk.course.review.presenter;

import android.widget.ImageButton;

import com.xh.common.db.entity.WorkBoard;
import com.xh.xhcore.common.base.IBasePresenter;

public interface IQuestionSubjectiveWorkListFragmentPresenter extends IBasePresenter {
    public void workOrdeListUpdate(ImageButton image, int position);// 按钮显示事件
    public void updatePenstyle();
    int downloadStroke(WorkBoard board);
}

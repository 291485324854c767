/*
 * Extends IBasePresenter with calls for the user answer list, redo and username.
 */
package xh.com.trunk.course.review.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IObjectiveUserAnswerPresenter extends IBasePresenter{
    void getUserAnswerList();
    void redo();
    void getUsername();
}

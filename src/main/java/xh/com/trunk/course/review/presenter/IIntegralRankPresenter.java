/*
 * Extends IBasePresenter with a single call that requests the group list.
 */
package xh.com.trunk.course.review.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IIntegralRankPresenter extends IBasePresenter{
    void getGroupList();
}

/*
 * Extends IBasePresenter with list loading, agree and ignore by securityId, and applying data.
 */
package xh.com.trunk.course.review.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IStudentApplyPresenter extends IBasePresenter {
    void getStudentApplyList();
    void agree(long securityId);
    void ignore(long securityId);
    void setApplyData();
}

/*
 * Presenter contract adding nothing beyond what IBasePresenter declares.
 */
package xh.com.trunk.course.review.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IpptPageFragmentPresenter extends IBasePresenter{

}

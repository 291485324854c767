/*
 * Presenter with no behaviour of its own; it ties the image viewer to the generic base view type.
 */
package xh.com.trunk.course.review.presenter.impl;

import com.xh.xhcore.common.base.IBasePresenter;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class QuestionImageViewerPresenter extends XhBasePresenter<IBaseView> implements IBasePresenter{

}

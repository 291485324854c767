/*
 * View contract for the PPT page fragment; it adds nothing to IBaseView.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IpptPageFragmentView extends IBaseView{
}

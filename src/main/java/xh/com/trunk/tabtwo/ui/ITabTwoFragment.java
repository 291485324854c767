/*
 * View contract for the second tab, adding nothing to IBaseView.
 */
package xh.com.trunk.tabtwo.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface ITabTwoFragment extends IBaseView{
}

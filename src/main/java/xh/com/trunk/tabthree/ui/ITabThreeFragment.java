/*
 * View contract for the third tab, adding nothing to IBaseView.
 */
package xh.com.trunk.tabthree.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface ITabThreeFragment extends IBaseView {
}

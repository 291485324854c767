/*
 * View contract adding no methods beyond those inherited from IBaseView.
 */
package xh.com.trunk.other.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IWelcomeView extends IBaseView {
}

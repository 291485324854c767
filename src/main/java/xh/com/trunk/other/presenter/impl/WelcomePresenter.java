/*
 * Presenter for the welcome view, with no behavior beyond what XhBasePresenter provides.
 */
package xh.com.trunk.other.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;

import xh.com.trunk.other.presenter.IWelcomePresenter;
import xh.com.trunk.other.ui.IWelcomeView;

public class WelcomePresenter extends XhBasePresenter<IWelcomeView> implements IWelcomePresenter
{

}

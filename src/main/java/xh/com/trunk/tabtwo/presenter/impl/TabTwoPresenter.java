/*
 * Presenter for the second tab, typed to its fragment view and adding nothing beyond the base
 * constructor.
 */
package xh.com.trunk.tabtwo.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;

import xh.com.trunk.tabtwo.presenter.ITabTwoPresenter;
import xh.com.trunk.tabtwo.ui.ITabTwoFragment;

public class TabTwoPresenter extends XhBasePresenter<ITabTwoFragment>implements ITabTwoPresenter{


    public TabTwoPresenter() {
        super();
    }
}

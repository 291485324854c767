/*
 * Presenter for the third tab, typed to its fragment view through XhBasePresenter and adding
 * nothing beyond the base constructor.
 */
package xh.com.trunk.tabthree.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;

import xh.com.trunk.tabthree.presenter.ITabThreePresenter;
import xh.com.trunk.tabthree.ui.ITabThreeFragment;

public class TabThreePresenter extends XhBasePresenter<ITabThreeFragment>implements ITabThreePresenter {


    public TabThreePresenter() {
        super();
    }
}

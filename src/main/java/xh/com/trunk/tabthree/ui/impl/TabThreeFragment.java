/*
 * Shows the third tab by inflating fragment_tab_three and pairing it with a new TabThreePresenter.
 * getBundleData and initView are empty, so it reads no arguments and configures no views.
 */
package xh.com.trunk.tabthree.ui.impl;

import com.xh.xhcore.common.base.XhBaseFragment;

import xh.com.trunk.R;
import xh.com.trunk.tabthree.presenter.impl.TabThreePresenter;
import xh.com.trunk.tabthree.ui.ITabThreeFragment;

public class TabThreeFragment extends XhBaseFragment<ITabThreeFragment, TabThreePresenter> implements ITabThreeFragment{


    @Override
    protected int layoutId() {
        return R.layout.fragment_tab_three;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public TabThreePresenter initPresenter() {
        return new TabThreePresenter();
    }
}

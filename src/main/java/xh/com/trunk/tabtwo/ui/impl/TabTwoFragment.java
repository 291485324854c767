/*
 * Shows the second tab by inflating fragment_tab_two and pairing it with a new TabTwoPresenter.
 * getBundleData and initView are empty, so it reads no arguments and configures no views.
 */
package xh.com.trunk.tabtwo.ui.impl;

import com.xh.xhcore.common.base.XhBaseFragment;

import xh.com.trunk.R;
import xh.com.trunk.tabtwo.presenter.impl.TabTwoPresenter;
import xh.com.trunk.tabtwo.ui.ITabTwoFragment;

public class TabTwoFragment extends XhBaseFragment<ITabTwoFragment,TabTwoPresenter> implements ITabTwoFragment {


    @Override
    protected int layoutId() {
        return R.layout.fragment_tab_two;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public TabTwoPresenter initPresenter() {
        return new TabTwoPresenter();
    }
}

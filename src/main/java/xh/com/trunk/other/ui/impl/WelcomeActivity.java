/*
 * Shows the activity_welcome layout with a WelcomePresenter; its view setup and its ws and box
 * state callbacks are empty, so the activity reacts to none of them.
 */
package xh.com.trunk.other.ui.impl;

import com.xh.common.base.BaseActivity;

import xh.com.trunk.R;
import xh.com.trunk.other.presenter.impl.WelcomePresenter;
import xh.com.trunk.other.ui.IWelcomeView;

public class WelcomeActivity extends BaseActivity<IWelcomeView, WelcomePresenter> implements IWelcomeView {


    @Override
    public int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {

    }

    @Override
    public WelcomePresenter initPresenter() {
        return new WelcomePresenter();
    }

    @Override
    protected void setWsState(boolean open) {

    }

    @Override
    protected void setBoxState(boolean open) {
    }
}

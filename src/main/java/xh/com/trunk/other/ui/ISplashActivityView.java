package xh.com.trunk.other.ui;

import com.xh.common.base.IMyBaseView;

/**
 * SplashActivity的视图接口
 */
public interface ISplashActivityView extends IMyBaseView {

}

package xh.com.trunk.classroom.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IIntegralFragmentPresenter extends IBasePresenter {
    /**
     * Loads the credit ranking of the given type ("ALL", or "CLAZZ" for the class clazzId).
     */
    void getIntegralRankList(String type, boolean isAllTime, int clazzId);
}

package xh.com.trunk.classroom.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IIntegralFragmentPresenter extends IBasePresenter {
    /**
     * Loads one page of the integral rank list for a course.
     */
    void getIntegralRankList(String courseId, boolean isRefresh, int pageIndex);
}

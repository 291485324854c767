/*
 * Presenter contract for a keyword search whose results go to the view.
 */
package xh.com.trunk.tabfour.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ISearchPresenter extends IBasePresenter {

    /**
     * 通过关键字搜索
     * @param keyWord 关键字
     */
    void search(String keyWord);

}

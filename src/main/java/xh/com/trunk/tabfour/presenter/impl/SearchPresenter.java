/*
 * Forwards a search keyword to SearchModel and delivers the resulting ClassRoom list to the search
 * view through a listener field.
 */
package xh.com.trunk.tabfour.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.tabfour.model.ISearchModel;
import xh.com.trunk.tabfour.model.impl.SearchModel;
import xh.com.trunk.tabfour.presenter.ISearchPresenter;
import xh.com.trunk.tabfour.ui.ISearchActivity;

public class SearchPresenter extends XhBasePresenter<ISearchActivity>  implements ISearchPresenter {

    /**
     * Held in a field so that every search call reports to this one listener.
     */
    private ISearchModel.OnSearchFinishedListener mOnSearchFinishedListener = new ISearchModel.OnSearchFinishedListener() {

        @Override
        public void searchSuccess(List<ClassRoom> data) {
            // Results are dropped when no view is attached.
            if (mView != null) {
                mView.onSuccess(data);
            }
        }

        @Override
        public void searchError(String msg) {
            if (mView != null) {
            }
        }

    };

    private SearchModel mSearchModel = new SearchModel();

    @Override
    public void search(String keyWord) {
        mSearchModel.search(keyWord,  mOnSearchFinishedListener);
    }

}

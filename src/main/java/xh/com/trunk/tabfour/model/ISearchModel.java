/*
 * Declares a keyword search over classrooms that returns the matches or an error message through
 * OnSearchFinishedListener.
 */
package xh.com.trunk.tabfour.model;

import java.util.List;

import xh.com.trunk.bean.ClassRoom;

public interface ISearchModel {
    void search(String keyWord,OnSearchFinishedListener l);

    interface OnSearchFinishedListener{
        void searchSuccess(List<ClassRoom> searchClasses);

        void searchError(String msg);
    }
}

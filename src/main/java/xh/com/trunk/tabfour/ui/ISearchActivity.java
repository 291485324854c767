/*
 * View contract that receives the ClassRoom list found by a search.
 */
package xh.com.trunk.tabfour.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

import xh.com.trunk.bean.ClassRoom;

public interface ISearchActivity extends IBaseView {

    void onSuccess(List<ClassRoom> data);
}

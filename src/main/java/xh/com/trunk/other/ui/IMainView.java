/*
 * View callbacks for loading more, completion, header class and exit.
 */
package xh.com.trunk.other.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IMainView extends IBaseView{
    void loadMore();
    void complete();
    void getHeadClass();
    void clickExist();

}

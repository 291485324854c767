/*
 * View contract through which a presenter hands class groups to display.
 */
package xh.com.trunk.other.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

import xh.com.trunk.bean.StuGroup;

public interface IClassFragment extends IBaseView{
    void setData(List<StuGroup> groupList);
}

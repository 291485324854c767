/*
 * View contract that receives a student list, and class groups with their display names, for
 * display.
 */
package xh.com.trunk.other.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;

public interface IStudentFragment extends IBaseView{
    void showStudentName(List<StuList> stuLists);
    void showClassName(List<StuGroup> groupList,List<String> names);
}

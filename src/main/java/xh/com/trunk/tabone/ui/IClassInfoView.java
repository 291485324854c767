/*
 * View callbacks for a class-info screen: local member list loaded, group data refreshed after
 * members change, or a titled error with code.
 */
package xh.com.trunk.tabone.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;

public interface IClassInfoView extends IBaseView {

    /**
     * 获取本地班级成员数据成功
     */
    void getLocalDataSuccess(List<StuList> mStudentNames);

    /**
     * 成员删除、添加成功   刷新班级数据
     */
    void reFreshData(StuGroup bean);

    /**
     * 成员退出 刷新错误
     */
    void deleteRrror(String title, int code, String errorMsg);


}

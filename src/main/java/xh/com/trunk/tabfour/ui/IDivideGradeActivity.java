/*
 * View contract for the divide-grade screen: it receives every class group and shows progress with
 * optional text.
 */
package xh.com.trunk.tabfour.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

import xh.com.trunk.bean.StuGroup;

public interface IDivideGradeActivity extends IBaseView {

    /**
     * 获取所有班级，返回要分的班级
     * @param names
     * 所有班级
     */
    void getClassNames(List<StuGroup> names);

    @Override
    void showProgress(String... strings);

}

/*
 * Shows a list of student groups in a grade table.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

import xh.com.trunk.bean.StuGroup;

public interface IIntegralRankView extends IBaseView {

    void setGradeTable(List<StuGroup> list);
}

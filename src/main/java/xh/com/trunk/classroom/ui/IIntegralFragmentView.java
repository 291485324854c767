/*
 * Lets the points presenter hand a fresh or cached rank list to the screen.
 */
package xh.com.trunk.classroom.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

import xh.com.trunk.bean.request.GetInteGralgRankBean;

public interface IIntegralFragmentView extends IBaseView {

    void getInteGralRankList(List<GetInteGralgRankBean> getInteGralgRankBeanList);
}

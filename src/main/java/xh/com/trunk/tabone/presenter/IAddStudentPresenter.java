/*
 * Declares the presenter call that sends one group's student additions and removals together.
 */
package xh.com.trunk.tabone.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

import xh.com.trunk.bean.request.AddOrRemoveGroupStuReqBean;

public interface IAddStudentPresenter extends IBasePresenter {

    /**
     * Both lists go in a single call, keyed by groupId.
     */
    void addStuToClass(int groupId,
                       List<AddOrRemoveGroupStuReqBean.AddStuListBean> addStudentList,
                       List<AddOrRemoveGroupStuReqBean.DeleteStuListBean> delStudentList);
}

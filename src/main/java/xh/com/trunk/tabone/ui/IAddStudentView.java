/*
 * Callbacks the add-student presenter uses to report the membership request's outcome.
 */
package xh.com.trunk.tabone.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * 添加同学
 */
public interface IAddStudentView extends IBaseView {


    /**
     * 添加同学成功
     */
    void onSuccess();

    void onError(String e);
}

/*
 * View callbacks for object management: a new class was added, or an error message.
 */
package xh.com.trunk.tabone.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * 对象管理
 */
public interface IObjectManagementActivity extends IBaseView {


    /**
     * 添加新班级成功
     */
    void newClassSuccess();

    void newClassError(String e);

}

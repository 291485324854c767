/*
 * View callbacks delivering a JSON array string on success, or an error message.
 */
package xh.com.trunk.tabone.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IMyStudentView extends IBaseView {


    void onSuccess(String jsonArray);

    void onError(String e);
}

/*
 * Lets caller code ask the text input topic screen to finish.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IAddTopicInputView extends IBaseView {

    void finish();
}

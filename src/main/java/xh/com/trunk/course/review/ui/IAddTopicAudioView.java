/*
 * Lets caller code close the audio topic screen or show a toast.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IAddTopicAudioView extends IBaseView {

    void finishActivity();

    void showToast();
}

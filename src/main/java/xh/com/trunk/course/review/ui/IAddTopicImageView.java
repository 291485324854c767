/*
 * Lets caller code ask the image topic screen to close.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IAddTopicImageView extends IBaseView {
    void finshAcitivity();
}

/*
 * Shows a list of files, and shows or hides a full progress display with a title and message.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.io.File;
import java.util.List;

public interface IpptSelectView extends IBaseView {

    void refresh(List<File> files);

    void showFullProgress(String title, String message);

    void hideFullProgress();
}

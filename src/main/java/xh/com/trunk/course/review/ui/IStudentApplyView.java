/*
 * Student application view contract. It gives out the course id, shows CourseStudent entries,
 * sends a message, and shows or hides a progress display.
 */
package xh.com.trunk.course.review.ui;

import com.xh.common.base.IMyBaseView;
import com.xh.common.db.entity.CourseStudent;

import java.util.List;

public interface IStudentApplyView extends IMyBaseView {
    void showStudentApplyList(List<CourseStudent> list);

    String getCourseId();

    void sendMessenge();

    void hideDialog();

    void showFullProgress(String title, String message);

    void hideFullProgress();
}

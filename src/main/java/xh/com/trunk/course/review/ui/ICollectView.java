/*
 * Gives out the course and question ids in use and shows a list of Collect entities.
 */
package xh.com.trunk.course.review.ui;

import com.xh.common.base.IMyBaseView;
import com.xh.common.db.entity.Collect;

import java.util.List;

public interface ICollectView extends IMyBaseView {
    void showCollectList(List<Collect> list);

    String getCourseId();

    String getQuestionId();
}

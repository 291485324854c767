/*
 * Lists WorkBoard entities for the course and question ids it gives out, and shows a failure
 * dialog.
 */
package xh.com.trunk.course.review.ui;

import com.xh.common.db.entity.WorkBoard;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface IWorkBoardView extends IBaseView {

    void showFailDialog(String title, int code, String message);

    String getCourseId();

    void showWorkBoardList(List<WorkBoard> list);

    String getQuestionId();
}

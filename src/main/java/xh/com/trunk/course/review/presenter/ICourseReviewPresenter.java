package xh.com.trunk.course.review.presenter;

import android.widget.ImageButton;

import com.xh.xhcore.common.base.IBasePresenter;
import com.pelnotor.xh_handwriting.DrawType;

/**
 * Presenter for the course review screen, covering drawing, locking and student apply actions.
 */
public interface ICourseReviewPresenter extends IBasePresenter {

    public void workOrdeList(ImageButton rank, int workOrder);// 按钮显示事件
    public void setDrawType(DrawType drawType);// 画笔模式
    public void lockCourse(int state); //锁定课程
    public void unLockCourse(int state); //解锁课程
    public void getApplyData(); //学生申请作答列表数据
    public void addToIdc(); //加入到错题本
    public void addToBox();//加入错题盒
    public void getBoxHealth();
    /**
     * Requests the class and student ids that the course classId is given to.
     */
    public void getAllIdList(String classId);
    /**
     * Checks the box before the in-school switch is set to state.
     */
    public void getConnectState(int state);
    public void showInschoolErrorDialog();
    public void chooseQuestCate();
    public void chooseQuestType();
}

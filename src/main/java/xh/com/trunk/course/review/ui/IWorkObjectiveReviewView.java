/*
 * Contract for reviewing single works of an objective question, built on BaseWorkView from the
 * single package rather than the list package. It takes the works with a total, moves position by
 * mode, and sets pen input, colour, line and rubber. Correction, rework, favourite and board
 * results come back tagged with a type.
 */
package xh.com.trunk.course.review.ui;

import android.graphics.Bitmap;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.ui.impl.workview.single.BaseWorkView;

public interface IWorkObjectiveReviewView extends IBaseView{

    void updateWorkList(List<BaseWorkView> workViewList, int total);

    void updatePosition(int mode);

    void setInput(int color);

    void setColor(int color);

    void setLine(int line);

    void setRubber();

    void setPenStyle();

    void dismissOpreateLinear();

    void updateStroke();

    List<Bitmap> getBackgroundBitmapList();

    void showRedoToast(int editType);

    void updateSendCorrectState(int type);

    void tryReworkOption(Question question, CallBack callBack);

    void updateReworkState(int type);

    void closeReWorkOption();

    void updateAddFavoriteState(int type, int position, String msg);

    void updateAddBoardState(int type);
}

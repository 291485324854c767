/*
 * Contract for a subjective work list fragment that shows BaseWorkView items from the list
 * package. It takes the works with a total and reports stroke, correction download and plain
 * download progress. It handles send correction and rework results by position, and expands,
 * shrinks or refreshes a board. The implementer also reports two scroll states and a Context.
 */
package xh.com.trunk.course.review.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageButton;

import com.xh.xhcore.common.base.IBaseView;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.ui.impl.workview.list.BaseWorkView;

public interface IQuestionSubjectiveWorkListFragment extends IBaseView{

    void updateWorks(List<BaseWorkView> workViewList, int total);

    void updateStroke();

    List<Bitmap> getBackgroundBitmapList();

    void updateDownlodCorrectionProgress(int downloadedCount, int totalCount);

    void workOrdeListUpdete(ImageButton btnOrderChoose, int state);

    /**
     * Two overloads: this one styles a given HandWritingView, and the next one takes no target.
     */
    void setPenStyle(HandWritingView handWritingView);

    void setPenStyle();

    void onSendCorrectSuccess(int position);

    void tryReworkOption(Question question, CallBack callBack);

    void onSendReWorkError(int type, String msg);

    void onSendReWoorkSuccess(int position);

    void showReworkOption(BaseWorkView baseWorkView, int position);

    void showFailDialog(String title, int code, String message);

    /**
     * Two separate scroll states are reported: this one and getScrollStateGrid.
     */
    int getScrollState();

    void saveUIState();

    void expandBoard();

    void shrinkBoard();

    void refreshBoard();

    void showDownLoadProgress(int percent);

    int getScrollStateGrid();

    void searchNamePosition(int cont);

    Context getViewContext();
}

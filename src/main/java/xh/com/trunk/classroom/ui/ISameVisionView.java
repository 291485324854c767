/*
 * Declares what a presenter may ask of the same-vision screen: pen colour, width, input mode and
 * eraser, restoring and updating strokes on a PPT view, loading slides from HTML, switching
 * slides, and question pickers.
 */
package xh.com.trunk.classroom.ui;

import android.content.res.Resources;

import com.xh.common.base.IMyBaseView;

import xh.com.trunk.bean.request.SameVisionStudentListInfoReqBean;
import xh.com.trunk.classroom.ui.impl.PptFragment;

public interface ISameVisionView extends IMyBaseView {
    void setColor(int color);

    void setLine(int size);

    void setInput(int type);

    void setRubber();

    void finishQuestionChoose(int cate);

    void setPenStyle();

    void restoreStroke(PptFragment.ClassPptView pptView);

    void updateStroke(PptFragment.ClassPptView pptView);

    void clickExist();

    void loadPPTFromHTML(String st);

    void getResponse(SameVisionStudentListInfoReqBean.Response response);

    void finishWithNotify();

    void updatePenFrame();

    void switchPPT(int index,int pageIdx);

    /**
     * Declared so a presenter can read resources through the view.
     */
    Resources getResources();

    void showQuestSubNumberSelector();

    void showQuestCateOption();
}

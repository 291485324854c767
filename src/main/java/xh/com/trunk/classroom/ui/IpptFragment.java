/*
 * Declares what a presenter may ask of the courseware screen: pen settings and eraser, loading
 * slides from HTML, and restoring or updating strokes from a string or a PPT view. It also covers
 * slide switching, tool-bar visibility and a generic event hook.
 */
package xh.com.trunk.classroom.ui;

import com.xh.common.base.IMyBaseView;

import xh.com.trunk.classroom.ui.impl.PptFragment;

/**
 * 课件展示界面
 */
public interface IpptFragment extends IMyBaseView {

    void setColor(int color);

    void setLine(int size);

    void setInput(int type);

    void setRubber();

    void setPenStyle();

    void loadPPTFromHTML(String st);

    void restoreStroke(String string);

    void updateStroke(String string);

    void restoreStroke(PptFragment.ClassPptView pptView);

    void updateStroke(PptFragment.ClassPptView pptView);

    void switchPPT(int index, int pageIdx);

    void showSendText();

    void onEvent(int what, Object data);

    void showTools();

    void hideTools();
}

package xh.com.trunk.course.review.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

import xh.com.trunk.course.review.ui.IQuestionScrawlView;

/**
 * The scrawl screen's presenter: its view, the page shown, the pen settings and the strokes.
 */
public interface IQuestionScrawlPresenter extends IBasePresenter {
    void initPresenter();

    void initScrawl();

    void setActivityView(IQuestionScrawlView view);

    void setPosition(int i);

    int getInput();

    void setInput(int i);

    int getColor();

    void setColor(int i);

    int getLine();

    void setLine(int i);

    void updateQuestionScrawl();
}

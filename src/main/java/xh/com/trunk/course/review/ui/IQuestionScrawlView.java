/*
 * Scrawl view contract. It restores saved strokes and images in writing, image or none form. It
 * also sets the pen, rubber, input, colour and line width, and saves strokes or closes the
 * activity.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface IQuestionScrawlView extends IBaseView {

    /**
     * Named int positions 0 and 1; updateArrow and both try methods take an int position.
     */
    int POSITION_CONT_LAYOUTED = 0;
    int POSITION_STROKE_GET = 1;

    void updateArrow(int position);

    void restoreWriting(List<String> strokePaths, List<String> imagePaths);

    void restoreImage(List<String> strokePaths, List<String> imagePaths);

    void restoreNone(String strokePath);

    int tryUpdateScrawlImage(int mode, int position);

    int tryUpdateScrawlNone(int strokeCount, int position);

    void setPenStyle();

    void setRubber();

    void setInput(int color);

    void setColor(int color);

    void setLine(int line);

    void closeActivity();

    void saveStroke();
}

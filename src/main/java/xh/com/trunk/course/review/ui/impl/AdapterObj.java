/*
 * Holds the state of one page in the question scrawl screen: the image path, its bitmap, the
 * stored sizes, the saved stroke strings and the views built for that page. restore() rebuilds the
 * page inside the image view's parent FrameLayout. It keeps the first child, adds a handwriting
 * layer over the image and a translucent white-board handwriting layer on top, sizes all of them
 * from the stored fields, and replays both saved strokes. restore() does nothing until bitmap and
 * imageView have both been set. getListFromWorks() builds one object per image, and every object
 * shares the same scrawl view.
 */
package xh.com.trunk.course.review.ui.impl;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xh.common.base.XhApplication;
import com.xh.xhcore.common.util.XHLog;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.course.review.ui.IQuestionScrawlView;

public class AdapterObj {
    public static final int CHILD_THREE = 3;
    private final static String TAG = "AdapterObj";

    /**
     * Image path given to the constructor; the shown code only stores it.
     */
    String url;
    boolean needSet = true;
    /**
     * Size for the white-board layer; restore() passes it both to the HandWritingView constructor
     * and to its layout params.
     */
    int whiteBoardWidth;
    int whiteBoardHeight;
    /**
     * Size that restore() applies to both the image view and the page handwriting layer, so
     * strokes line up with the picture.
     */
    int imageWidth;
    int imageHeight;
    /**
     * restore() applies parentHeight to the FrameLayout's height and minimum height; parentWidth
     * is not read in this file.
     */
    int parentHeight;
    int parentWidth;
    ImageView imageView;
    HandWritingView hwView;
    HandWritingView whiteBoardHwview;
    /**
     * Stroke data replayed into hwView by restore(); it starts as an empty string rather than
     * null.
     */
    String stroke = "";
    String whiteBoardStroke = "";
    /**
     * restore() checks this first; while it is null, nothing is rebuilt.
     */
    Bitmap bitmap;
    IQuestionScrawlView questionScrawlView;

    public void setQuestionScrawlView(IQuestionScrawlView questionScrawlView) {
        this.questionScrawlView = questionScrawlView;
    }

    AdapterObj(String url) {
        this.url = url;
    }

    public String getStroke() {
        return stroke;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public HandWritingView getWhiteBoardHwview() {
        return whiteBoardHwview;
    }

    /**
     * Rebuilds both handwriting layers and replays stroke and whiteBoardStroke into them.
     * selectType together with the two flags decides whether the white board starts hidden. It
     * also decrements initPenStyleCount on the owning activity, once per rebuild.
     */
    void restore(final HandWritingView transView, final int selectType, final boolean isSelectQuestion, final boolean isSelectWhiteQuestion) {
        XHLog.d(TAG, "restore: aaaa" + selectType);
        if (bitmap != null) {
            // 如果有大小信息，并且ImageView不为null，说明已经创建出page界面。
            final int pWidth = this.whiteBoardWidth;
            final int pHeight = this.whiteBoardHeight;
            if (imageView != null) {
                // Assumes the image view already sits inside a FrameLayout; any other parent type
                // throws ClassCastException here.
                FrameLayout vg = (FrameLayout) imageView.getParent();
                int num = vg.getChildCount();
                // Removes children from the last index down to index 1, so indices stay valid
                // while removing and the first child stays. For 4 children, j runs 3, 2, 1 and
                // leaves 1 child.
                for (int j = num - 1; j > 0; j--) {
                    vg.removeViewAt(j);
                }
                // Starts at the image view's current size; the layout params set further down
                // replace this with imageWidth and imageHeight.
                final HandWritingView hwView = new HandWritingView(imageView.getContext(), imageView.getWidth(), imageView.getHeight());
                XHLog.d(TAG, "restore: fracount___" + vg.getChildCount() + "  hwView  " + hwView);
                vg.addView(hwView, new FrameLayout.LayoutParams(imageView.getWidth(), imageView.getHeight()));
                HandWritingView whiteBoardHwView = new HandWritingView(imageView.getContext(), pWidth, pHeight);
                // The white fill at alpha 200 of 255 is applied only when the application UI
                // context and its resources exist; without them the white board has no background.
                if (XhApplication.uiContext != null && XhApplication.uiContext.getResources() != null) {
                    whiteBoardHwView.setBackground(XhApplication.uiContext.getResources().getDrawable(R.color.white));
                    whiteBoardHwView.getBackground().mutate().setAlpha(200);
                }
                // selectType 0 uses the first flag and every later page the second; each hides
                // the white board when its flag is set and shows it otherwise.
                if (selectType == 0 && isSelectQuestion) {
                    whiteBoardHwView.setVisibility(View.GONE);
                } else if (selectType == 0) {
                    whiteBoardHwView.setVisibility(View.VISIBLE);
                }

                if (selectType != 0 && isSelectWhiteQuestion) {
                    whiteBoardHwView.setVisibility(View.GONE);
                } else if (selectType != 0) {
                    whiteBoardHwView.setVisibility(View.VISIBLE);
                }
                if (vg.getChildCount() > 3) {
                    vg.removeViewAt(3);
                }
                // Added after hwView, so it is drawn above both the image and the page strokes.
                vg.addView(whiteBoardHwView, new FrameLayout.LayoutParams(pWidth, pHeight));
                this.hwView = hwView;
                this.whiteBoardHwview = whiteBoardHwView;
                // Casts the container's own params, so the container's parent must also be a
                // FrameLayout.
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) vg.getLayoutParams();
                frameLayoutParams.height = parentHeight;
                vg.setLayoutParams(frameLayoutParams);
                vg.setMinimumHeight(parentHeight);

                FrameLayout.LayoutParams paramsImageView=(FrameLayout.LayoutParams) imageView.getLayoutParams();
                paramsImageView.width = imageWidth;
                paramsImageView.height = imageHeight;
                paramsImageView.gravity = Gravity.CENTER;
                imageView.setLayoutParams(paramsImageView);
                imageView.setImageBitmap(bitmap);

                FrameLayout.LayoutParams paramsHandWritingView = (FrameLayout.LayoutParams) hwView.getLayoutParams();
                paramsHandWritingView.width = imageWidth;
                paramsHandWritingView.height = imageHeight;
                paramsHandWritingView.gravity = Gravity.CENTER;
                hwView.setLayoutParams(paramsHandWritingView);

                FrameLayout.LayoutParams paramsHandWritingView1 = (FrameLayout.LayoutParams) whiteBoardHwView.getLayoutParams();
                paramsHandWritingView1.width = pWidth;
                paramsHandWritingView1.height = pHeight;
                paramsHandWritingView1.gravity = Gravity.CENTER;
                whiteBoardHwView.setLayoutParams(paramsHandWritingView1);
                // Drawing stays off while the saved strokes are replayed and is switched back on
                // afterwards.
                hwView.setCanDraw(false);
                hwView.restoreToImage(stroke);
                whiteBoardHwView.restoreToImage(whiteBoardStroke);
                // questionScrawlView must be a QuestionScrawlActivity; any other implementation
                // throws ClassCastException, and a null one fails on the next line.
                final QuestionScrawlActivity questionScrawlActivity = (QuestionScrawlActivity) questionScrawlView;
                questionScrawlActivity.initPenStyleCount--;
                hwView.setCanDraw(true);
            }
        }

    }

    /**
     * Returns one AdapterObj per entry, in array order, each tied to the same scrawl view. An
     * empty array gives an empty list.
     */
    static List<AdapterObj> getListFromWorks(String[] images, IQuestionScrawlView questionScrawlView) {
        List<AdapterObj> res = new ArrayList<>();
        for (String image : images) {
            final AdapterObj obj = new AdapterObj(image);
            obj.setQuestionScrawlView(questionScrawlView);
            res.add(obj);
        }
        return res;
    }
}

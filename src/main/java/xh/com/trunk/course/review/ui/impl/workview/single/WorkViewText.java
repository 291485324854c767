/*
 * Shows a student's text answer as one pager item, with a handwriting layer on top for the
 * reviewer's marks. instantiateItem inflates the layout, puts it first in the pager and passes it
 * to the base class. tryInitHandWriting then binds the handwriting and pen-preview views, and
 * downloads the answer text before restoring the saved correction. correctionView is shared state:
 * restoreWork, updateStroke, uploadBitmap and getWorkBitmapList skip their work, or report
 * failure, until tryInitHandWriting has set it. Every page access reads only the first WorkPage,
 * so an empty page list throws.
 */
package xh.com.trunk.course.review.ui.impl.workview.single;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.common.util.AbstractChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.common.widget.DrawView;
import com.xh.common.widget.UnPagingViewPager;
import com.xh.common.widget.imagedialog.ImageDialog;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.util.XHSPUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.Work;
import xh.com.trunk.bean.WorkPage;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.ui.impl.WorkSubjectiveReviewActivity;

public class WorkViewText extends BaseWorkView {
    /**
     * Compared with the masked action of stylus events; together with isStrokeChange it marks an
     * erase as a change that re-enables sending.
     */
    public static final int HANDWRITING_ERASER = 212;
    /**
     * Pen-preview layer that is fed stylus events while the handwriting view is not in rubber
     * mode.
     */
    private DrawView firstDrawview;
    /**
     * Null until tryInitHandWriting binds it; instantiateItem and clearMemory set it back to null.
     */
    HandWritingView correctionView;
    /**
     * Answer text from a successful download; gotoZoom treats null or empty as no answer.
     */
    String textStr;

    public WorkViewText(Work work, Context context) {
        super(work, context);
    }


    @Override
    public View instantiateItem(View view, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.item_pager_work_review_text, null, false);
        final Work work = getWork();
        final List<WorkPage> workPageList = work.getPageList();
        final WorkPage page = workPageList.get(0);
        TextView textView = (TextView) v.findViewById(R.id.work_text);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) layoutParams);
        // Height is forced to WRAP_CONTENT so the text view grows with the answer; the cast
        // requires the TextView's parent in this layout to be a FrameLayout.
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(params);

        // Dropping the old reference makes the null-guarded methods wait until tryInitHandWriting
        // binds the view in this new layout.
        correctionView = null;
        ((UnPagingViewPager) view).addView(v, 0);
        onInstantiateItem(v, inflater);

        return v;
    }


    @Override
    public void gotoZoom() {
        super.gotoZoom();
        // An empty answer shows a toast saying the student answer is empty instead of opening the
        // text dialog.
        if (TextUtils.isEmpty(textStr)) {
            ToastUtil.showShort(context, "学生答案为空！");
        } else {
            ImageDialog imageDialog = new ImageDialog(context, R.style.Transparent, textStr, false, ImageDialog.TEXT_TYPE);
            imageDialog.show();
        }
    }

    @Override
    public void restoreWork() {
        // Reloads the first page's saved correction into the handwriting view, then reapplies the
        // pen style.
        if (correctionView != null) {
            List<WorkPage> workPageList = work.getPageList();
            correctionView.restoreToImage(workPageList.get(0).getCorrection());
            setPenStyle();
        }
    }

    @Override
    public void updateStroke() {
        if (correctionView != null) {
            WorkPage workPage = work.getPageList().get(0);
            String correction = workPage.getCorrection();
            // Only the part from the first '@' onward is compared, or the whole string if there is
            // no '@'; getCorrection must not return null here.
            String sub = correction;
            int indexOfAt = sub.indexOf('@');
            if (indexOfAt >= 0) {
                sub = sub.substring(indexOfAt);
            }
            String stroke = correctionView.getStrokes();
            // Null strokes count as empty, which always leads to the else branch and clears the
            // dirty flag.
            if (stroke == null) {
                stroke = "";
            }
            String subStroke = stroke;
            int indexOfAt2 = subStroke.indexOf('@');
            if (indexOfAt2 >= 0) {
                subStroke = subStroke.substring(indexOfAt2);
            }
            // Example: stored "a@x" and current "b@x" give equal tails "@x", so unless already
            // dirty nothing is saved. Once dirty, any non-empty stroke string is written back.
            if (!TextUtils.isEmpty(stroke) && (!sub.equals(subStroke) || isDirty())) {
                setDirty(true);
                //本地状态置为数据有改动
                work.setState(2);

                // The full stroke string is stored, not just the compared tail.
                workPage.setCorrection(stroke);
            } else {
                setDirty(false);
            }
        }
    }


    @Override
    public void setPenStyle() {
        // Passes the current correctionView, which is still null before tryInitHandWriting.
        setPenStyle(correctionView);
    }

    @Override
    public void clearMemory() {
        if (correctionView != null) {
            correctionView = null;
        }
    }

    @Override
    public void uploadBitmap(CallBack callBack) {
        HandWritingView hw = correctionView;
        if (hw == null) {
            // Without a handwriting view the callback gets code 1 and empty texts.
            callBack.fail("", 1, "");
            return;
        }

        // An open geometry edit is cancelled before the parent group is handed to the base upload.
        if (hw.isGeometryEditable()) {
            hw.cancelGeometryView();
        }
        ViewGroup correctGroup = (ViewGroup) hw.getParent();
        super.upload(correctGroup, callBack);
    }

    @Override
    public List<Bitmap> getWorkBitmapList() {
        List<Bitmap> retList;

        // Returns an empty list before the handwriting view exists, otherwise one capture of the
        // parent's first child.
        if (correctionView == null) {
            retList = new ArrayList<>();
        } else {
            ViewGroup correctGroup = (ViewGroup) correctionView.getParent();
            //为了确保不遗漏图元,截图通过frame 截图
            View v = correctGroup.getChildAt(0);

            Bitmap bmp = createBitmapFromView(v);
            retList = new ArrayList<>();
            retList.add(bmp);
        }
        return retList;
    }

    @Override
    public void tryInitHandWriting() {
        // Runs only for a valid position and while the stored view reference is still alive.
        if (position > -1 && tmpView != null && tmpView.get() != null) {
            final WorkPage workPage = work.getPageList().get(0);
            View v = tmpView.get();
            LayoutInflater inflater = layoutInflater.get();
            resetLazyFlag();
            final HandWritingView firstFrameCorrectHandwriting = (HandWritingView) v.findViewById(R.id.first_frame_correct_handwriting);
            FrameLayout workF = (FrameLayout) v.findViewById(R.id.work_frame);
            firstDrawview = (DrawView) v.findViewById(R.id.first_drawview);
            //根据用户配置决定是否需要显示笔锋
            if (XHSPUtil.getBoolean(PEN_SHOW)) {
                firstDrawview.setDrawBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.mypen));
            } else {
                firstDrawview.setDrawBitmap(null);
            }

            // Both layers take the page's stored width and height so the strokes and the preview
            // cover the same area.
            firstFrameCorrectHandwriting.setLayoutParams(new FrameLayout.LayoutParams(workPage.getWidth(), workPage.getHeight()));
            firstDrawview.setLayoutParams(new FrameLayout.LayoutParams(workPage.getWidth(), workPage.getHeight()));
            firstFrameCorrectHandwriting.setOnTouchListener(new View.OnTouchListener() {
                String originStroke;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only events whose first pointer is a stylus are examined; returning false
                    // lets the handwriting view still handle every event.
                    if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                        if (!firstFrameCorrectHandwriting.isRubber()){
                            firstDrawview.setTouchEvent(event);
                        }
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            // A snapshot taken at touch-down is compared at lift-up to tell
                            // whether this gesture changed the strokes.
                            originStroke = firstFrameCorrectHandwriting.getStrokes();
                        }
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            String newStroke = firstFrameCorrectHandwriting.getStrokes();
                            // && binds tighter than ||, so this means: the new strokes are
                            // non-null and differ, or they became null. Example: "s1" before and
                            // "s1" after does not reset the button.
                            if (newStroke != null && !newStroke.equals(originStroke) || newStroke == null && originStroke != null) {
                                ((WorkSubjectiveReviewActivity) context).resetSendButton();
                            }
                            originStroke = null;
                        }
                        if (firstFrameCorrectHandwriting.isStrokeChange() && event.getActionMasked() == HANDWRITING_ERASER) {
                            ((WorkSubjectiveReviewActivity) context).resetSendButton();
                            originStroke = null;
                        }
                    }
                    return false;
                }
            });
            // Saving a geometry shape counts as a change; context must be a
            // WorkSubjectiveReviewActivity for these casts.
            firstFrameCorrectHandwriting.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
                @Override
                public void onCancelGeometry(HandWritingView view) {

                }

                @Override
                public void onSaveGeometry(HandWritingView view) {
                    ((WorkSubjectiveReviewActivity) context).resetSendButton();
                }
            });
            // Assigned only after the listeners are wired; from here on, the null-guarded methods
            // act on this view.
            correctionView = firstFrameCorrectHandwriting;
            setPenStyle();


            Work work = getWork();


            final TextView textView = (TextView) v.findViewById(R.id.work_text);
            CacheUtil.download(workPage.getContent(), new AbstractChainCallBack(CacheUtil.ALWAYSUPDATE) {
                @Override
                public void success(Object result) {
                    final String textStr = (String) result;
                    WorkViewText.this.textStr = textStr;
                    textView.setText(textStr);
                    // The restore is posted to the view's queue rather than run inline, so it runs
                    // after this callback has set the text.
                    firstFrameCorrectHandwriting.post(new Runnable() {
                        @Override
                        public void run() {
                            if (firstFrameCorrectHandwriting != null) {
                                firstFrameCorrectHandwriting.restoreToImage(workPage.getCorrection());
                            }
                        }
                    });
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }

                @Override
                public void fail(String error, int code, String msg) {
                    // On failure a toast reports that the answer failed to load, and the saved
                    // correction is still restored, so the marks appear without the text.
                    ToastUtil.showShort(context, "学生答案加载失败！");
                    firstFrameCorrectHandwriting.post(new Runnable() {
                        @Override
                        public void run() {
                            firstFrameCorrectHandwriting.restoreToImage(workPage.getCorrection());
                        }
                    });
                }
            });
        }
    }
}

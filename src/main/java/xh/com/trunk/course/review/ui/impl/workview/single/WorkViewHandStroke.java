/*
 * Review page for a single handwritten answer page. Once lazy set-up runs, it sizes an answer
 * layer, a correction layer and a pen-cursor layer to the page. It then downloads the student's
 * strokes into the answer layer and restores the saved correction into the editable layer. A
 * stylus touch listener tells the review activity to reset its send button when the correction
 * changes. updateStroke writes the correction back into the page, uploadBitmap snapshots and
 * uploads the correction frame, and gotoZoom shows the answer image; restoreWork, updateStroke and
 * setPenStyle do nothing until set-up has assigned correctionView.
 */
package xh.com.trunk.course.review.ui.impl.workview.single;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xh.common.util.AbstractChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.CallBackUtil;
import com.xh.common.util.FileUtil;
import com.xh.common.widget.DrawView;
import com.xh.common.widget.FrameLayoutFilter;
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
import xh.com.trunk.course.review.FileFromWhereCallback;
import xh.com.trunk.course.review.ui.impl.WorkSubjectiveReviewActivity;

/**
 * 手写习题View
 *
 */

public class WorkViewHandStroke extends BaseWorkView {
    /**
     * Pen-cursor layer: stylus touches are forwarded to it unless the correction layer is erasing.
     */
    private DrawView firstDrawview;


    public WorkViewHandStroke(Work work, Context context) {
        super(work, context);
    }

    /**
     * Assigned only after the answer download succeeds, so gotoZoom does nothing before then.
     */
    HandWritingView handWritingViewAnswer;// 笔迹
    /**
     * Editable correction layer; null until lazy set-up and again after clearMemory.
     */
    HandWritingView correctionView;
    /**
     * Compared with the masked action of touch events on the correction layer; together with a
     * stroke change, it counts as an erase.
     */
    public static final int HANDWRITING_ERASER = 212;

    @Override
    public List<Bitmap> getWorkBitmapList() {
        // Holds at most one bitmap: the correction frame snapshotted with filter index 2 and
        // cropped from its second child's offset. On any exception, the error is printed and the
        // list comes back empty.
        List<Bitmap> list = new ArrayList<Bitmap>();
        if (correctionView != null) {
            FrameLayoutFilter frameLayout = (FrameLayoutFilter) correctionView.getParent();
            frameLayout.setFilterIndex(2);
            Bitmap bitmap = createBitmapFromView(frameLayout);
            View view = frameLayout.getChildAt(1);
            try {
                bitmap = Bitmap.createBitmap(bitmap,
                        view.getLeft(),
                        view.getTop(),
                        bitmap.getWidth(),
                        bitmap.getHeight());
                frameLayout.setFilterIndex(-1);
                list.add(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public View instantiateItem(View container, LayoutInflater inflater) {
        getWork();
        // Inflated without a parent and inserted at index 0 of the pager; onInstantiateItem then
        // stores it and runs set-up if the page is already selected.
        final View inflate = inflater.inflate(R.layout.item_pager_work_review_stroke, null, false);
        UnPagingViewPager viewPager = (UnPagingViewPager) container;
        viewPager.addView(inflate, 0);
        onInstantiateItem(inflate, inflater);
        return inflate;
    }

    @Override
    public void restoreWork() {
        // Reloads the stored correction of the first page, dropping unsaved strokes, then
        // reapplies the presenter's pen settings.
        if (correctionView != null) {
            final List<WorkPage> pageList = work.getPageList();
            final WorkPage workPage = pageList.get(0);
            correctionView.restoreToImage(workPage.getCorrection());
            setPenStyle();
        }
    }

    @Override
    public void updateStroke() {
        if (correctionView != null) {
            final List<WorkPage> pageList = work.getPageList();
            final WorkPage workPage = pageList.get(0);
            String newStroke = correctionView.getStrokes();

            if (newStroke == null) newStroke = "";
            // Example: stored "ab" and current "ab" while not dirty gives dirty false, and nothing
            // is written. Current "abc" sets dirty, marks the work state 2 and stores "abc". Once
            // dirty, equal non-empty strokes keep it dirty; empty or null strokes clear the flag
            // and leave the stored correction untouched.
            String originStroke = workPage.getCorrection();

            //笔迹为空不保存
            if (!TextUtils.isEmpty(newStroke) && (!newStroke.equals(originStroke) || isDirty())) {
                setDirty(true);
                work.setState(2);
                workPage.setCorrection(newStroke);
            } else {
                setDirty(false);
            }
        }
    }

    @Override
    public void setPenStyle() {
        setPenStyle(correctionView);
    }

    @Override
    public void clearMemory() {
        // Dropping the layer turns restoreWork, updateStroke and setPenStyle into no-ops;
        // uploadBitmap reads the layer directly, so call it only before this.
        correctionView = null;
    }

    @Override
    public void uploadBitmap(final CallBack callBack) {
        CallBackUtil.SerialExecutor executor = new CallBackUtil.SerialExecutor();
        final HandWritingView hwv = correctionView;
        // A shape still being edited is cancelled before the snapshot.
        if (hwv.isGeometryEditable()) {
            hwv.cancelGeometryView();
        }
        // Snapshots the frame holding the correction layer, which is then cropped to the frame's
        // second child.
        FrameLayout parent = (FrameLayout) hwv.getParent();
        Bitmap bitmap = createBitmapFromView(parent);
        View view = parent.getChildAt(1);
        // Width is limited to what the snapshot holds past the left offset, and height to what it
        // holds below the top offset.
        int width = Math.min(bitmap.getWidth() - view.getLeft(), view.getWidth());
        int height = Math.min(bitmap.getHeight() - view.getTop(), view.getHeight());
        try {
            // Example: a 1000-pixel-wide snapshot with the child at left 100 and width 950 gives a
            // width of 900. A child starting at or past the right edge gives a width of zero or
            // less, so createBitmap throws and the caller gets code 1.
            bitmap = Bitmap.createBitmap(bitmap,
                    view.getLeft(),
                    view.getTop(),
                    width,
                    height);
        } catch (Exception e) {
            callBack.fail("", 1, context.getResources().getString(R.string.MSG_IMAGE_LOADING_CLICK));
            return;
        }
        final Bitmap finalBitmap = bitmap;
        // The single queued step uploads the crop. Both upload callbacks record the outcome in
        // callSuccess, success also stores the result, and each calls execute so the executor
        // moves on and reports to callBack.
        executor.add(new CallBackUtil.AbstractNextCallable() {

            @Override
            public Object call() throws Exception {
                new FileUtil.Uploader().withCallback(new FileFromWhereCallback() {
                    @Override
                    public void success(Object object, String from) {
                        callSuccess = true;
                        callResult = object;
                        executor.execute();
                    }

                    @Override
                    public void fail(String title, int code, String msg) {
                        callSuccess = false;
                        executor.execute();
                    }
                }).upload(finalBitmap);
                return null;
            }
        });
        executor
                .withKeepResult(2)
                .withCallBack(callBack)
                .start();
    }

    private Bitmap zoomBitmap;

    /**
     * 进行懒加载的设置
     */

    public void tryInitHandWriting() {
        // Runs only after both a page selection and an instantiated view are recorded; calling
        // resetLazyFlag right away means set-up happens once per such pair.
        if (position > -1 && tmpView != null && tmpView.get() != null) {
            final View view = tmpView.get();
            final LayoutInflater inflater = layoutInflater.get();
            resetLazyFlag();
            //作业状态
            final List<WorkPage> pageList = work.getPageList();
            final WorkPage workPage = pageList.get(0);//默认是手写笔迹，只有一页
            //工作区散页
            final LinearLayout workFrameList = (LinearLayout) view.findViewById(R.id.work_frame_list);
            //工作区作答后试题
            FrameLayoutFilter frameLayoutFilter1 = (FrameLayoutFilter) view.findViewById(R.id.first_frame_fliter);
            FrameLayoutFilter frameLayoutFilter2 = (FrameLayoutFilter) view.findViewById(R.id.second_frame_fliter);
            correctionView = null;
            //工作区
            final HandWritingView firstFrameAnswerHandwriting = (HandWritingView) view.findViewById(R.id.first_frame_answer_handwriting);
            final HandWritingView firstFrameCorrectHandwriting = (HandWritingView) view.findViewById(R.id.first_frame_correct_handwriting);
            firstDrawview = (DrawView) view.findViewById(R.id.first_drawview);
            // The pen cursor image is shown only when the per-user preference is true.
            if (XHSPUtil.getBoolean(PEN_SHOW)) {
                firstDrawview.setDrawBitmap(BitmapFactory.decodeResource(context.getResources(),R.mipmap.mypen));
            } else {
                firstDrawview.setDrawBitmap(null);
            }
            // The first frame is used and the second is hidden; handwriting is closed on the
            // answer layer, so input goes to the correction layer.
            frameLayoutFilter1.setVisibility(View.VISIBLE);
            frameLayoutFilter2.setVisibility(View.GONE);
            firstFrameAnswerHandwriting.closeHandWrite();
            // All three layers get the page's width and height so that the answer, the correction
            // and the cursor line up.
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(workPage.getWidth(), workPage.getHeight());
            firstFrameAnswerHandwriting.setLayoutParams(layoutParams1);

            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(workPage.getWidth(), workPage.getHeight());
            firstFrameCorrectHandwriting.setLayoutParams(layoutParams2);

            FrameLayout.LayoutParams layoutParams22 = new FrameLayout.LayoutParams(workPage.getWidth(), workPage.getHeight());
            firstDrawview.setLayoutParams(layoutParams22);
            // Only stylus events are handled. Strokes are captured on ACTION_DOWN and compared on
            // ACTION_UP, so any change, including strokes appearing or disappearing as null,
            // resets the send button. Returning false leaves the event to the handwriting view
            // itself.
            firstFrameCorrectHandwriting.setOnTouchListener(new View.OnTouchListener() {
                String originStroke;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {//仅处理笔的触摸
                        if (!firstFrameCorrectHandwriting.isRubber()) {
                            firstDrawview.setTouchEvent(event);
                        }
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            originStroke = firstFrameCorrectHandwriting.getStrokes();
                        }
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            String newStroke = firstFrameCorrectHandwriting.getStrokes();
                            if ((newStroke != null && !newStroke.equals(originStroke)) ||
                                    (newStroke == null && originStroke != null)) {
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
            // Saving a geometric shape counts as a change; cancelling one does not.
            firstFrameCorrectHandwriting.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
                @Override
                public void onCancelGeometry(HandWritingView handWritingView) {
                }

                @Override
                public void onSaveGeometry(HandWritingView handWritingView) {
                    ((WorkSubjectiveReviewActivity) context).resetSendButton();
                }
            });
            correctionView = firstFrameCorrectHandwriting;
            //勘误
            CacheUtil.download(workPage.getContent(), new AbstractChainCallBack(CacheUtil.ALWAYSUPDATE) {
                @Override
                public void success(final Object data) {
                    handWritingViewAnswer = firstFrameAnswerHandwriting;
                    firstFrameAnswerHandwriting.post(new Runnable() {
                        @Override
                        public void run() {
                            firstFrameAnswerHandwriting.restoreToImage((String) data);
                        }
                    });
                    firstFrameCorrectHandwriting.post(new Runnable() {
                        @Override
                        public void run() {
                            firstFrameCorrectHandwriting.restoreToImage(workPage.getCorrection());
                        }
                    });
                    // Setting a listener, even an empty one, makes the list clickable so that it
                    // takes taps.
                    workFrameList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }

                @Override
                public void fail(String title, int code, String msg) {

                }
            });
            // Pen settings are applied after correctionView is assigned, since setPenStyle targets
            // it.
            setPenStyle();
        }
    }

    @Override
    public void gotoZoom() {
        // An answer layer with no bitmap gives a short toast instead of the dialog.
        if (handWritingViewAnswer != null) {
            Bitmap zoomBitmap = handWritingViewAnswer.getBitmap();
            if (zoomBitmap == null) {
                ToastUtil.showShort(context, "学生答案为空！");
            } else {
                ImageDialog imageDialog = new ImageDialog(context, R.style.Transparent, zoomBitmap, false, ImageDialog.BITMAP_TYPE);
                imageDialog.show();
            }
        }
    }
}

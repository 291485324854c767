/*
 * Shows a student's work pages inside a review pager item and lets the reviewer write corrections
 * over them, using at most two page frames. Each frame holds a background image, an answer
 * handwriting layer with input closed, a writable correction layer and a DrawView. instantiateItem
 * inflates the item and fills in the background images. tryInitHandWriting later wires the
 * handwriting layers, either per image through showImageTypeHandWriting or, with no images,
 * through showScrawType; both add each correction layer to handWritingViewList. restoreWork,
 * updateStroke, setPenStyle, uploadBitmap and getWorkBitmapList all read that list and pair its
 * entries with the work's pages by index. Stylus edits call resetSendButton on the context, so the
 * context must be a WorkSubjectiveReviewActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.common.base.XhApplication;
import com.xh.common.util.AbstractChainCallBack;
import com.xh.common.util.BitmapUtils;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.CallBackUtil;
import com.xh.common.util.FileUtil;
import com.xh.common.widget.DrawView;
import com.xh.common.widget.FrameLayoutFilter;
import com.xh.common.widget.UnPagingViewPager;
import com.xh.common.widget.imagedialog.ImageDialog;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.Work;
import xh.com.trunk.bean.WorkPage;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.FileFromWhereCallback;
import xh.com.trunk.course.review.ui.IWorkObjectiveReviewView;
import xh.com.trunk.course.review.ui.impl.WorkSubjectiveReviewActivity;

/**
 * 手写批改显示view<br>
 */

public class WorkViewScrawlStroke extends BaseWorkView {
    private static final String TAG = "BaseWorkView";
    /**
     * Masked action value that the correction-layer touch listeners compare against, together with
     * isStrokeChange(), to count an eraser pass as an edit.
     */
    public static final int HANDWRITING_ERASER = 212;

    /**
     * Correction handwriting views in registration order, one per page frame. tryInitHandWriting
     * clears it before registering again, and clearMemory empties it.
     */
    List<HandWritingView> handWritingViewList = new ArrayList<>();

    private LinearLayout workFrameList;
    /**
     * Frame container last passed to showImageTypeHandWriting or showScrawType. gotoZoom snapshots
     * it and casts each of its children to FrameLayout.
     */
    LinearLayout imageListLayout;
    /**
     * Serial upload queue, rebuilt on every uploadBitmap call. The upload callbacks read this
     * field at the moment they fire in order to advance the queue.
     */
    CallBackUtil.SerialExecutor executor;
    Bitmap finalBitmap;
    private Bitmap zoomBitmap;
    /**
     * Container found in instantiateItem that holds the background image views; clearMemory
     * empties it.
     */
    private LinearLayout workFrameLiner;

    public WorkViewScrawlStroke(Work work, Context context) {
        super(work, context);
    }

    /**
     * 设置主观题批改答案
     */
    @Override
    public View instantiateItem(View container, LayoutInflater inflater) {
        final Work work = getWork();
        // Inflated without a parent so the images can be set first; it is added to the pager at
        // index 0 further down.
        View v = inflater.inflate(R.layout.item_pager_work_review_stroke, null, false);

        // Background bitmaps come from the presenter's view. A null list leaves both image views
        // as inflated.
        List<Bitmap> imageList = presenter.mView.getBackgroundBitmapList();
        workFrameLiner = (LinearLayout) v.findViewById(R.id.work_frame_list);

        final List<WorkPage> workPageList = work.getPageList();
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                showImageTypeBackground(workPageList, imageList, i, inflater, workFrameLiner);
            }
        }

        ((UnPagingViewPager) container).addView(v, 0);
        onInstantiateItem(v, inflater);

        return v;
    }

    /**
     * Sets one background image. Index 0 goes to the first frame with page 0's width, and every
     * other index goes to the second frame with page 1's width, so a third image would replace the
     * second. The height wraps the bitmap. workPageList must hold a page for each frame used, or
     * List.get throws.
     */
    public void showImageTypeBackground(final List<WorkPage> workPageList, List<Bitmap> imageList, final int i, LayoutInflater inflater, LinearLayout imageListLayout) {
        Bitmap imageData = imageList.get(i);
        final WorkPage workPage;
        if (i == 0) {
            workPage = workPageList.get(0);
            ImageView im = (ImageView) imageListLayout.findViewById(R.id.first_frame_iv);
            im.setLayoutParams(new FrameLayout.LayoutParams(workPage.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            im.setImageBitmap(imageData);
        } else {
            workPage = workPageList.get(1);
            ImageView im = (ImageView) imageListLayout.findViewById(R.id.second_frame_iv);
            im.setLayoutParams(new FrameLayout.LayoutParams(workPage.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            im.setImageBitmap(imageData);
        }
    }

    /**
     * Wires frame i (0 for the first frame, anything else for the second) in an already-inflated
     * view. It sizes the answer layer, correction layer and DrawView to page i, attaches listeners
     * that reset the send button on edits, registers the correction layer, then downloads the page
     * content to restore both layers.
     */
    public void showImageTypeHandWriting(View view, final List<WorkPage> workPageList, final int imageListSize, final int i, LayoutInflater inflater, LinearLayout imageListLayout) {
        this.imageListLayout = imageListLayout;
        WorkPage workPage;
        final DrawView drawView;

        workPage = workPageList.get(i);
        // Both layers are held through soft references, and the download callbacks check for a
        // cleared reference before restoring.
        final SoftReference<HandWritingView> softHandWritingViewAnswer;
        final SoftReference<HandWritingView> softHandWritingViewCorrection;

        if (i == 0) {
            softHandWritingViewAnswer = new SoftReference<HandWritingView>((HandWritingView) view.findViewById(R.id.first_frame_answer_handwriting));
            softHandWritingViewCorrection = new SoftReference<HandWritingView>((HandWritingView) view.findViewById(R.id.first_frame_correct_handwriting));
            drawView = (DrawView) view.findViewById(R.id.first_drawview);

        } else {
            softHandWritingViewAnswer = new SoftReference<HandWritingView>((HandWritingView) view.findViewById(R.id.second_frame_answer_handwriting));
            softHandWritingViewCorrection = new SoftReference<HandWritingView>((HandWritingView) view.findViewById(R.id.second_frame_correct_handwriting));
            drawView = (DrawView) view.findViewById(R.id.sencond_drawview);
        }
        // The PEN_SHOW setting decides whether the DrawView gets the pen bitmap; passing null
        // clears it.
        if (XHSPUtil.getBoolean(PEN_SHOW)) {
            drawView.setDrawBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.mypen));
        } else {
            drawView.setDrawBitmap(null);
        }

        // Handwriting input is closed on the answer layer only; the correction layer stays
        // writable.
        softHandWritingViewAnswer.get().closeHandWrite();
        softHandWritingViewAnswer.get().setLayoutParams(new FrameLayout.LayoutParams(workPage.getWidth(), workPage.getHeight()));
        softHandWritingViewCorrection.get().setLayoutParams(new FrameLayout.LayoutParams(workPage.getWidth(), workPage.getHeight()));
        drawView.setLayoutParams(new FrameLayout.LayoutParams(workPage.getWidth(), workPage.getHeight()));
        final SoftReference<HandWritingView> correctionRef = softHandWritingViewCorrection;
        // Only stylus events are examined. The stroke string is captured on ACTION_DOWN and
        // compared on ACTION_UP, and a non-null string that differs resets the send button.
        // Returning false lets the handwriting view still handle the event itself.
        softHandWritingViewCorrection.get().setOnTouchListener(new View.OnTouchListener() {
            String originStroke;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                    // While the eraser is active the DrawView receives no events.
                    if (!correctionRef.get().isRubber()) {
                        drawView.setTouchEvent(event);
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        originStroke = correctionRef.get().getStrokes();
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        String newStroke = correctionRef.get().getStrokes();
                        if (newStroke != null && !newStroke.equals(originStroke)) {
                            ((WorkSubjectiveReviewActivity) context).resetSendButton();
                        }
                        originStroke = null;
                    }
                    // An eraser action that the view reports as a stroke change also resets the
                    // send button and drops the captured string.
                    if (correctionRef.get().isStrokeChange() && event.getActionMasked() == HANDWRITING_ERASER) {
                        ((WorkSubjectiveReviewActivity) context).resetSendButton();
                        originStroke = null;
                    }
                }
                return false;
            }
        });
        // Saving a geometry shape counts as an edit; cancelling one changes nothing.
        softHandWritingViewCorrection.get().setGeometryViewListener(new HandWritingView.IGeometryViewListener() {

            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                ((WorkSubjectiveReviewActivity) context).resetSendButton();
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {

            }
        });
        // Registered right away, whatever the download's outcome. List order follows call order,
        // and tryInitHandWriting calls with ascending i.
        handWritingViewList.add(softHandWritingViewCorrection.get());
        final SoftReference<HandWritingView> answerRef = softHandWritingViewAnswer;
        // On success the downloaded data, cast to String, restores the answer layer, and the
        // page's stored correction restores the correction layer. Both restores are posted to the
        // views' queues. On failure only the correction layer is restored.
        CacheUtil.download(workPage.getContent(), new AbstractChainCallBack(CacheUtil.ALWAYSUPDATE) {

            @Override
            public void success(final Object data) {
                XHLog.v("mydate_1", (String) data);
                // If either layer has been reclaimed, neither layer is restored.
                if (answerRef.get() == null || correctionRef.get() == null)
                    return;
                answerRef.get().post(new Runnable() {
                    @Override
                    public void run() {
                        if (answerRef == null || answerRef.get() == null) return;
                        answerRef.get().restoreToImage((String) data);
                    }
                });
                correctionRef.get().post(new Runnable() {
                    @Override
                    public void run() {
                        if (correctionRef == null || correctionRef.get() == null) return;
                        correctionRef.get().restoreToImage(workPage.getCorrection());
                    }
                });
            }

            @Override
            public void fail(String failReturn, int failCode, String errMessage) {
                final HandWritingView correction = correctionRef.get();
                if (correction == null) return;
                correction.post(new Runnable() {
                    @Override
                    public void run() {
                        correction.restoreToImage(workPage.getCorrection());
                    }
                });
            }
        });
    }

    @Override
    public void gotoZoom() {
        // The base zoom runs first. The snapshot below runs only once a frame container has been
        // set.
        super.gotoZoom();
        if (imageListLayout != null) {
            FrameLayout cil;
            int correctionIndex;
            //先隐藏修改区域
            for (int i = 0; i < imageListLayout.getChildCount(); i++) {
                cil = (FrameLayout) imageListLayout.getChildAt(i);
                // The last child of each frame is hidden, so every frame must have at least one
                // child.
                correctionIndex = cil.getChildCount() - 1;
                cil.getChildAt(correctionIndex).setVisibility(View.INVISIBLE);
            }
            //生成bitmap
            XhApplication.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main handler 100 ms after the layers are hidden. RGB_565 has no
                    // alpha channel, so transparent areas come out opaque.
                    Bitmap bitmap = BitmapUtils.createBitmapFromView(imageListLayout, Bitmap.Config.RGB_565);
                    // The snapshot is of imageListLayout itself, so it starts at 0, 0; the
                    // layout's offset inside its parent does not apply to it.
                    Bitmap zoomBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    // zoomBitmap here is a local that shadows the field of the same name, so the
                    // field is never assigned.
                    if (zoomBitmap == null) {
                        ToastUtil.showShort(context, "学生答案为空！");
                    } else {
                        // The dialog shows the copy as a bitmap on a transparent style, and the
                        // hidden layers are made visible again right after show().
                        ImageDialog imageDialog = new ImageDialog(context, R.style.Transparent, zoomBitmap, false, ImageDialog.BITMAP_TYPE);
                        imageDialog.show();
                        FrameLayout cil;
                        int correctionIndex;
                        //图片弹框显示后，显示修改区域
                        for (int i = 0; i < imageListLayout.getChildCount(); i++) {
                            cil = (FrameLayout) imageListLayout.getChildAt(i);
                            correctionIndex = cil.getChildCount() - 1;
                            cil.getChildAt(correctionIndex).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 100);

        }
    }

    /**
     * Single-frame setup used when there are no background images. It inflates the stroke page
     * layout into imageListLayout, sizes every layer to page 0, attaches the same edit listeners
     * as showImageTypeHandWriting, registers the correction layer and restores both layers after
     * the download. Only page 0 is used, whatever the page count.
     */
    public void showScrawType(final List<WorkPage> workPageList, LayoutInflater inflater, LinearLayout imageListLayout) {
        this.imageListLayout = imageListLayout;
        inflater.inflate(R.layout.item_pager_work_review_stroke_page, imageListLayout, true);

        FrameLayout layout = (FrameLayout) imageListLayout.findViewById(R.id.first_frame_fliter);
        ImageView firstFrameIv = (ImageView) imageListLayout.findViewById(R.id.first_frame_iv);
        // The image view's own layout params are changed in place to page 0's size, then copied as
        // the size of the other three layers.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) firstFrameIv.getLayoutParams();

        params.width = workPageList.get(0).getWidth();
        params.height = workPageList.get(0).getHeight();
        final HandWritingView handWritingViewAnswer = (HandWritingView) imageListLayout.findViewById(R.id.first_frame_answer_handwriting);
        final HandWritingView handWritingViewCorrection = (HandWritingView) imageListLayout.findViewById(R.id.first_frame_correct_handwriting);
        final DrawView drawView = (DrawView) imageListLayout.findViewById(R.id.first_drawview);
        if (XHSPUtil.getBoolean(PEN_SHOW)) {
            drawView.setDrawBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.mypen));
        } else {
            drawView.setDrawBitmap(null);
        }
        handWritingViewAnswer.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height));
        handWritingViewCorrection.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height));
        drawView.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height));
        handWritingViewAnswer.closeHandWrite();
        handWritingViewList.add(handWritingViewCorrection);

        handWritingViewCorrection.setOnTouchListener(new View.OnTouchListener() {
            String originStroke;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                    if (!handWritingViewCorrection.isRubber()) {
                        drawView.setTouchEvent(event);
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        originStroke = handWritingViewCorrection.getStrokes();
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        String newStroke = handWritingViewCorrection.getStrokes();
                        // Unlike the listener in showImageTypeHandWriting, a stroke string that
                        // goes from non-null to null also counts as an edit here.
                        if (newStroke != null && !newStroke.equals(originStroke)
                                || newStroke == null && originStroke != null) {
                            ((WorkSubjectiveReviewActivity) context).resetSendButton();
                        }
                        originStroke = null;
                    }
                    if (handWritingViewCorrection.isStrokeChange() && event.getActionMasked() == HANDWRITING_ERASER) {
                        ((WorkSubjectiveReviewActivity) context).resetSendButton();
                        originStroke = null;
                    }
                }
                return false;
            }
        });
        handWritingViewCorrection.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {

            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                ((WorkSubjectiveReviewActivity) context).resetSendButton();
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {

            }
        });
        // Applies the base pen style to this layer at once; tryInitHandWriting applies it again to
        // every registered layer.
        setPenStyle(handWritingViewCorrection);
        // The restore order matches showImageTypeHandWriting, but the failure path here restores
        // the correction without posting to the view.
        CacheUtil.download(workPageList.get(0).getContent(), new AbstractChainCallBack(CacheUtil.ALWAYSUPDATE) {
            @Override
            public void success(final Object data) {
                handWritingViewAnswer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handWritingViewAnswer != null)
                            handWritingViewAnswer.restoreToImage((String) data);
                    }
                });
                handWritingViewCorrection.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handWritingViewCorrection != null)
                            handWritingViewCorrection.restoreToImage(workPageList.get(0).getCorrection());
                    }
                });
            }

            @Override
            public void fail(String failReturn, int failCode, String errMessage) {
                handWritingViewCorrection.restoreToImage(workPageList.get(0).getCorrection());
            }
        });


    }

    /**
     * Reloads each registered correction layer from its page's stored correction string, pairing
     * them by index, then reapplies the pen style to every layer.
     */
    @Override
    public void restoreWork() {
        if (handWritingViewList.size() >= 1) {
            final List<WorkPage> workPageList = work.getPageList();
            WorkPage workPage = null;
            for (int i = 0; i < workPageList.size() && i < handWritingViewList.size(); i++) {
                workPage = workPageList.get(i);
                // This assumes one handwriting view per page in the same order; pages beyond
                // handWritingViewList are skipped.
                handWritingViewList.get(i).restoreToImage(workPage.getCorrection());

            }
            setPenStyle();
        }
    }

    /**
     * Copies strokes from the correction layers back into the pages and updates the dirty flag.
     * Page j pairs with layer j, and pages without a layer are skipped.
     */
    @Override
    public void updateStroke() {
        boolean isDirty = false;
        List<HandWritingView> handList = handWritingViewList;
        final List<WorkPage> pageList = work.getPageList();
        if (handList.size() >= 1) {
            HandWritingView hand;
            WorkPage page;
            for (int j = 0; j < pageList.size(); j++) {
                hand = handList.size() > j ? handList.get(j) : null;
                page = pageList.get(j);
                if (hand != null) {
                    String newStroke = hand.getStrokes();
                    // A null stroke string becomes empty, and an empty string never overwrites a
                    // stored correction.
                    newStroke = newStroke == null ? "" : newStroke;
                    String originStroke = page.getCorrection();
                    // A page is saved when its layer has strokes and they differ from the stored
                    // correction, or when the view is already dirty. For example, stored "A" with
                    // layer "B" gives correction "B", work state 2 and dirty true.
                    if (!TextUtils.isEmpty(newStroke) && ((!originStroke.equals(newStroke) || isDirty()))) {
                        isDirty = true;
                        setDirty(true);
                        work.setState(2);
                        page.setCorrection(newStroke);
                    } else {
                        // Once a page has been saved in this call, the first unchanged page ends
                        // the method with dirty still true, and later pages are not compared.
                        // Otherwise dirty is cleared and the loop goes on.
                        if (isDirty) return;
                        setDirty(false);
                    }
                }
            }
        }
    }

    /**
     * Applies the base class's per-view pen style to every registered correction layer.
     */
    @Override
    public void setPenStyle() {
        for (HandWritingView h : handWritingViewList) {
            setPenStyle(h);
        }
    }

    /**
     * Drops the view references held for this page: the base's tmpView and layoutInflater, the
     * registered layers and the frame containers, whose children are removed. Afterwards
     * uploadBitmap, getWorkBitmapList, updateStroke and restoreWork find no layers.
     */
    @Override
    public void clearMemory() {
        tmpView = null;
        imageListLayout = null;
        layoutInflater = null;
        handWritingViewList.clear();

        if (workFrameLiner != null) {
            this.workFrameLiner.removeAllViews();
            this.workFrameLiner = null;
        }
        if (imageListLayout != null) {
            this.imageListLayout.removeAllViews();
            this.imageListLayout = null;
        }
        if (workFrameList != null) {
            this.workFrameList.removeAllViews();
            this.workFrameList = null;
        }
    }

    /**
     * Captures one image per registered correction layer and uploads them one at a time through a
     * serial executor, reporting the result to callBack. All captures and crops happen first, on
     * the calling thread; only the uploads are queued.
     */
    @Override
    public void uploadBitmap(final CallBack callBack) {
        executor = new CallBackUtil.SerialExecutor();
        int pageSize = handWritingViewList.size();
        for (int i = 0; i < pageSize; i++) {
            HandWritingView hwv = handWritingViewList.get(i);
            // An open geometry edit is cancelled before the capture.
            if (hwv.isGeometryEditable()) {
                hwv.cancelGeometryView();
            }
            // Captures the layer's parent frame, then crops it to the bounds of the frame's first
            // child.
            FrameLayout workFrame = (FrameLayout) hwv.getParent();
            Bitmap bitmap = createBitmapFromView(workFrame);
            View image = workFrame.getChildAt(0);
            // The crop is clamped to the captured bitmap. For example, a bitmap width of 1000 with
            // image left 40 and width 1000 gives min(960, 1000) = 960.
            int bitmapWidth = Math.min(bitmap.getWidth() - image.getLeft(), image.getWidth());
            // The height is clamped the same way so the crop never runs past the bottom edge of
            // the captured frame.
            int bitmapHeight = Math.min(bitmap.getHeight() - image.getTop(), image.getHeight());
            try {
                bitmap = Bitmap.createBitmap(bitmap, image.getLeft(), image.getTop(), bitmapWidth, bitmapHeight);
            } catch (Exception e) {
                // A failed crop reports failure with the loading message and returns before
                // start(), so no queued upload runs.
                callBack.fail("", 1, context.getResources().getString(R.string.MSG_IMAGE_LOADING_CLICK));
                return;
            }

            final Bitmap finalBitmap = bitmap;

            // Each task uploads its bitmap. The upload callback records success and result in the
            // task's callSuccess and callResult, then calls execute() on the executor field to
            // move the queue on.
            executor.add(new CallBackUtil.AbstractNextCallable() {
                @Override
                public Object call() throws Exception {
                    new FileUtil.Uploader().withCallback(new FileFromWhereCallback() {

                        @Override
                        public void success(Object data, String fromWhere) {
                            callSuccess = true;
                            callResult = data;
                            executor.execute();
                        }

                        @Override
                        public void fail(String failReturn, int failCode, String errMessage) {
                            callSuccess = false;
                            executor.execute();
                        }
                    }).upload(finalBitmap);

                    return null;
                }
            });

        }
        // Configures withKeepResult(2) and the caller's callback, then starts the queue; no upload
        // begins before this line.
        executor.withKeepResult(2).withCallBack(callBack).start();
    }

    /**
     * 返回截图后的bitmap集合
     */
    @Override
    public List<Bitmap> getWorkBitmapList() {

        // Holds one snapshot per registered correction layer in registration order; the list is
        // empty when none are registered.
        List<Bitmap> bitmapList = new ArrayList<Bitmap>();

        FrameLayoutFilter workFrame;
        Bitmap workBitmap;

        if (handWritingViewList.size() >= 1) {
            Bitmap bitmap;
            for (HandWritingView h : handWritingViewList) {

                workFrame = (FrameLayoutFilter) h.getParent();
                // The filter index is set to 2 for the capture and reset to -1 right after.
                workFrame.setFilterIndex(2);
                bitmap = createBitmapFromView(workFrame);
                View image = workFrame.getChildAt(0);
                // Copies the full capture with no crop, unlike uploadBitmap.
                workBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                workFrame.setFilterIndex(-1);
                bitmapList.add(workBitmap);

            }
        }

        return bitmapList;
    }

    /**
     * Lazy setup of the handwriting layers. It runs only while position is above -1 and the stored
     * view is still reachable, and it sets position back to -1 at the end, so a repeat call does
     * nothing until position changes.
     */
    @Override
    public void tryInitHandWriting() {
        if (position > -1 && tmpView != null && tmpView.get() != null) {
            View v = tmpView.get();
            // layoutInflater is a reference whose get() supplies the inflater passed to the setup
            // methods.
            LayoutInflater inflater = layoutInflater.get();
            resetLazyFlag();

            List<Bitmap> imageList = presenter.mView.getBackgroundBitmapList();

            workFrameList = (LinearLayout) v.findViewById(R.id.work_frame_list);

            final List<WorkPage> workPageList = work.getPageList();

            // Cleared first so that running setup again does not register the same frames twice.
            handWritingViewList.clear();

            if (imageList != null) {
                FrameLayoutFilter firstFrameFliter = (FrameLayoutFilter) v.findViewById(R.id.first_frame_fliter);
                FrameLayoutFilter secondFrameFliter = (FrameLayoutFilter) v.findViewById(R.id.second_frame_fliter);
                // The second frame is shown only when there are at least two background images.
                if (imageList.size() > 1) {
                    firstFrameFliter.setVisibility(View.VISIBLE);
                    secondFrameFliter.setVisibility(View.VISIBLE);
                } else {
                    firstFrameFliter.setVisibility(View.VISIBLE);
                    secondFrameFliter.setVisibility(View.GONE);
                }
                // Image index i gets frame i and page i, so the work needs at least as many pages
                // as images.
                for (int i = 0; i < imageList.size(); i++) {
                    showImageTypeHandWriting(v, workPageList, imageList.size(), i, inflater, workFrameList);
                }
            } else {

                // With no background images only the first frame is shown, and showScrawType
                // inflates the single-page layout into workFrameList.
                FrameLayoutFilter firstFrameFliter = (FrameLayoutFilter) v.findViewById(R.id.first_frame_fliter);
                FrameLayoutFilter secondFrameFliter = (FrameLayoutFilter) v.findViewById(R.id.second_frame_fliter);
                firstFrameFliter.setVisibility(View.VISIBLE);
                secondFrameFliter.setVisibility(View.GONE);
                showScrawType(workPageList, inflater, workFrameList);
            }
            position = -1;
            // Pen style is applied to every layer registered above.
            setPenStyle();
        }
    }

}

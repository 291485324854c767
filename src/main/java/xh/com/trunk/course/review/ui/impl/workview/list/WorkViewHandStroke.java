/*
 * Shows a handwritten work as a review row, and renders a square thumbnail of it for the grid;
 * only the first page of the work is used. getView inflates or reuses the row, fills in the name
 * and commit count, and clears the inited flag. getViewInit then wires the row once: the page's
 * answer strokes load into one HandWritingView, the saved correction loads into a second one on
 * top, and any change to the correction enables the send button. bindViewHolder builds the
 * thumbnail on a background thread from both layers, caches it in a soft reference and posts it
 * back through a Handler. uploadWorkImage crops a snapshot of the work frame and uploads it
 * through a serial executor.
 */
package xh.com.trunk.course.review.ui.impl.workview.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.util.AbstractChainCallBack;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.CallBackUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.FileUtil;
import com.xh.common.widget.DrawView;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.greendao.HomeworkShowDao;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.lang.ref.SoftReference;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.HomeworkShow;
import xh.com.trunk.bean.Work;
import xh.com.trunk.bean.WorkPage;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.FileFromWhereCallback;
import xh.com.trunk.course.review.adapter.ShowCourseWorkThumbnailAdapter;
import xh.com.trunk.course.review.ui.impl.WorkSubjectiveReviewActivity;

public class WorkViewHandStroke extends BaseWorkView {


    /**
     * Masked action value that the correction view's touch listener treats as an eraser event,
     * next to the usual down and up actions.
     */
    public static final int HANDWRITING_ERASER = 212;
    /**
     * Last built grid thumbnail, held softly so it can be reclaimed under memory pressure;
     * bindViewHolder rebuilds it when the reference is empty.
     */
    SoftReference<Bitmap> thumbnail;
    /**
     * Row's frame container, kept so cleanMemory can empty it; it is also handed to the favorite
     * and board initialisers.
     */
    private LinearLayout workFrameList;
    /**
     * Overlay that draws the pen image following stylus input on the correction layer.
     */
    private DrawView firstDrawview;

    public WorkViewHandStroke(Work work, Context context) {
        super(work, context);
    }



    @Override
    public View getView(View convertView, final LayoutInflater inflater) {
        // Cleared so the next getViewInit call wires the row again, even when the view is
        // recycled.
        setViewInited(false);

        FrameLayout frame = null;
        ImageView workImage = null;
        List<WorkPage> workPageList = work.getPageList();
        // A recycled view is kept only if it has the name TextView; otherwise the stroke layout is
        // inflated and the image is sized to the first page, so the page list needs at least one
        // entry.
        if (convertView == null || ((TextView) convertView.findViewById(R.id.collect_stud_name_tv) == null)) {
            convertView = inflater.inflate(R.layout.list_item_course_work_stroke, null);
            frame = (FrameLayout) convertView.findViewById(R.id.work_frame);
            FrameLayout workSecondFrame = (FrameLayout) convertView.findViewById(R.id.work_second_frame);
            workImage = (ImageView) convertView.findViewById(R.id.work_image);
            // Only the first frame is shown; the second frame stays hidden.
            frame.setVisibility(View.VISIBLE);
            workSecondFrame.setVisibility(View.GONE);
            FrameLayout.LayoutParams workImageParam = (FrameLayout.LayoutParams) workImage.getLayoutParams();
            workImageParam.width = workPageList.get(0).getWidth();
            workImageParam.height = workPageList.get(0).getHeight();

            workImage.setLayoutParams(workImageParam);
        }


        TextView collectStudNameTv = (TextView) convertView.findViewById(R.id.collect_stud_name_tv);
        TextView inergral = (TextView) convertView.findViewById(R.id.btn_integral);
        TextView collectCommitTimes = (TextView) convertView.findViewById(R.id.collect_commit_times);

        collectCommitTimes.setText("(" + work.getCommitCount() + "次)");
        collectStudNameTv.setText(getWork().getStudentName());
        // Shows "0" when the work can still take a score and "2" otherwise.
        inergral.setText(getWork().getCanAddScore() ? "0" : "2");

        // Emptied here; getViewInit adds this row's correction view back.
        getHandWritingViewList().clear();

        // Name visibility comes from the first stored HomeworkShow row for the current question;
        // with no row the name is shown.
        List<HomeworkShow> homeworkShowList = DbUtil.getHomeworkShowFunction().queryBuilder().where(HomeworkShowDao.Properties.QuestionId.eq(presenter.getQuestion().getQuestionId())).list();
        if (homeworkShowList.size() > 0) {
            HomeworkShow homeworkShow = homeworkShowList.get(0);
            collectStudNameTv.setVisibility(homeworkShow.getIsShow() ? View.VISIBLE : View.GONE);
        } else {
            collectStudNameTv.setVisibility(View.VISIBLE);
        }
        return convertView;

    }

    @Override
    public void updateFling() {

    }




    @Override
    public void uploadWorkImage(View view, CallBack callBack) {
        // New executor per upload; its only step is the upload below, whose callback calls
        // execute() to move the executor on once the upload answers.
        final CallBackUtil.SerialExecutor executor = new CallBackUtil.SerialExecutor();

        LinearLayout pageListLayout = (LinearLayout) view;
        FrameLayout workFrame = (FrameLayout) pageListLayout.getChildAt(0);
        Bitmap bitmap;
        // Snapshot of the whole frame, cropped to its first child; the crop width is capped to
        // stay inside the snapshot, e.g. a snapshot 1000 wide with image left 50 and width 1000
        // gives min(950, 1000) = 950.
        bitmap = createBitmapFromView(workFrame);
        View image = workFrame.getChildAt(0);
        int bitmapWidth = Math.min(bitmap.getWidth() - image.getLeft(), image.getWidth());
        int bitmapHeight = Math.min(bitmap.getHeight() - image.getTop(), image.getHeight());
        // createBitmap throws when the crop is empty or out of range, such as sizes of 0 before
        // layout; the caller then gets fail with the image-loading message and nothing is
        // uploaded.
        try {
            bitmap = Bitmap.createBitmap(bitmap, image.getLeft(),
                    image.getTop(),
                    bitmapWidth, bitmapHeight);
        } catch (Exception e) {
            callBack.fail("", 1, context.getResources().getString(R.string.MSG_IMAGE_LOADING_CLICK));
            return;
        }
        final Bitmap finalBitmap = bitmap;
        executor.add(new CallBackUtil.AbstractNextCallable() {
            @Override
            public Object call() throws Exception {
                new FileUtil.Uploader().withCallback(new FileFromWhereCallback() {
                    @Override
                    public void success(Object o, String from) {
                        // The outcome is stored in the step's inherited fields before execute()
                        // moves the executor on.
                        callSuccess = true;
                        callResult = o;
                        executor.execute();
                    }

                    @Override
                    public void fail(String title, int code, String msg) {
                        callSuccess = false;
                        errCode = code;
                        errorMsg = msg;
                        executor.execute();
                    }
                }).upload(finalBitmap);

                // The real result arrives later through the fields set in the upload callback, not
                // through this return value.
                return null;
            }
        });

        // Starts the executor, which reports the upload outcome to callBack.
        executor.withKeepResult(2).withCallBack(callBack).start();
    }

    @Override
    public void getViewInit(final BaseWorkView workView, final View view, final ViewGroup parent, final int position) {
        // Wiring runs at most once per getView: the flag is cleared there and set here before
        // anything else.
        if (workView.isViewInited()) {
            return;
        } else {
            workView.setViewInited(true);

        }
        List<WorkPage> workPageList = work.getPageList();
        final WorkPage workPage = workPageList.get(0);

        List<HandWritingView> handWritingViewList = workView.getHandWritingViewList();

        TextView btnRework = (TextView) view.findViewById(R.id.btn_rework);

        final FrameLayout workFrame = (FrameLayout) view.findViewById(R.id.work_frame);
        workFrameList = ((LinearLayout) view.findViewById(R.id.work_frame_list));

        final TextView btnSend = (TextView) view.findViewById(R.id.btn_send);

        final HandWritingView workFirstHandwriting = (HandWritingView) view.findViewById(R.id.work_first_handwriting);

        final HandWritingView workFirstHandwritingCorrect = (HandWritingView) view.findViewById(R.id.work_first_handwriting_correct);

        firstDrawview = view.findViewById(R.id.first_hand_drawview);

        // The pen image is drawn only when the PEN_SHOW preference is on; a null bitmap draws
        // none.
        if (XHSPUtil.getBoolean(PEN_SHOW)) {
            firstDrawview.setDrawBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.mypen));
        }else {
            firstDrawview.setDrawBitmap(null);
        }

        handWritingViewList.clear();

        getViewInitBtnSend(btnSend);

        getViewInitRework(btnRework);


        final int viewW = workPage.getWidth();
        final int viewH = workPage.getHeight();
        // Layouts without the handwriting layers skip all of the wiring below.
        if (workFirstHandwriting != null) {
            // All three layers take the page's own pixel size so the answer, correction and pen
            // overlay overlap exactly.
            workFirstHandwriting.setLayoutParams(new FrameLayout.LayoutParams(viewW, viewH));
            workFirstHandwritingCorrect.setLayoutParams(new FrameLayout.LayoutParams(viewW, viewH));
            firstDrawview.setLayoutParams(new FrameLayout.LayoutParams(viewW, viewH));
            // closeHandWrite is called on the answer layer, while only the correction layer is put
            // in the list and given the fragment's pen style.
            workFirstHandwriting.closeHandWrite();
            handWritingViewList.add(workFirstHandwritingCorrect);
            fragment.setPenStyle(workFirstHandwritingCorrect);
            // Height 0 means the view is not laid out yet, so restoring the correction is posted
            // to run later.
            if (workFirstHandwritingCorrect.getHeight() == 0) {
                workFirstHandwritingCorrect.post(new Runnable() {
                    @Override
                    public void run() {

                        workFirstHandwritingCorrect.restoreToImage(workPage.getCorrection());
                    }
                });
            } else {
                workFirstHandwritingCorrect.restoreToImage(workPage.getCorrection());
            }


            // Detects whether a stylus gesture changed the correction by comparing the strokes at
            // ACTION_DOWN with those at ACTION_UP.
            workFirstHandwritingCorrect.setOnTouchListener(new View.OnTouchListener() {
                String originStroke;

                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    // Only stylus input is tracked; finger touches pass through unchanged.
                    if (motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                        // The pen image follows the stylus except while the eraser is active.
                        if (!workFirstHandwritingCorrect.isRubber()) {
                            firstDrawview.setTouchEvent(motionEvent);
                        }
                        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            originStroke = workFirstHandwritingCorrect.getStrokes();
                        }
                        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                            String newStroke = workFirstHandwritingCorrect.getStrokes();
                            // Send is enabled when the strokes differ between down and up, e.g.
                            // null then "s" or "s" then "s2"; null then null, or equal strings,
                            // leave it as it is, and a button that is already enabled is not
                            // touched.
                            if (((newStroke != null && !newStroke.equals(originStroke)) || (newStroke == null && originStroke != null)) && !btnSend.isEnabled()) {
                                btnSend.setEnabled(true);
                                btnSend.setTextColor(btnSend.getContext().getResources().getColor(R.color.title_black));
                                btnSend.setBackgroundResource(R.drawable.iv_name_back);
                                btnSend.setText(context.getResources().getString(R.string.work_btn_send));
                                initSendCorrection(view, position);
                            }
                            originStroke = null;
                        }
                        XHLog.e("handwriting", workFirstHandwritingCorrect.isStrokeChange() + "  " + motionEvent.getActionMasked());
                        // The eraser action counts as a change only when the view reports
                        // isStrokeChange().
                        if (workFirstHandwritingCorrect.isStrokeChange() && motionEvent.getActionMasked() == HANDWRITING_ERASER) {//橡皮擦
                            XHLog.e("handwriting", "212");
                            if (!btnSend.isEnabled()) {
                                btnSend.setEnabled(true);
                                btnSend.setTextColor(btnSend.getContext().getResources().getColor(R.color.title_black));
                                btnSend.setBackgroundResource(R.drawable.iv_name_back);
                                btnSend.setText(context.getResources().getString(R.string.work_btn_send));
                                initSendCorrection(view, position);
                            }
                            originStroke = null;
                        }
                    }
                    // Returning false leaves the event unconsumed, so the handwriting view still
                    // receives it.
                    return false;
                }
            });

            // Saving a geometry shape also counts as a change and enables send; cancelling one
            // does nothing.
            workFirstHandwritingCorrect.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
                @Override
                public void onSaveGeometry(HandWritingView handWritingView) {

                    if (!btnSend.isEnabled()) {
                        btnSend.setEnabled(true);
                        btnSend.setTextColor(btnSend.getContext().getResources().getColor(R.color.title_black));
                        btnSend.setBackgroundResource(R.drawable.iv_name_back);
                        btnSend.setText(context.getResources().getString(R.string.work_btn_send));
                        initSendCorrection(view, position);
                    }
                }

                @Override
                public void onCancelGeometry(HandWritingView handWritingView) {
                }
            });

            TextView singleWork = null;
            // On devices without a pen, the single-work TextView is shown and takes the click in
            // place of the frame.
            if (CommonUtil.isDeviceWithoutPen()) {
                singleWork = (TextView) view.findViewById(R.id.single_work);
                singleWork.setVisibility(View.VISIBLE);
            }
            // Answer strokes come from the page content; both outcomes then set up the favorite,
            // board, send and score controls, so a failed download still gives the row its
            // controls, with an empty answer layer.
            CacheUtil.download(workPage.getContent(), new AbstractChainCallBack(CacheUtil.ALWAYSUPDATE) {
                @Override
                public void success(Object o) {
                    // Only a successful download clears the load-fail flag.
                    workView.setLoadFail(false);
                    workFirstHandwriting.restoreToImage((String) o);
                    initAddFavorite(view, workFrameList);
                    initAddBoard(view, workFrameList);
                    initSendCorrection(view, position);
                    initInteGral(view);
                }

                @Override
                public void fail(String title, int code, String msg) {
                    Toast.makeText(XhApplication.getXHApplication(), msg, Toast.LENGTH_LONG).show();
                    initAddFavorite(view, workFrameList);
                    initAddBoard(view, workFrameList);
                    initSendCorrection(view, position);
                    initInteGral(view);
                }
            });

            if (CommonUtil.isDeviceWithoutPen()) {
                initSingleWork(singleWork, position);
            } else {
                initSingleWork(workFrame, position);
            }
            initReWork(view, position);
            updateFavoriteState(view);
            updateBoardState(view);
        }
    }

    @Override
    public void bindViewHolder(final ShowCourseWorkThumbnailAdapter.ViewHolder holder, final int position) {

        // Only the first page is used for the thumbnail.
        final WorkPage page = work.getPageList().get(0);
        // Marks the holder as showing this work, so a late thumbnail for an earlier bind is dropped.
        holder.getStrokeImage().setTag(R.id.work_image, this);
        if (fragment != null) {
            fragment.getBackgroundBitmapList();
            // Created on the binding thread, so handleMessage runs on that thread's looper; it
            // applies the thumbnail only while the holder's tag still points to this work, so a
            // holder rebound to another work keeps that work's image.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (holder.getStrokeImage().getTag(R.id.work_image) == WorkViewHandStroke.this) {
                        holder.getStrokeImage().setImageBitmap(thumbnail.get());
                    }

                }
            };
            Thread bindThread = new Thread(new Runnable() {

                @Override
                public void run() {


                    // A cached thumbnail that is still reachable is shown at once, without
                    // rendering again.
                    if (thumbnail != null && thumbnail.get() != null) {
                        handler.sendEmptyMessage(1);
                    } else {

                        CacheUtil.download(page.getContent(), new AbstractChainCallBack(CacheUtil.ALWAYSUPDATE) {
                            @Override
                            public void success(Object o) {
                                // 2: the grid is flinging, skip rendering
                                if (fragment.getScrollStateGrid() != 2) {
                                    int widthSpecify = (int) context.getResources().getDimension(R.dimen.review_grid_width);
                                    int paddding = (int) context.getResources().getDimension(R.dimen.review_grid_padding);
                                    // Target side is the grid cell width minus padding on both
                                    // sides, e.g. width 200 and padding 10 give 180.
                                    int viewW = widthSpecify * 1 - paddding * 2;

                                    int handWritingW = page.getWidth();
                                    int hangWritingH = page.getHeight();
                                    // Non-positive page sizes return before any view or bitmap is
                                    // made, and no thumbnail is set.
                                    if (handWritingW <= 0 || hangWritingH <= 0) return;
                                    HandWritingView handWritingView = new HandWritingView(context, handWritingW, hangWritingH);
                                    handWritingView.closeHandWrite();
                                    handWritingView.restoreToImage((String) o);
                                    Bitmap bitmapAnswer = handWritingView.getBitmap();

                                    HandWritingView handWritingView1 = new HandWritingView(context, handWritingW, hangWritingH);
                                    handWritingView1.restoreToImage(page.getCorrection());
                                    Bitmap bitmapCorrection = handWritingView1.getBitmap();

                                    // Composed at page size: a white fill, then the answer, then
                                    // the correction drawn on top.
                                    Bitmap thumbnail = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.RGB_565);

                                    Canvas canvas = new Canvas(thumbnail);
                                    Paint p = new Paint();
                                    p.setColor(context.getResources().getColor(R.color.whiteSolid));
                                    canvas.drawRect(0, 0, page.getWidth(), page.getHeight(), p);
                                    canvas.drawBitmap(bitmapAnswer, 0f, 0f, null);
                                    canvas.drawBitmap(bitmapCorrection, 0f, 0f, null);

                                    // Centre square crop trims the longer side equally at both
                                    // ends, e.g. 800x600 gives left 100, top 0 and side 600, which
                                    // is then scaled to a viewW square.
                                    int left = 0;
                                    if (page.getWidth() > page.getHeight()) {
                                        left = (page.getWidth() - page.getHeight()) / 2;
                                    }
                                    int i = 0;
                                    if (page.getHeight() > page.getWidth()) {
                                        i = (page.getHeight() - page.getWidth()) / 2;
                                    }
                                    int squareLength = Math.min(page.getWidth(),page.getHeight());
                                    Bitmap bitmapSquare = Bitmap.createBitmap(thumbnail, left, i, squareLength, squareLength);
                                    XHLog.d("handstroke", "bitmap viewH   " + viewW );
                                    // The cached copy is the scaled square; the local variable
                                    // thumbnail shadows the field, hence WorkViewHandStroke.this.
                                    WorkViewHandStroke.this.thumbnail = new SoftReference<Bitmap>(Bitmap.createScaledBitmap(bitmapSquare, viewW, viewW, false));
                                    handler.sendEmptyMessage(1);
                                }
                            }

                            @Override
                            public void fail(String s, int i, String msg) {
                                Toast.makeText(XhApplication.getXHApplication(), msg, Toast.LENGTH_LONG).show();
                            }
                        });

                    }

                    // The click listener is set on every bind, whether the thumbnail came from the
                    // cache or from a download.
                    holder.getStrokeImage().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Strokes are saved first; only on success is UI state stored and the
                            // review activity opened at this work's position, with the question,
                            // filter and class id.
                            presenter.saveStroke(new CallBack() {
                                @Override
                                public void success(Object o) {
                                    fragment.saveUIState();
                                    Intent i = new Intent();
                                    i.putExtra("q", activityView.getPresenter().getQuestion());
                                    i.putExtra("KEY_WORK_POSITION", position);
                                    i.putExtra("WORK_ID", work.getId());
                                    i.putExtra("KEY_FILTER", presenter.getQuestion().getMenuInfo().getFilterValue());
                                    i.putExtra("CLASSID", activityView.getPresenter().getClassId());
                                    XHActivityUtil.startActivity(activityView.getContext(), WorkSubjectiveReviewActivity.class, i);
                                }

                                @Override
                                public void fail(String title, int code, String msg) {
                                    Toast.makeText(XhApplication.getXHApplication(), msg, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });
                }
            });
            bindThread.start();
        }
    }

    @Override
    public void initSingleWork(View childView1, final int position) {
        // BaseNoDoubleClickListener filters repeated taps before singleWorkClick runs.
        childView1.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                singleWorkClick(position);
            }
        });
    }

    @Override
    public void cleanMemory() {
        // Removes the frame list's children and drops the reference; a second call finds null and
        // does nothing.
        if (workFrameList != null) {
            workFrameList.removeAllViews();
            workFrameList = null;
        }
    }

}

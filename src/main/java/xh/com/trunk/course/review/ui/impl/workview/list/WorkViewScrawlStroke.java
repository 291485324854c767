/*
 * Shows one student's handwritten work in the review list and lets the teacher write corrections
 * over it with a stylus. getView inflates the item and places the page backgrounds into at most
 * two frames, then getViewInit, guarded by the viewInited flag that getView clears, sizes each
 * page's answer and correction canvases, downloads the answer strokes and replays the saved
 * corrections. Stylus strokes, eraser commits and saved geometry on a correction canvas turn the
 * send button back on. bindViewHolder composites background, answer and correction into a square
 * grid thumbnail kept in a soft reference, and uploadWorkImage captures each shown page frame and
 * uploads them one after another through a serial executor.
 */
package xh.com.trunk.course.review.ui.impl.workview.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;
import xh.com.trunk.course.review.ui.impl.WorkSubjectiveReviewActivity;

/**
 * 批阅的作业（笔迹）
 */

public class WorkViewScrawlStroke extends BaseWorkView {
    private static final String TAG = "BaseWorkView";

    /**
     * 擦除笔
     */
    public static final int HANDWRITING_ERASER = 212;


    /**
     * The work_frame_list container found in getViewInit; it is passed to the favorite and board
     * initializers, and cleanMemory empties it and drops the reference.
     */
    private LinearLayout imageListLayout;
    /**
     * Cached square grid thumbnail; held softly so the bitmap can be reclaimed, in which case
     * bindViewHolder downloads and rebuilds it.
     */
    SoftReference<Bitmap> thumbnail;

    /**
     * Pen-tip overlay of the page set up most recently by getViewInit; each pass of the page loop
     * overwrites it, so the loop hands its current value to setOnTouchListener.
     */
    private DrawView drawView;

    static {
        XHLog.d(TAG, "009 查看缩略图bug");
    }
    public WorkViewScrawlStroke(Work work, Context context) {
        super(work, context);
    }

    /**
     * Builds the static part of the item: backgrounds only on fresh inflation, and the name,
     * commit count and score labels on every call, including for a recycled view.
     */
    @Override
    public View getView(View convertView, LayoutInflater inflater) {

        // Clearing the flag forces the next getViewInit call for this work to redo the canvas and
        // download setup instead of skipping it.
        setViewInited(false);
        final View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_course_work_stroke, null);
            List<Bitmap> bitmapList = fragment.getBackgroundBitmapList();
            final List<WorkPage> workPageList = work.getPageList();
            //背景图为空，直接还原笔迹
            if (bitmapList.size() == 0) {
                final FrameLayout workFrame = view.findViewById(R.id.work_frame);
                final FrameLayout workSecondFrame = view.findViewById(R.id.work_second_frame);
                final HandWritingView workFirstHandwriting = view.findViewById(R.id.work_first_handwriting);
                workFrame.setVisibility(View.VISIBLE);
                workSecondFrame.setVisibility(View.GONE);
                workFirstHandwriting.restoreToImage(workPageList.get(0).getContent());
            } else {
                //设置笔迹画布的背景图
                for (int i = 0; i < bitmapList.size(); i++) {
                    if (i == 0) {
                        final FrameLayout workFrame = view.findViewById(R.id.work_frame);
                        final ImageView workImage = view.findViewById(R.id.work_image);
                        workFrame.setVisibility(View.VISIBLE);
                        Bitmap background = bitmapList.get(i);
                        // The image view takes the page's width and its own content height, so the
                        // background lines up horizontally with the handwriting canvas sized to
                        // the same page.
                        workImage.setLayoutParams(new FrameLayout.LayoutParams(workPageList.get(0).getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT));
                        workImage.setImageBitmap(background);
                        getHandWritingViewList().clear();
                    } else {
                        final FrameLayout workFrame = view.findViewById(R.id.work_second_frame);
                        final ImageView workImage = view.findViewById(R.id.work_second_image);
                        workFrame.setVisibility(View.VISIBLE);
                        Bitmap background = bitmapList.get(i);
                        workImage.setLayoutParams(new FrameLayout.LayoutParams(workPageList.get(1).getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT));
                        workImage.setImageBitmap(background);
                        getHandWritingViewList().clear();
                    }
                }
            }
        } else {
            // A recycled view keeps the backgrounds from when it was inflated; only the labels
            // below are refreshed.
            view = convertView;
        }

        TextView collectStudNameTv = view.findViewById(R.id.collect_stud_name_tv);
        TextView btnIntegral = view.findViewById(R.id.btn_integral);
        TextView collectCommitTimes = view.findViewById(R.id.collect_commit_times);
        // Shows the commit count in parentheses, for example a count of 3 gives "(3次)".
        collectCommitTimes.setText("(" + work.getCommitCount() + "次)");
        collectStudNameTv.setText(getWork().getStudentName());
        // Label is "0" when the work can still receive score and "2" otherwise.
        btnIntegral.setText(work.getCanAddScore()?"0":"2");

        //设置查看学生姓名
        List<HomeworkShow> homeworkShowList = DbUtil.getHomeworkShowFunction().queryBuilder()
                .where(HomeworkShowDao.Properties.QuestionId.eq(presenter.getQuestion().getQuestionId()))
                .list();
        // The first stored show setting for the current question decides whether the student's
        // name is visible; with no stored row the name is shown.
        if (homeworkShowList.size() > 0) {
            HomeworkShow homeworkShow = homeworkShowList.get(0);
            collectStudNameTv.setVisibility(homeworkShow.getIsShow()?View.VISIBLE:View.GONE);
        } else {
            collectStudNameTv.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void updateFling() {

    }

    /**
     * Sets up the interactive part of an item once per binding: page canvases, pen tip, correction
     * replay, answer download, touch handling and click targets. The number of pages handled
     * equals the number of background bitmaps, or one page when there are none.
     */
    @Override
    public void getViewInit(final BaseWorkView curView, final View view, ViewGroup parent, final int position) {
        // getView clears this flag, so repeated calls for the same binding return here without
        // touching the views again.
        if (curView.isViewInited()) {
            XHLog.d(TAG, "00561  跳过更新view name=" + curView.getWork().getStudentName());
            return;
        }

        XHLog.d(TAG, "00561  更新view name=" + curView.getWork().getStudentName());
        curView.setViewInited(true);

        // Page count for the loop and the target for the download counter; zero selects the
        // single-page branch without a background.
        final int imageSize = fragment.getBackgroundBitmapList().size();
        // A one-element array so the anonymous download callbacks can increment a shared count.
        final int[] downloadSuccessCount = {0};
        imageListLayout = view.findViewById(R.id.work_frame_list);
        TextView btnSend = view.findViewById(R.id.btn_send);
        final TextView btnRework = view.findViewById(R.id.btn_rework);
        List<WorkPage> workPageList = work.getPageList();
        List<HandWritingView> handWritingViewList = curView.getHandWritingViewList();
        // The correction canvases are re-added below in page order, so the list starts empty for
        // each initialization.
        handWritingViewList.clear();

        getViewInitBtnSend(btnSend);
        getViewInitRework(btnRework);

        //设置笔迹画布的背景图，遍历获取到的bitmap列表
        if (imageSize > 0) {
            for (int i = 0; i < imageSize; i++) {
                // Requires the work to have at least as many pages as there are background
                // bitmaps.
                final WorkPage workPage = workPageList.get(i);
                final HandWritingView workHandwriting;
                final HandWritingView workHandwritingCorrect;
                final FrameLayout frameLayout;
                if (i == 0) {
                    workHandwriting = view.findViewById(R.id.work_first_handwriting);
                    workHandwritingCorrect = view.findViewById(R.id.work_first_handwriting_correct);
                    frameLayout = view.findViewById(R.id.work_frame);
                    drawView = view.findViewById(R.id.first_hand_drawview);
                }else {
                    workHandwriting = view.findViewById(R.id.work_second_handwriting);
                    workHandwritingCorrect = view.findViewById(R.id.work_second_handwriting_correct);
                    frameLayout = view.findViewById(R.id.work_second_frame);
                    drawView = view.findViewById(R.id.second_hand_drawview);
                }
                //设置笔尖图片
                if (XHSPUtil.getBoolean(PEN_SHOW)) {
                    drawView.setDrawBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.mypen));
                } else {
                    drawView.setDrawBitmap(null);
                }

                // Answer canvas, correction canvas and pen overlay all take the page's exact size
                // so they overlap pixel for pixel.
                workHandwriting.setLayoutParams(new FrameLayout.LayoutParams(workPage.getWidth(), workPage.getHeight()));
                workHandwritingCorrect.setLayoutParams(new FrameLayout.LayoutParams(workPage.getWidth(), workPage.getHeight()));
                drawView.setLayoutParams(new FrameLayout.LayoutParams(workPage.getWidth(), workPage.getHeight()));
                // The answer canvas has closeHandWrite called on it, while the correction canvas
                // is the one registered in the list and given touch listeners.
                workHandwriting.closeHandWrite();
                handWritingViewList.add(workHandwritingCorrect);
                // A height of 0 means the canvas has not been laid out yet, so replaying the
                // correction is posted to run after layout; otherwise it is replayed at once.
                if (workHandwritingCorrect.getHeight() == 0) {
                    workHandwritingCorrect.post(new Runnable() {
                        @Override
                        public void run() {
                            workHandwritingCorrect.restoreToImage(workPage.getCorrection());
                        }
                    });
                } else {
                    workHandwritingCorrect.restoreToImage(workPage.getCorrection());
                }

                // The current overlay is passed in so this page's listener keeps its own overlay
                // after the field is reassigned for the next page.
                setOnTouchListener(workHandwritingCorrect, view,btnSend,position,drawView);
                //设置控件支持的笔型
                fragment.setPenStyle(workHandwritingCorrect);

                final TextView singleWork;
                // On devices without a pen a visible label is the click target that opens the
                // single work; otherwise the page frame itself is.
                if (CommonUtil.isDeviceWithoutPen()) {
                    singleWork = view.findViewById(R.id.single_work);
                    singleWork.setVisibility(View.VISIBLE);
                } else {
                    singleWork = null;
                }
                // The answer strokes are fetched per page; each success replays them and counts
                // one page, so with two pages the favorite, board, send and score controls are set
                // up only after the second download succeeds.
                CacheUtil.download(workPage.getContent(), new AbstractChainCallBack(CacheUtil.ALWAYSUPDATE) {
                    @Override
                    public void success(Object data) {
                        curView.setLoadFail(false);
                        workHandwriting.restoreToImage((String) data);
                        downloadSuccessCount[0]++;
                        //全部笔迹下载完成后初始化收藏、黑板、发送批阅和积分按钮
                        if (downloadSuccessCount[0] >= imageSize) {
                            initAddFavorite(view,imageListLayout);
                            initAddBoard(view,imageListLayout);
                            initSendCorrection(view,position);
                            initInteGral(view);
                        }
                    }

                    @Override
                    public void fail(String title, int code, String msg) {
                        Toast.makeText(XhApplication.getXHApplication(), msg, Toast.LENGTH_LONG).show();
                    }
                });
                if (CommonUtil.isDeviceWithoutPen()) {
                    initSingleWork(singleWork,position);
                } else {
                    initSingleWork(frameLayout,position);
                }
            }
        } else {      //直接批阅(没有背景图)
            curView.getHandWritingViewList().clear();
            final FrameLayout frameLayout = view.findViewById(R.id.work_frame);
            final WorkPage workPage = workPageList.get(0);
            final HandWritingView workHandwriting = view.findViewById(R.id.work_first_handwriting);
            final HandWritingView workHandwritingCorrect = view.findViewById(R.id.work_first_handwriting_correct);

            //设置笔尖图片
            drawView = view.findViewById(R.id.first_hand_drawview);
            if (XHSPUtil.getBoolean(PEN_SHOW)) {
                drawView.setDrawBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.mypen));
            } else {
                drawView.setDrawBitmap(null);
            }

            workHandwriting.setLayoutParams(new FrameLayout.LayoutParams(workPage.getWidth(), workPage.getHeight()));
            workHandwritingCorrect.setLayoutParams(new FrameLayout.LayoutParams(workPage.getWidth(), workPage.getHeight()));
            workHandwriting.closeHandWrite();
            handWritingViewList.add(workHandwritingCorrect);
            if (workHandwritingCorrect.getHeight() == 0) {
                workHandwritingCorrect.post(new Runnable() {
                    @Override
                    public void run() {
                        workHandwritingCorrect.restoreToImage(workPage.getCorrection());
                    }
                });
            } else {
                workHandwritingCorrect.restoreToImage(workPage.getCorrection());
            }

            //设置控件支持的笔型
            fragment.setPenStyle(workHandwritingCorrect);

            // Same change detection as setOnTouchListener, but it forwards stylus events to the
            // drawView field instead of a passed-in overlay.
            workHandwritingCorrect.setOnTouchListener(new View.OnTouchListener() {
                String originStroke;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                        if (!workHandwritingCorrect.isRubber()){
                            drawView.setTouchEvent(event);
                        }
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            originStroke = workHandwritingCorrect.getStrokes();
                        }
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            String newStroke = workHandwritingCorrect.getStrokes();
                            // A stroke counts as changed when the new strokes differ from the
                            // snapshot taken on ACTION_DOWN or were cleared from a non-null
                            // snapshot; two nulls or equal strings leave the send button as it is.
                            if (((newStroke != null && !newStroke.equals(originStroke))
                                    || (newStroke == null && originStroke != null)) && !btnSend.isEnabled()) {
                                btnSend.setEnabled(true);
                                btnSend.setTextColor(btnSend.getContext().getResources().getColor(R.color.title_black));
                                btnSend.setBackgroundResource(R.drawable.iv_name_back);
                                btnSend.setText(context.getResources().getString(R.string.work_btn_send));
                                initSendCorrection(view, position);
                            }
                            originStroke = null;
                        }

                        if (workHandwritingCorrect.isStrokeChange() && event.getActionMasked() == HANDWRITING_ERASER) {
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
                    // receives it and draws the stroke.
                    return false;
                }
            });


            workHandwritingCorrect.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
                @Override
                public void onCancelGeometry(HandWritingView handWritingView) {
                }

                @Override
                public void onSaveGeometry(HandWritingView handWritingView) {
                    if (!btnSend.isEnabled()) {
                        btnSend.setEnabled(true);
                        btnSend.setTextColor(btnSend.getContext().getResources().getColor(R.color.title_black));
                        btnSend.setBackgroundResource(R.drawable.iv_name_back);
                        btnSend.setText(context.getResources().getString(R.string.work_btn_send));
                        initSendCorrection(view,position);
                    }
                }
            });


            if (CommonUtil.isDeviceWithoutPen()) {
                TextView singleWork = view.findViewById(R.id.single_work);
                singleWork.setVisibility(View.VISIBLE);
            }

            // Here imageSize is 0, so the first successful download already satisfies the count
            // check and sets up the controls.
            CacheUtil.download(workPage.getContent(), new AbstractChainCallBack(CacheUtil.ALWAYSUPDATE) {
                @Override
                public void success(Object data) {
                    curView.setLoadFail(false);
                    // Posting defers the replay until the canvas has been laid out, matching the
                    // height check done for the correction replay.
                    workHandwriting.post(new Runnable() {
                        @Override
                        public void run() {
                            workHandwriting.restoreToImage((String) data);
                        }
                    });
                    downloadSuccessCount[0]++;
                    //全部笔迹下载完成后初始化收藏、黑板、发送批阅和积分按钮
                    if (downloadSuccessCount[0] >= imageSize) {
                        initAddFavorite(view,imageListLayout);
                        initAddBoard(view,imageListLayout);
                        initSendCorrection(view,position);
                        initInteGral(view);
                    }
                }

                @Override
                public void fail(String title, int code, String msg) {
                    Toast.makeText(XhApplication.getXHApplication(), msg, Toast.LENGTH_LONG).show();
                }
            });

            initSingleWork(frameLayout,position);
        }
        // Rework, favorite and board state are refreshed on both branches, independent of whether
        // any download has finished.
        initReWork(view,position);
        updateFavoriteState(view);
        updateBoardState(view);
    }

    /**
     * 点击后打开单个作业
     */
    @Override
    public void initSingleWork(View view, final int position) {
        // The no-double-click base listener filters repeated taps before opening the work at this
        // list position.
        view.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                singleWorkClick(position);
            }
        });
    }

    /**
     * Drops the page container's children and the reference so its views can be released; the next
     * getViewInit finds the container again.
     */
    @Override
    public void cleanMemory() {
        if (imageListLayout != null) {
            imageListLayout.removeAllViews();
            imageListLayout = null;
        }
    }

    /**
     * 绑定数据，设置缩略图和点击事件
     */
    @Override
    public void bindViewHolder(final ShowCourseWorkThumbnailAdapter.ViewHolder holder, final int position) {
        // The thumbnail is always built from the first page, so the work needs at least one page.
        final WorkPage page = work.getPageList().get(0);
        if (fragment == null) {
            return;
        }
        fragment.getBackgroundBitmapList();
        // Marks the holder as showing this work, so a late thumbnail for an earlier bind is dropped.
        holder.getStrokeImage().setTag(R.id.work_image, this);
        // A live cached bitmap is reused; after it has been cleared, the page is downloaded and
        // the thumbnail rebuilt.
        if (thumbnail != null && thumbnail.get() != null) {
            holder.getStrokeImage().setImageBitmap(thumbnail.get());
        } else {
            CacheUtil.download(page.getContent(), new AbstractChainCallBack(CacheUtil.ALWAYSUPDATE) {
                @Override
                public void success(final Object data) {
                    // When the grid's scroll state reports 2 the result is dropped and nothing is
                    // cached, so a later bind retries the download.
                    if (fragment.getScrollStateGrid() == 2) {
                        return;
                    }
                    int widthSpecify = (int) context.getResources().getDimension(R.dimen.review_grid_width);
                    int paddding = (int) context.getResources().getDimension(R.dimen.review_grid_padding);
                    // Thumbnail side is the grid cell width minus padding on both sides; for
                    // example a width of 200 and padding of 10 give 180.
                    int viewW = widthSpecify * 1 - paddding * 2;
                    FrameLayout layout = (FrameLayout) holder.itemView;

                    //设置笔迹图的控件
                    int handWritingW = page.getWidth();
                    int hangWritingH = page.getHeight();
                    if (handWritingW < 0) handWritingW = 0;
                    if (hangWritingH < 0) hangWritingH = 0;
                    // Negative sizes are clamped to 0 and any page with a zero width or height is
                    // skipped, since a zero-sized bitmap cannot be created.
                    if (handWritingW == 0 || hangWritingH == 0) return;
                    // The stroke canvases are added to the item layout only long enough to replay
                    // strokes and read their bitmaps, then removed again below.
                    HandWritingView handWritingView = new HandWritingView(context, handWritingW, hangWritingH);
                    handWritingView.closeHandWrite();
                    layout.addView(handWritingView, new FrameLayout.LayoutParams(handWritingW, hangWritingH));
                    handWritingView.restoreToImage((String) data);
                    Bitmap bitmapAnswer = handWritingView.getBitmap();

                    //设置批阅图的控件
                    HandWritingView handWritingViewCorrection = new HandWritingView(context, handWritingW, hangWritingH);
                    layout.addView(handWritingViewCorrection, new FrameLayout.LayoutParams(handWritingW, hangWritingH));
                    handWritingViewCorrection.restoreToImage(page.getCorrection());
                    Bitmap bitmapCorrection = handWritingViewCorrection.getBitmap();
                    layout.removeView(handWritingViewCorrection);
                    layout.removeView(handWritingView);
                    // The thumbnail canvas uses the raw page size, which is positive here because
                    // pages without a positive width and height return above.
                    Bitmap thumbnail = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(thumbnail);

                    //先绘制白色背景，在绘制笔迹图，再绘制批阅图
                    Paint p = new Paint();
                    p.setColor(context.getResources().getColor(R.color.whiteSolid));
                    canvas.drawRect(0F, 0F, page.getWidth(), page.getHeight(), p);
                    // The background is painted only for work type 1 on an image-type question
                    // that has background bitmaps; other works get the answer and correction on
                    // plain white.
                    if (fragment.getBackgroundBitmapList().size() > 0 && work.getWorkType() == 1 && presenter.getQuestion().getQuestType() == CourseReviewPresenter.QUESTION_TYPE_IMAGE) {
                        Bitmap background = fragment.getBackgroundBitmapList().get(0);
                        canvas.drawBitmap(background, 0, 0, null);
                    }
                    canvas.drawBitmap(bitmapAnswer, 0, 0, null);
                    canvas.drawBitmap(bitmapCorrection, 0, 0, null);
                    //图片是长方形，居中裁剪为正方形
                    int left = 0;
                    if ((page.getWidth() > page.getHeight())) {
                        left = (page.getWidth() - page.getHeight()) / 2;
                    }
                    int i = 0;
                    if (page.getHeight() > page.getWidth()) {
                        i = (page.getHeight() - page.getWidth()) / 2;
                    }
                    int squareLength = Math.min(page.getWidth(), page.getHeight());
                    Bitmap bitmapSquare = Bitmap.createBitmap(thumbnail, left, i, squareLength, squareLength);
                    // The square is scaled to the cell side without filtering and stored softly,
                    // replacing any earlier cached thumbnail.
                    WorkViewScrawlStroke.this.thumbnail = new SoftReference<>(Bitmap.createScaledBitmap(bitmapSquare, viewW, viewW, false));
                    // The image is set only if the holder still shows this work; otherwise the
                    // bitmap stays cached for the next bind.
                    if (holder.getStrokeImage().getTag(R.id.work_image) == WorkViewScrawlStroke.this) {
                        holder.getStrokeImage().setImageBitmap(WorkViewScrawlStroke.this.thumbnail.get());
                    }
                }

                @Override
                public void fail(String title, int code, String msg) {
                    Toast.makeText(XhApplication.getXHApplication(), msg, Toast.LENGTH_LONG).show();
                }
            });
        }
        holder.getStrokeImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Corrections are saved first and the review screen opens only after the save
                // succeeds; a failed save shows its message and stays on the list.
                presenter.saveStroke(new CallBack() {
                    @Override
                    public void success(Object data) {
                        fragment.saveUIState();
                        Intent i = new Intent();
                        // The review screen receives the question, list position, work id, current
                        // filter value and class id as extras.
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


    /**
     * Expects uploadTarget to be a LinearLayout whose children are the page frames in page order;
     * the loop visits as many children as handWritingViewList holds.
     */
    @Override
    public void uploadWorkImage(View uploadTarget,final CallBack callBack) {
        CallBackUtil.SerialExecutor executor = new CallBackUtil.SerialExecutor();
        LinearLayout pageListLayout = (LinearLayout) uploadTarget;
        int pageSize = handWritingViewList.size();
        //获取图片
        for (int i = 0; i < pageSize; i++) {
            final FrameLayout workFrame = (FrameLayout) pageListLayout.getChildAt(i);
            //未显示的画布跳过
            if (workFrame.getMeasuredWidth() == 0 && workFrame.getMeasuredHeight() == 0) {
                continue;
            }

            Bitmap bitmap = createBitmapFromView(workFrame);
            View image = workFrame.getChildAt(0);
            // The crop starts at the first child's offset inside the frame, and the width and
            // height are capped so the crop stays inside the captured bitmap.
            int bitmapWidth = Math.min(bitmap.getWidth() - image.getLeft(), image.getWidth());
            int bitmapHeight = Math.min(bitmap.getHeight() - image.getTop(), image.getHeight());
            try {
                bitmap = Bitmap.createBitmap(bitmap, image.getLeft(), image.getTop(), bitmapWidth, bitmapHeight);
            } catch (Exception e) {
                // A crop that throws reports one failure and returns before start() is called, so
                // none of the queued uploads run.
                callBack.fail("", 1, context.getResources().getString(R.string.MSG_IMAGE_LOADING_CLICK));
                return;
            }
            final Bitmap finalBitmap = bitmap;
            // Each page becomes one queued step; its upload callback records the outcome in the
            // step's result fields and then calls execute() so the executor moves on to the next
            // page.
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
                        public void fail(String title, int code, String msg) {
                            callSuccess = false;
                            errCode = code;
                            errorMsg = msg;
                            executor.execute();
                        }
                    }).upload(finalBitmap);
                    return null;
                }
            });
        }
        // After all pages are queued the executor starts, and the caller's callback is handed to
        // the executor.
        executor.withKeepResult(2)
                .withCallBack(callBack)
                .start();
    }

    /**
     * Attaches change tracking to one page's correction canvas: stylus strokes, eraser commits and
     * saved geometry re-enable the send button and rebind the send action for this list position.
     */
    private void setOnTouchListener(final HandWritingView workHandwritingCorrect, final View view, final TextView btnSend, final int position, final DrawView myDrawView) {
        //可写状态
        workHandwritingCorrect.setOnTouchListener(new View.OnTouchListener() {
            String originStroke;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                XHLog.e("onTouch", "1");
                // Only stylus input is tracked; finger and other tool types pass through without
                // touching the overlay or the send button.
                if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                    // While the canvas is in rubber mode the pen-tip overlay is not fed, so no pen
                    // image follows the eraser.
                    if (!workHandwritingCorrect.isRubber()) {
                        myDrawView.setTouchEvent(event);
                    }
                    XHLog.e("onTouch", "2");
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        // Snapshot of the strokes before the gesture, compared on ACTION_UP to
                        // decide whether anything was drawn.
                        originStroke = workHandwritingCorrect.getStrokes();
                    }
                    XHLog.e("onTouch", "3");
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        String newStroke = workHandwritingCorrect.getStrokes();
                        if (((newStroke != null && !newStroke.equals(originStroke))
                                || (newStroke == null && originStroke != null)) && !btnSend.isEnabled()) {
                            btnSend.setEnabled(true);
                            btnSend.setTextColor(btnSend.getContext().getResources().getColor(R.color.title_black));
                            btnSend.setBackgroundResource(R.drawable.iv_name_back);
                            btnSend.setText(context.getResources().getString(R.string.work_btn_send));
                            initSendCorrection(view, position);
                        }
                        // The snapshot is cleared after every lift so the next gesture starts from
                        // a fresh ACTION_DOWN snapshot.
                        originStroke = null;
                    }
                    XHLog.e("onTouch", "4");
                    //橡皮擦提交
                    if (workHandwritingCorrect.isStrokeChange() && event.getActionMasked() == HANDWRITING_ERASER) {
                        // The button is restyled and the send action rebound only when it is
                        // disabled, so an already enabled button is left untouched.
                        if (!btnSend.isEnabled()) {
                            btnSend.setEnabled(true);
                            btnSend.setTextColor(btnSend.getContext().getResources().getColor(R.color.title_black));
                            btnSend.setBackgroundResource(R.drawable.iv_name_back);
                            btnSend.setText(context.getResources().getString(R.string.work_btn_send));
                            initSendCorrection(view, position);
                        }
                        originStroke = null;
                    }
                    XHLog.e("onTouch", "5");
                }

                return false;
            }
        });

        //是否重画几何图形事件
        workHandwritingCorrect.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {
            }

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
        });
    }
}

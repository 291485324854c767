/*
 * Lets the user write over one or more question images, or on a blank pad, and hands the resulting
 * strokes and images to QuestionScrawlPresenter to be saved and uploaded. initPresenter copies the
 * intent extras into the presenter. In the paged mode, the first window focus records the pager
 * size and feeds tryUpdateScrawlImage, which asks the presenter to restore; restoreImage, the view
 * callback, then builds the pager through initViewImage. Toolbar popups change input, colour, line
 * and shape in the presenter, and setPenStyle copies those settings onto whichever handwriting
 * view is active. Page changes, submit and saveStroke read strokes back from the views into the
 * presenter, while the blank mode waits for its container's layout and both readiness slots before
 * restoring.
 */
package xh.com.trunk.course.review.ui.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.ViewUpdater;
import com.xh.common.base.XhApplication;
import com.xh.common.glide.MyGlideUrl;
import com.xh.common.util.AbstractOnFastClickListener;
import com.xh.common.util.BitmapUtils;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.DoubleClick;
import com.xh.common.util.FileUtil;
import com.xh.common.util.GraphPackageUtil;
import com.xh.common.util.WindowUtil;
import com.xh.common.widget.ZoomImageCheckDialog;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.box.BoxServer;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.eventbus.UploadImageEventBus;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;
import xh.com.trunk.course.review.presenter.impl.QuestionScrawlPresenter;
import xh.com.trunk.course.review.ui.IQuestionScrawlView;

/**
 * Screen for drawing over question images. Type 0 shows one bare handwriting view. Type
 * QUESTION_TYPE_IMAGE shows a pager of images, each with an ink layer and a whiteboard layer. Any
 * other type gets no pen style from setPenStyle.
 */
public class QuestionScrawlActivity extends BaseActivity<IQuestionScrawlView, QuestionScrawlPresenter> implements IQuestionScrawlView, ViewUpdater {
    /**
     * Intent extra keys: the image URL array, the starting page index, the question id and the
     * question type.
     */
    public static final String KEY_IMAGE_URLS = "KEY_IMAGE_URLS";
    public static final String KEY_IMAGE_INDEX = "KEY_IMAGE_INDEX";
    public static final String KEY_QUESTION_ID = "KEY_QUESTION_ID";
    public static final String KEY_QUESTION_TYPE = "KEY_QUESTION_TYPE";
    public static final String TAG = "QuestionScrawl";
    /**
     * Copied from the presenter so that type checks here and there agree. QUESTION_TYPE_NONE is
     * still read from CourseReviewPresenter directly.
     */
    public static final int QUESTION_TYPE_IMAGE = CourseReviewPresenter.QUESTION_TYPE_IMAGE;
    /**
     * Each pair uses 1 for open and 2 for close. The ONE and TWO constants therefore hold the same
     * values, and the switches in initView differ only in which state field they read and write.
     */
    public static final int ONE_OPEN_WHITE_BOARD = 1;
    public static final int ONE_CLOSE_WHITE_BOARD = 2;
    public static final int TWO_OPEN_WHITE_BOARD = 1;
    public static final int TWO_CLOSE_WHITE_BOARD = 2;
    public static final int CHILDSIZE_TWO =2;
    /**
     * Static, so these states are shared by every instance in the process and outlive this
     * activity. Each one holds the action the next whiteboard click will perform: ONE for page 0,
     * TWO for every other page.
     */
    public static int ONE_WHITE_BOARD_STATE = ONE_OPEN_WHITE_BOARD;
    public static int TWO_WHITE_BOARD_STATE = TWO_OPEN_WHITE_BOARD;
    /**
     * While true, setPenStyle ends by switching the active view to rubber. The toolbar also swaps
     * in alternate line and shape buttons while it is set. Opening the input menu clears it.
     */
    private boolean isRubber = false;
    /**
     * Set by setGraphBg when a shape is active. Together with isRubber it stops the input popup
     * from being shown.
     */
    private boolean isGraph = false;
    @Bind(R.id.viewpager)
    ViewPager pager;
    /**
     * Replaced on every showMenu call. setInput, setColor, setLine and the option listeners all
     * reach into the popup created last, so none of them may run before showMenu.
     */
    PopupWindow window;
    /**
     * Null until initViewImage runs in the paged mode. The whiteboard toggle, restoreWriting and
     * the event handler all dereference it.
     */
    ImageAdapter adapter;
    @Bind(R.id.leftArrow)
    ImageView left;
    @Bind(R.id.rightArrow)
    ImageView right;
    @Bind(R.id.point_container)
    LinearLayout pointLinear;
    @Bind(R.id.btn_moreInput)
    RelativeLayout btnMoreInput;
    @Bind(R.id.btn_rubber)
    RelativeLayout btnRubber;
    @Bind(R.id.btn_moreLine)
    RelativeLayout btnMoreLine;
    @Bind(R.id.btn_moreColor)
    RelativeLayout btnMoreColor;
    @Bind(R.id.btn_moreColor1)
    RelativeLayout btnMoreColor1;
    @Bind(R.id.btn_white_board)
    RelativeLayout btnWhiteBoard;
    @Bind(R.id.none_handView)
    FrameLayout mNoneHandViewCont;
    @Bind(R.id.none_view)
    HandWritingView noneHandView;
    @Bind(R.id.btn_moreLine1)
    RelativeLayout btnmoreLine1;
    @Bind(R.id.btn_moreLine2)
    RelativeLayout btnmoreLine2;
    @Bind(R.id.btn_moreLine3)
    RelativeLayout btnmoreLine3;
    @Bind(R.id.btn_moreLine4)
    RelativeLayout btnmoreLine4;
    @Bind(R.id.btn_package_rl)
    RelativeLayout btnPackageRl;
    @Bind(R.id.btn_package_rl_unclick)
    RelativeLayout btnPackageRlUnclick;
    @Bind(R.id.toolbar_left_cancel_text)
    TextView toolbarLeftCancelText;
    @Bind(R.id.toolbar_action_submit)
    TextView toolbarActionSubmit;
    @Bind(R.id.tools_show_iv)
    ImageView toolsShowIv;
    @Bind(R.id.tools_layout)
    LinearLayout toolsLayout;
    /**
     * Stays null until tryUpdateScrawlNone finds both readiness slots set, then points at
     * noneHandView. The blank-mode submit button and saveStroke test it before reading strokes.
     */
    HandWritingView handWritingViewNone;
    /**
     * Shape picked from the graph popup, or null for free drawing. The input and line menus reset
     * it to null.
     */
    private DrawType nowDrawType;
    /**
     * Pager size captured at the first window focus. Image loading scales each bitmap against
     * pagerWidth and sizes the whiteboard against both values.
     */
    int pagerWidth;
    int pagerHeight;
    int handWritingViewNoneHeight;
    int handWritingViewNoneWidth;
    /**
     * Set in initView to the image count plus one. The pager's one-shot layout listener decrements
     * it, and a replacement image increments it. That listener calls setPenStyle only when its
     * decrement yields exactly zero.
     */
    int initPenStyleCount;
    ZoomImageCheckDialog dialog;
    /**
     * Closes the activity from the toolbar's cancel text.
     */
    private View.OnClickListener leftlayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            QuestionScrawlActivity.this.finish();
        }
    };

    /**
     * True means the page's whiteboard layer is hidden, so ink goes to the image layer.
     * isWhiteBoard covers page 0 and twoWhiteBoard covers every other page; openWhiteBoard sets
     * them false.
     */
    boolean isWhiteBoard=true;
    boolean twoWhiteBoard=true;
    /**
     * Gates local saving in saveStroke. It is set by restoreNone, or by setPenStyle in the paged
     * mode.
     */
    boolean strokedRestored = false;
    /**
     * Limits the work in onWindowFocusChanged to the first time the window gains focus.
     */
    boolean windowFocusFirst = false;
    /**
     * Working copy of the image URLs. onGetQuestionContent replaces one entry and rebuilds urls
     * from it.
     */
    List<String> urlList = new ArrayList<>();
    String[] urls;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_question_scrawl;
    }

    /**
     * Icon arrays for the three popups. Slot 0 is the icon on the toolbar button, and the other
     * slots fill the popup's option views in order. setInput, setColor and setLine swap the chosen
     * entry into slot 0.
     */
    int[] input = new int[]{//输入方式
            R.mipmap.btn_pen,
            R.mipmap.btn_pen_slim,
            R.mipmap.btn_pen_oversize};

    int[] color = new int[]{//颜色
            R.mipmap.btn_pen_red_normal,
            R.mipmap.btn_pen_orange_normal,
            R.mipmap.btn_pen_blue_normal,
            R.mipmap.btn_pen_deep_blue_normal,
            R.mipmap.btn_pen_green_normal,
            R.mipmap.btn_pen_purple_normal,
            R.mipmap.btn_pen_shallow_blue_normal,
            R.mipmap.btn_pen_yellow_normal};

    int[] line = new int[]{//曲线
            R.mipmap.btn_curve,
            R.mipmap.btn_beeline,
            R.mipmap.btn_dashed,
            R.mipmap.btn_arrows
    };

    @Override
    public void initView() {
        // -1 when the extra is absent, which matches neither mode.
        int questionType = getIntent().getIntExtra(KEY_QUESTION_TYPE, -1);
        if (questionType ==QUESTION_TYPE_IMAGE){
            // The paged mode requires KEY_IMAGE_URLS, because the array's length is read directly.
            initPenStyleCount =getIntent().getStringArrayExtra(KEY_IMAGE_URLS).length+1;
            XHLog.d(TAG, "0032 initpenstyleCount="+ initPenStyleCount);
        }
        toolbarLeftCancelText.setOnClickListener(leftlayoutOnClickListener);
        presenter.initScrawl();

        // Toggles the current page's whiteboard. Page 0 reads and flips ONE_WHITE_BOARD_STATE,
        // while every other page shares TWO_WHITE_BOARD_STATE. Example: on page 0 with the state
        // at open, a click stores close and calls openWhiteBoard, and the next click stores open
        // and calls closeWhiteBoard.
        btnWhiteBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageAdapter pageradapter = adapter;
                if (pageradapter.position==0){
                    switch (ONE_WHITE_BOARD_STATE){
                        case ONE_OPEN_WHITE_BOARD:
                            ONE_WHITE_BOARD_STATE =ONE_CLOSE_WHITE_BOARD;
                            openWhiteBoard();
                            break;
                        case ONE_CLOSE_WHITE_BOARD:
                            ONE_WHITE_BOARD_STATE =ONE_OPEN_WHITE_BOARD;
                            closeWhiteBoard();
                            break;
                    }
                }else{
                    switch (TWO_WHITE_BOARD_STATE){
                        case TWO_OPEN_WHITE_BOARD:
                            TWO_WHITE_BOARD_STATE =TWO_CLOSE_WHITE_BOARD;
                            openWhiteBoard();
                            break;
                        case TWO_CLOSE_WHITE_BOARD:
                            TWO_WHITE_BOARD_STATE =TWO_OPEN_WHITE_BOARD;
                            closeWhiteBoard();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Marks the current page's flag false and shows the page frame's child at index 2. It then
     * re-runs setPenStyle so that new ink goes to the whiteboard view. If the frame has fewer than
     * three children, only the flag changes.
     */
    public void openWhiteBoard(){
        FrameLayout imageViewParent = whiteBoardState();
        if (adapter.position==0){
            isWhiteBoard =false;
        }else{
            twoWhiteBoard=false;
        }
        if(imageViewParent.getChildAt(CHILDSIZE_TWO)!=null){
            imageViewParent.getChildAt(CHILDSIZE_TWO).setVisibility(View.VISIBLE);
            setPenStyle();
        }
    }

    /**
     * Mirror of openWhiteBoard. The flag returns to true, child 2 is hidden with GONE, and
     * setPenStyle sends drawing back to the image layer's view.
     */
    public void closeWhiteBoard(){
        FrameLayout imageViewParent = whiteBoardState();
        if (adapter.position==0){
            isWhiteBoard =true;
        }else{
            twoWhiteBoard=true;
        }
        if(imageViewParent.getChildAt(CHILDSIZE_TWO)!=null){
            imageViewParent.getChildAt(CHILDSIZE_TWO).setVisibility(View.GONE);
            setPenStyle();
        }
    }

    /**
     * Finds the current page's frame as the parent of the image view stored on its AdapterObj. The
     * page layout must make that parent a FrameLayout, or the cast fails.
     */
    public FrameLayout whiteBoardState(){
        ImageAdapter pageradapter = (ImageAdapter) pager.getAdapter();
        int pos = pageradapter.position;
        AdapterObj obj = pageradapter.objs.get(pos);
        FrameLayout imageViewParent = (FrameLayout) obj.imageView.getParent();
        return imageViewParent;
    }

    /**
     * Runs on every resume. The blank-mode setup and all toolbar listeners are therefore wired
     * again each time the activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int questionType = getIntent().getIntExtra(KEY_QUESTION_TYPE, -1);
        if (questionType == CourseReviewPresenter.QUESTION_TYPE_NONE) {
            initViewNone();
        }
        initMenu();
    }

    /**
     * Hides the pager, arrows and dots. It waits for the container's layout so the pad size is
     * known before readiness slot 0 is filled.
     */
    void initViewNone() {
        findViewById(R.id.viewpager).setVisibility(View.GONE);
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        findViewById(R.id.point_container).setVisibility(View.GONE);
        View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed on its first call, so the size capture and slot update happen once per
                // registration.
                mNoneHandViewCont.removeOnLayoutChangeListener(this);
                handWritingViewNoneWidth = mNoneHandViewCont.getWidth();
                handWritingViewNoneHeight = mNoneHandViewCont.getHeight();
                tryUpdateScrawlNone(0, 1);
            }
        };
        mNoneHandViewCont.addOnLayoutChangeListener(listener);
        mNoneHandViewCont.setVisibility(View.VISIBLE);
        // Blank-mode submit: pushes the pad's strokes to the presenter, then hands it the
        // container view for the upload.
        toolbarActionSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handWritingViewNone == null)
                    showToast("正在加载笔迹，请稍候重试");
                else {
                    showProgress(getResources().getString(R.string.upload_loading));
                    presenter.updateStrokeNone(handWritingViewNone.getStrokes());
                    presenter.updateQuestionDetailNone(mNoneHandViewCont);
                }
            }
        });
    }

    //当手写板初始化之后执行恢复手写板操作
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Later focus changes do nothing. By the first focus the pager has normally been laid out,
        // so its size is available. The size must be stored before images load: a pagerWidth of 0
        // gives a viewW of 0, and the load callback then skips the page.
        if (hasFocus && !windowFocusFirst) {
            if (presenter.getQuestType() != CourseReviewPresenter.QUESTION_TYPE_NONE) {
                if(presenter.getQuestType()==QUESTION_TYPE_IMAGE){
                    pagerWidth = pager.getWidth();
                    pagerHeight = pager.getHeight();
                    // Adds 1 to readiness slot 0. The presenter is asked to restore once both
                    // slots sum to at least the image count plus one.
                    tryUpdateScrawlImage(0, 1);
                }
            }
            windowFocusFirst = true;
        }
    }

    /**
     * Builds the paged mode from saved strokes: one dot per URL, arrows only when there is more
     * than one image, an adapter over the AdapterObj list, and listeners for arrows, page changes
     * and submit.
     */
    void initViewImage(List<String> strokeList, List<String> whiteBoardStrokeList) {
        String[] urls = getIntent().getStringArrayExtra(KEY_IMAGE_URLS);
        for (String url : urls) {
            urlList.add(url);
        }
        for (int i = 0; i < urls.length; i++) {
            getLayoutInflater().inflate(R.layout.view_dot, (ViewGroup) findViewById(R.id.point_container), true);
        }
        int size = urls.length;
        if (size > 1) {
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
        } else {
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        }
        adapter = new ImageAdapter(AdapterObj.getListFromWorks(urls, this), this);
        adapter.setInflater(getLayoutInflater());
        isWhiteBoard =true;
        List<AdapterObj> objs = adapter.objs;
        // Strokes are matched to pages by index. A list shorter than objs leaves later pages
        // without saved strokes, while a longer one makes objs.get throw.
        for (int i = 0; i < strokeList.size(); i++) {
            objs.get(i).stroke = strokeList.get(i);
        }
        for (int i = 0; i < whiteBoardStrokeList.size(); i++) {
            objs.get(i).whiteBoardStroke = whiteBoardStrokeList.get(i);
        }

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.goLeft();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.goRight();
            }
        });
        // One-shot: the listener removes itself after the first global layout, so it decrements
        // initPenStyleCount only once.
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initPenStyleCount--;
                XHLog.d(TAG, "0032 global layout");
                if (initPenStyleCount == 0)
                    setPenStyle();
                pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // A limit equal to the page count keeps every page instantiated, so each AdapterObj keeps
        // its views and bitmap. getBitmapList and the page-change handler rely on this.
        pager.setOffscreenPageLimit(size);
        pager.setAdapter(adapter);
        int pos = getIntent().getIntExtra(KEY_IMAGE_INDEX, 0);
        // The change listener is added after this jump, so it does not see it. That is why
        // adapter.position and the arrows are set by hand just below.
        if (pos > 0) {
            pager.setCurrentItem(pos);
        }
        adapter.position = pos;
        updateArrow(pos);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int positionPre = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Read before it is overwritten, so positionPre names the page being left.
                positionPre = adapter.position;
                adapter.position = position;
                updateArrow(position);
                ImageAdapter pageradapter = (ImageAdapter) pager.getAdapter();
                AdapterObj obj = pageradapter.objs.get(pageradapter.position);
                // Restores the new page's strokes and applies the current tool settings to it
                // before the old page is saved.
                obj.restore(obj.hwView,position,isWhiteBoard,twoWhiteBoard);
                setPenStyle();
                // Saves the page being left. Its ink and whiteboard strokes are read back from its
                // views, null becomes an empty string, and both go to the presenter under the old
                // index.
                if (position != positionPre) {
                    AdapterObj objPre = pageradapter.objs.get(positionPre);
                    if (objPre.hwView != null) {
                        objPre.stroke = objPre.hwView.getStrokes();
                        if (objPre.stroke == null)
                            objPre.stroke = "";
                        objPre.whiteBoardStroke = objPre.whiteBoardHwview.getStrokes();
                        if (objPre.whiteBoardStroke == null)
                            objPre.whiteBoardStroke = "";
                        presenter.updateStrokeImage(positionPre, objPre.stroke,objPre.whiteBoardStroke);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Paged submit, allowed only after every page's bitmap has arrived. The current page's
        // strokes are pushed first. updateQuestionWhiteBoardStroke then runs, and its success
        // data, cast to String, is passed with both whiteboard flags to updateQuestionDetailImage.
        toolbarActionSubmit.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View view) {
                final ImageAdapter pageradapter = (ImageAdapter) pager.getAdapter();//当前手写版
                int pos = pageradapter.position;
                final AdapterObj obj = pageradapter.objs.get(pos);

                if (!pageradapter.isLoaded()) {
                    showToast("正在初始化，请稍候重试");
                } else {
                    showProgress();
                    if (obj.hwView != null) {
                        //保存白板旧笔迹
                        obj.stroke = obj.hwView.getStrokes();
                    }
                    if(obj.whiteBoardHwview !=null){
                        //添加白板新笔迹
                        obj.whiteBoardStroke = obj.whiteBoardHwview.getStrokes();
                        presenter.updateStrokeImage(pos, obj.stroke,obj.whiteBoardStroke);
                        presenter.updateQuestionWhiteBoardStroke(pageradapter.objs, new CallBack() {
                            @Override
                            public void success(Object data) {
                                presenter.updateQuestionDetailImage(pageradapter.objs,isWhiteBoard,twoWhiteBoard,(String) data);
                            }

                            @Override
                            public void fail(String what, int code, String msg) {
                                CommonDialogUtil.showDialogOrToast(QuestionScrawlActivity.this, what, code, msg);
                            }
                        });
                    } else {
                        // Without a whiteboard view there is nothing to send, so the progress
                        // shown above is hidden again.
                        hideProgress();
                        showToast("正在初始化，请稍候重试");
                    }
                }
            }
        });
    }

    /**
     * 获取每一层image bitmap
     *
     * @param callBack
     */
    void getBitmapList(final CallBack callBack) {
        // Waits until every page has a bitmap by re-posting itself every 1000 ms on the main
        // handler, and stops once destroied is set. It then saves the current page's strokes and
        // builds one bitmap per page. The callback receives success only when the current page's
        // hwView is non-null.
        ImageAdapter pageradapter = (ImageAdapter) pager.getAdapter();//当前手写版
        List<AdapterObj> objs = pageradapter.objs;
        int size = objs.size();
        for (int i = 0; i < size; i++) {
            AdapterObj adapterObj = objs.get(i);
            if (adapterObj.bitmap == null) {
                XhApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroied)
                            getBitmapList(callBack);
                    }
                }, 1000);
                return;
            }
        }
        int pos = pageradapter.position;
        AdapterObj obj = pageradapter.objs.get(pos);
        if (obj.hwView != null) {
            //保存白板旧笔迹
            obj.stroke = obj.hwView.getStrokes();
            obj.whiteBoardStroke = obj.whiteBoardHwview.getStrokes();
            presenter.updateStrokeImage(pos, obj.stroke, obj.whiteBoardStroke);
            List<Bitmap> bitmapList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                AdapterObj adapterObj = objs.get(i);
                if (adapterObj.bitmap == null) {
                    XhApplication.mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroied) {
                                getBitmapList(callBack);
                            }
                        }
                    }, 1000);
                }
                // A page without ink strokes uses its loaded bitmap as is. Otherwise the page
                // frame is drawn into a bitmap and cropped to the image view's bounds. Example: an
                // image view at left 0, top 120, sized 1080 by 810, yields the region from (0,120)
                // to (1080,930) of the frame snapshot.
                if (TextUtils.isEmpty(adapterObj.stroke)) {
                    bitmapList.add(adapterObj.bitmap);
                } else {
                    ImageView iv = adapterObj.getImageView();
                    View parent = (View) iv.getParent();
                    Bitmap bitmap = BitmapUtils.createBitmapFromView(parent);
                    bitmap = Bitmap.createBitmap(bitmap, iv.getLeft(), iv.getTop(), iv.getWidth(), iv.getHeight());
                    bitmapList.add(bitmap);
                }
            }
            callBack.success(bitmapList);
        }
    }

    /**
     * Maps the toolbar buttons to popup types: 1 for input, 2 for colour, 3 for line and 7 for
     * shapes. The rubber button goes straight to setRubber.
     */
    void initMenu() {
        btnMoreInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(1, v);
            }
        });
        btnMoreColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(2, v);
            }
        });
        btnMoreLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(3, v);
            }
        });
        btnPackageRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(7, v);
            }
        });

        btnRubber.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View v) {

                setRubber();
            }
        });
    }

    /**
     * Copies the intent's question id, type and URL array into a new presenter before that
     * presenter's own setup runs. urls is kept here because tryUpdateScrawlImage compares against
     * its length.
     */
    @Override
    public QuestionScrawlPresenter initPresenter() {
        QuestionScrawlPresenter p = new QuestionScrawlPresenter(this);
        p.setActivityView(this);
        String questId = getIntent().getStringExtra(KEY_QUESTION_ID);
        p.setQuestionId(questId);
        int type = getIntent().getIntExtra(KEY_QUESTION_TYPE, -1);
        p.setQuestType(type);
        urls = getIntent().getStringArrayExtra(KEY_IMAGE_URLS);
        p.setUrls(urls);
        p.initPresenter();
        return p;
    }

    /**
     * 根据此时的位置以及数量配置箭头
     *
     * @param position
     */
    @Override
    public void updateArrow(int position) {
        // Left is disabled on the first page and right on the last. Example: with three pages and
        // position 2, left is enabled, right shows the disabled icon, and the third dot gets the
        // filled drawable.
        if (position <= 0) {
            left.setImageDrawable(getResources().getDrawable(R.mipmap.btn_previous_page_false));
            left.setClickable(false);
        } else {
            left.setImageDrawable(getResources().getDrawable(R.drawable.btn_next_page));
            left.setClickable(true);
        }
        ImageAdapter pageradapter = (ImageAdapter) pager.getAdapter();
        //size-1 点位position
        if (position >= pageradapter.objs.size() - 1) {
            right.setImageDrawable(getResources().getDrawable(R.mipmap.btn_next_page_false));
            right.setClickable(false);
        } else {
            right.setImageDrawable(getResources().getDrawable(R.drawable.btn_next_right));
            right.setClickable(true);
        }
        // The dots are the children inflated in initViewImage, one per URL, and each must be an
        // ImageView for the cast. A single dot is hidden because there is nothing to page between.
        for (int i = 0; i < pointLinear.getChildCount(); i++) {
            ImageView v = (ImageView) pointLinear.getChildAt(i);
            if (position == i) {
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot));
            } else {
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_white));
            }
        }
        if (pointLinear.getChildCount() == 1) {
            ImageView v = (ImageView) pointLinear.getChildAt(0);
            v.setVisibility(View.GONE);
        }
    }
    /**
     * Swaps the chosen option into slot 0, then redraws the toolbar icon and both popup options.
     * Example: with [pen, slim, oversize] and option 2, the array becomes [oversize, slim, pen].
     * It also restores the non-rubber toolbar, with the colour, line and shape buttons shown and
     * their alternates hidden. Option 0 only redraws.
     */
    @Override
    public void setInput(int option) {
        if (option != 0) {
            int temp = input[0];
            input[0] = input[option];
            input[option] = temp;
        }
        View input0 = findViewById(R.id.current_input);
        View input1 = window.getContentView().findViewById(R.id.option1);
        View input2 = window.getContentView().findViewById(R.id.option2);
        View[] v = {input0, input1, input2};
        for (int i = 0; i < input.length; i++) {
            ((ImageView) v[i]).setImageDrawable(getResources().getDrawable(input[i]));
        }

        btnMoreColor1.setVisibility(View.GONE);
        btnMoreColor.setVisibility(View.VISIBLE);
        btnmoreLine1.setVisibility(View.GONE);
        btnmoreLine2.setVisibility(View.GONE);
        btnmoreLine3.setVisibility(View.GONE);
        btnmoreLine4.setVisibility(View.GONE);
        btnMoreLine.setVisibility(View.VISIBLE);
        btnPackageRl.setVisibility(View.VISIBLE);
        btnPackageRlUnclick.setVisibility(View.GONE);
    }

    /**
     * Rubber layout of the toolbar: the colour button is swapped for btnMoreColor1. While isRubber
     * is set, the line button gives way to one alternate chosen by presenter.getLine(): 2 shows
     * btnmoreLine1, 1 shows btnmoreLine2, and 3 and 4 show btnmoreLine3 and btnmoreLine4. The
     * shape button is also swapped for its unclickable copy.
     */
    private void setRubberAfterChoose() {
        int rLine = presenter.getLine();
        btnMoreColor1.setVisibility(View.VISIBLE);
        btnMoreColor.setVisibility(View.GONE);
        if (isRubber && rLine == 2) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine1.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine1.setVisibility(View.GONE);
        }
        if (isRubber && rLine == 1) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine2.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine2.setVisibility(View.GONE);
        }
        if (isRubber && rLine == 3) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine3.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine3.setVisibility(View.GONE);
        }
        if (isRubber && rLine == 4) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine4.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine4.setVisibility(View.GONE);
        }
        if (!isRubber) {
            btnMoreLine.setVisibility(View.VISIBLE);
        }

        if (isRubber) {
            btnPackageRl.setVisibility(View.GONE);
            btnPackageRlUnclick.setVisibility(View.VISIBLE);
        } else {
            btnPackageRl.setVisibility(View.VISIBLE);
            btnPackageRlUnclick.setVisibility(View.GONE);
        }
    }

    /**
     * Same swap-and-redraw as setInput, over the eight colour icons. The popup must hold option1
     * to option7 as ImageViews.
     */
    @Override
    public void setColor(int option) {
        if (option != 0) {
            int temp = color[0];
            color[0] = color[option];
            color[option] = temp;
        }
        View input0 = findViewById(R.id.current_color);
        View option1 = window.getContentView().findViewById(R.id.option1);
        View option2 = window.getContentView().findViewById(R.id.option2);
        View option3 = window.getContentView().findViewById(R.id.option3);
        View option4 = window.getContentView().findViewById(R.id.option4);
        View option5 = window.getContentView().findViewById(R.id.option5);
        View option6 = window.getContentView().findViewById(R.id.option6);
        View option7 = window.getContentView().findViewById(R.id.option7);

        View[] v = {input0, option1, option2, option3, option4, option5, option6, option7};
        for (int i = 0; i < color.length; i++) {
            ((ImageView) v[i]).setImageDrawable(getResources().getDrawable(color[i]));
        }
    }

    /**
     * Same swap-and-redraw over the four line icons, using option1 to option3 of the popup.
     */
    @Override
    public void setLine(int option) {
        if (option != 0) {
            int temp = line[0];
            line[0] = line[option];
            line[option] = temp;
        }
        View input0 = findViewById(R.id.current_line);
        View option1 = window.getContentView().findViewById(R.id.option1);
        View option2 = window.getContentView().findViewById(R.id.option2);
        View option3 = window.getContentView().findViewById(R.id.option3);

        View[] v = {input0, option1, option2, option3};
        for (int i = 0; i < line.length; i++) {
            ((ImageView) v[i]).setImageDrawable(getResources().getDrawable(line[i]));
        }
    }

    /**
     * Builds a new focusable popup from the layout for the given type. Any other type leaves
     * menuLayout at 0 and shows nothing. The negative offsets move the popup left by a multiple of
     * the button width and up by the button height, so it opens over the toolbar next to the
     * button.
     */
    void showMenu(int type, View view) {
        int menuLayout = 0;
        switch (type) {
            case 1:
                menuLayout = R.layout.view_menu_input_scrawl;
                break;
            case 2:
                menuLayout = R.layout.view_menu_color_scrawl;
                break;
            case 3:
                menuLayout = R.layout.view_menu_line_scrawl;
                break;
            case 7:
                menuLayout = R.layout.view_menu_graph_selector;
                break;
        }
        if (menuLayout != 0) {
            final View menu = LayoutInflater.from(this).inflate(menuLayout, null);
            window = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setTouchable(true);
            // PopupWindow needs a non-null background to dismiss on outside touches.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
            window.setAnimationStyle(android.R.style.Animation);
            switch (type) {
                case 1:
                    // In rubber or shape mode this click only leaves those modes. The popup is not
                    // shown, but the shape is cleared, rubber is turned off, and input option 0 is
                    // sent to the presenter.
                    if(!isRubber && !isGraph) {
                        window.showAsDropDown(view, -view.getWidth() * 2, -view.getHeight());
                    }
                    nowDrawType = null;
                    setGraphBg();
                    presenter.setDrawType(nowDrawType);
                    if (isRubber) {
                        isRubber = false;
                    }
                    presenter.setInput(0);
                    setHandViewStyle(type, 1,R.id.option1, menu);
                    setHandViewStyle(type, 2,R.id.option2, menu);
                    break;
                case 2:
                    window.showAsDropDown(view, -view.getWidth() * 7, -view.getHeight());
                    setColor(0);
                    setHandViewStyle(type, 1,R.id.option1, menu);
                    setHandViewStyle(type, 2,R.id.option2, menu);
                    setHandViewStyle(type, 3,R.id.option3, menu);
                    setHandViewStyle(type, 4,R.id.option4, menu);
                    setHandViewStyle(type, 5,R.id.option5, menu);
                    setHandViewStyle(type, 6,R.id.option6, menu);
                    setHandViewStyle(type, 7,R.id.option7, menu);
                    break;
                case 3:
                    nowDrawType = null;
                    setGraphBg();
                    presenter.setDrawType(nowDrawType);
                    window.showAsDropDown(view, -view.getWidth() * 3, -view.getHeight());
                    setLine(0);
                    setHandViewStyle(type, 1,R.id.option1, menu);
                    setHandViewStyle(type, 2,R.id.option2, menu);
                    setHandViewStyle(type, 3,R.id.option3, menu);
                    break;
                case 7:
                    // Measures the content first so its width is known for the offset. This places
                    // the popup fully to the left of the button and two button heights up.
                    final View contentView = window.getContentView();
                    contentView.measure(WindowUtil.makeDropDownMeasureSpec(window.getWidth()), WindowUtil
                            .makeDropDownMeasureSpec(window.getHeight()));
                    window.showAsDropDown(view, -(window.getContentView().getMeasuredWidth()), -view.getHeight() * 2);
                    menu.findViewById(R.id.view_menu_graph_root).setBackgroundResource(R.drawable.graph_pachage_left);
                    setDrawType(menu, R.id.graph_num_linear, DrawType.ARROW);
                    setDrawType(menu, R.id.graph_num_intervel_linear, DrawType.NUMBER_AXIS);
                    setDrawType(menu, R.id.graph_coordinate_linear, DrawType.COORDINATE);
                    setDrawType(menu, R.id.graph_rect_linear, DrawType.RECTANGLE);
                    setDrawType(menu, R.id.graph_triangle_linear, DrawType.TRIANGLE);
                    setDrawType(menu, R.id.graph_circle_linear, DrawType.OVAL);
                    setDrawType(menu, R.id.graph_trape_linear, DrawType.TRAPEZIUM);
                    GraphPackageUtil.initGraphState(menu,this,nowDrawType);
                    break;
            }
        }
    }

    /**
     * Left empty, so this screen ignores these base-class state updates.
     */
    @Override
    protected void setWsState(boolean enable) {
    }

    @Override
    protected void setBoxState(boolean enable) {
    }

    @Override
    public void showNetToast() {
        super.showNetToast();
    }

    @Override
    public void hideNetToast() {
        super.hideNetToast();
    }


    /**
     * A missing or non-visible tools layout counts as hidden, so the click shows it; otherwise the
     * click hides it.
     */
    @OnClick({R.id.tools_show_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tools_show_iv:
                if (toolsLayout == null || toolsLayout.getVisibility() != View.VISIBLE) {
                    showTools();
                } else {
                    hideTools();
                }
                break;
        }
    }

    /**
     * The null checks cover calls made after unbind has cleared the fields. Only INVISIBLE is
     * turned back to VISIBLE, so a layout set to GONE stays hidden.
     */
    public void showTools() {
        if (toolsShowIv == null || toolsLayout == null) return;
        toolsShowIv.setImageResource(R.mipmap.icon_tools_show);
        if (toolsLayout.getVisibility() == View.INVISIBLE)
            toolsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the tools keep their space in the layout.
     */
    public void hideTools() {
        if (toolsShowIv == null || toolsLayout == null) return;
        toolsShowIv.setImageResource(R.mipmap.icon_tools_hide);
        if (toolsLayout.getVisibility() == View.VISIBLE)
            toolsLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Applies the presenter's input, colour, line and shape to the active handwriting view. In the
     * paged mode the target is the current page's whiteboard layer when it is shown, otherwise the
     * ink layer.
     */
    @Override
    public void setPenStyle() {
        // Any type other than the two modes returns without touching a view.
        int questionType = getIntent().getIntExtra(KEY_QUESTION_TYPE, -1);
        HandWritingView hwView = null;
        if (questionType == QUESTION_TYPE_IMAGE) {
            if (pager != null) {
                ImageAdapter pageradapter =  (ImageAdapter)pager.getAdapter();
                // Page 0 follows isWhiteBoard and other pages follow twoWhiteBoard, and only the
                // block for the current page assigns. Example: on page 2 with twoWhiteBoard false,
                // the second block picks that page's whiteboard view.
                if(pageradapter.position==0 && !isWhiteBoard){
                    hwView= pageradapter.objs.get(pageradapter.position).whiteBoardHwview;
                }else{
                    if(pageradapter.position==0)
                    hwView = pageradapter.objs.get(pageradapter.position).hwView;
                }
                if(pageradapter.position!=0 && !twoWhiteBoard){
                    hwView= pageradapter.objs.get(pageradapter.position).whiteBoardHwview;
                }else{
                    if(pageradapter.position!=0)
                        hwView = pageradapter.objs.get(pageradapter.position).hwView;
                }
                // Set whenever the pager exists in this mode, even if no view is found, which lets
                // saveStroke persist strokes.
                strokedRestored = true;
            }
        } else if (questionType == CourseReviewPresenter.QUESTION_TYPE_NONE) {
            hwView = handWritingViewNone;
        } else
            return;
        if (hwView == null) {
            return;
        }
        // Input options select writing mode with a size threshold: 1 gives 1.5, 2 gives 1.0 and 3
        // gives 4.0. Other values leave the mode as it is.
        switch (presenter.getInput()) {//input
            case 1:
                hwView.setToWriting();
                hwView.setPaintSizeThreshold(1.5f);
                break;
            case 2:
                hwView.setToWriting();
                hwView.setPaintSizeThreshold(1.0f);
                break;
            case 3:
                hwView.setToWriting();
                hwView.setPaintSizeThreshold(4.0f);
                break;
        }
        hwView.setPenColor(getResources().getColor(presenter.getColor()));//color
        // The line option sets the draw type. A chosen shape below overrides it, and rubber,
        // applied last, overrides both.
        switch (presenter.getLine()) {//line
            case 1:
                hwView.setDrawType(DrawType.CURVE);//曲线
                break;
            case 2:
                hwView.setDrawType(DrawType.LINE);//直线
                break;
            case 3:
                hwView.setDrawType(DrawType.DASHLINE);//虚线
                break;
            case 4:
                hwView.setDrawType(DrawType.ARROW);//箭头
                break;
        }
        // Shapes also draw their geometry in the current colour.
        if (presenter.getDrawType() != null) {
            hwView.setDrawType(presenter.getDrawType());//图形
            hwView.setGeometryPaintColor(getResources().getColor(presenter.getColor()));
        }

        if (isRubber) {
            hwView.setToRubber();
        }
    }

    /**
     * Requires handWritingViewNone, which tryUpdateScrawlNone sets before asking the presenter to
     * restore. Drawing is off while the strokes are replayed and turned back on afterwards.
     */
    @Override
    public void restoreNone(String strokes) {
        HandWritingView hw = handWritingViewNone;
        hw.setCanDraw(false);
        hw.restoreToImage(strokes);
        hw.setCanDraw(true);
        strokedRestored = true;
    }

    /**
     * The paged mode's adapter and pages exist only after this runs.
     */
    @Override
    public void restoreImage(List<String> strokeList, List<String> whiteBoardStrokeList) {
        initViewImage(strokeList,whiteBoardStrokeList);
    }

    /**
     * Overwrites the saved strokes on the existing adapter's pages by index, without rebuilding
     * any views. The adapter must already exist.
     */
    @Override
    public void restoreWriting(List<String> strokeList, List<String> whiteBoardStrokeList) {
        List<AdapterObj> objs = adapter.objs;
        for (int i = 0; i < strokeList.size(); i++) {
            objs.get(i).stroke = strokeList.get(i);
        }
        for (int i = 0; i < whiteBoardStrokeList.size(); i++) {
            objs.get(i).whiteBoardStroke = whiteBoardStrokeList.get(i);
        }
    }

    /**
     * Two readiness slots shared by both try methods. The blank mode stores one value per slot,
     * while the paged mode adds into them.
     */
    int[] updateScrawlNoneLog = {0, 0};

    @Override
    public void closeActivity() {
        finish();
    }

    /**
     * Returns 1 while any slot is below 1. Otherwise it binds noneHandView, restores, applies the
     * pen and returns 0. Example: after the layout call (0,1) with slot 1 still at 0, it returns 1
     * and does nothing more. The whiteboard button is hidden on every call, since this mode has
     * none.
     */
    @Override
    public int tryUpdateScrawlNone(int index, int delta) {
        btnWhiteBoard.setVisibility(View.GONE);
        updateScrawlNoneLog[index] = delta;
        XHLog.d(TAG, "0058 p=" + index + " value=" + delta);
        for (int i = 0; i < updateScrawlNoneLog.length; ++i) {
            if (updateScrawlNoneLog[i] < 1)//加载状态都不小于1时，才处理笔迹
                return 1;
        }
        // The device model is only logged.
        String deviceName = Build.MODEL;
        XHLog.d(TAG, "isDeviceWithoutPen: " + deviceName);
        handWritingViewNone = noneHandView;
        //restore strokes
        presenter.restoreNone();
        //show pen
        setPenStyle();
        return 0;
    }

    /**
     * Adds delta to one slot and returns the sum of both. Restore is requested on each call where
     * the sum is at least urls.length plus one. Example: with two URLs the threshold is 3, so the
     * focus call's 1 alone does not trigger it.
     */
    @Override
    public int tryUpdateScrawlImage(int index, int delta) {
        updateScrawlNoneLog[index] += delta;
        XHLog.d(TAG, "0058 p=" + index + " value=" + delta);
        int sum = 0;
        for (int i = 0; i < updateScrawlNoneLog.length; ++i) {
            sum+=updateScrawlNoneLog[i];
        }
        if (sum>=urls.length+1){//判定当前总共运行的次数
            presenter.restoreImage();
        }
        return sum;
    }

    /**
     * Pushes the live strokes of the active mode into the presenter. That is either the blank
     * pad's strokes, or the current page's ink and whiteboard strokes, with null ink stored as
     * empty.
     */
    @Override
    public void saveStroke() {
        final int questionType = getIntent().getIntExtra(KEY_QUESTION_TYPE, -1);
        if (questionType == CourseReviewPresenter.QUESTION_TYPE_NONE) {
            if (handWritingViewNone != null) {
                presenter.updateStrokeNone(handWritingViewNone.getStrokes());
            }
        } else if (questionType == QUESTION_TYPE_IMAGE) {
            ImageAdapter pageradapter = (ImageAdapter) pager.getAdapter();//当前手写版
            if (pageradapter != null) {
                int pos = pageradapter.position;
                AdapterObj obj = pageradapter.objs.get(pos);
                if (obj != null && obj.hwView != null) {
                    obj.stroke = obj.hwView.getStrokes();
                    obj.whiteBoardStroke = obj.whiteBoardHwview.getStrokes();
                    if (obj.stroke == null)
                        obj.stroke = "";
                    presenter.updateStrokeImage(pos, obj.stroke, obj.whiteBoardStroke);
                }
            }
        }
        // Local saving waits until strokedRestored is set.
        if (strokedRestored) {
            presenter.saveLocalStroke();
        }
    }

    @Override
    public boolean canUpdateView() {
        return true;
    }


    /**
     * Runs on the main thread when a replacement image is posted. The dialog is dismissed right
     * away, without waiting for the presenter's answer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetQuestionContent(final UploadImageEventBus event) {
        showProgress();
        presenter.isUpdateQuestion(new CallBack<String>() {
            @Override
            public void success(String data) {
                hideProgress();
                initPenStyleCount++;
                XHLog.d(TAG, "onGetQuestionContent: +++" + adapter+"   postion  "+adapter.position);
                List<String> imageUrl = event.getPathList();
                // On success, the current page's URL is replaced by the first path in the event,
                // so that list must not be empty.
                urlList.set(adapter.position,imageUrl.get(0));
                urls = urlList.toArray(new String[urlList.size()]);
                // notifyDate swaps in a new AdapterObj list built from the updated URLs. The
                // replaced page's strokes are cleared and saved, and restoreWriting writes the
                // rest back. Setting the adapter again makes the pager instantiate its pages
                // afresh before returning to the same index.
                adapter.notifyDate(AdapterObj.getListFromWorks(urls,QuestionScrawlActivity.this));
                presenter.updateStrokeImage(adapter.position,"","");
                presenter.saveLocalStroke();
                presenter.restoreWriting();
                pager.setAdapter(adapter);
                pager.setCurrentItem(adapter.position);
                presenter.updateImage(urlList,urls);
                presenter.updateQuestion(adapter.position,event.getFromWhere());
            }

            @Override
            public void fail(String what, int code, String msg) {
                hideProgress();
                showToast(msg);
            }
        });
        if (dialog!=null){
            dialog.dismiss();
        }

    }

    /**
     * Turns rubber on; it stays on until the input menu is opened. The toolbar swap comes before
     * setPenStyle, so the view receives rubber last.
     */
    @Override
    public void setRubber() {
        isRubber = true;
        setRubberAfterChoose();
        setPenStyle();

    }


    /**
     * Inner, so pages can reach the activity's flags, setPenStyle, pager and dialog. position is
     * the current page as tracked by the activity, not by ViewPager.
     */
    class ImageAdapter extends PagerAdapter {
        private static final String TAG = "imageAdapter";
        LayoutInflater inflater;
        /**
         * loaded turns true when restoreCount, raised once per arriving bitmap, reaches the page
         * count. restoreCount is never reset, even when notifyDate swaps in new pages.
         */
        boolean loaded = false;
        int restoreCount = 0;
        int position = 0;
        List<AdapterObj> objs;
        Context context;

        public boolean isLoaded() {
            return loaded;
        }

        ImageAdapter(List<AdapterObj> objs, Context context) {
            this.objs = objs;
            this.context = context;
        }

        void updateRestoreCount() {
            restoreCount++;
            if (restoreCount >= objs.size())
                loaded = true;
        }

        /**
         * Replaces the page list and asks ViewPager to refresh.
         */
        public void notifyDate(List<AdapterObj> objs) {
            this.objs = objs;
            notifyDataSetChanged();
        }

        public void setInflater(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return objs.size();
        }

        /**
         * Adds the page view at index 0. When the page has no bitmap, it resolves the page URL
         * through FileUtil.getBoxUrlImg and loads the image with Glide. Both outcomes load
         * something: onNext uses the returned URL, and onError uses errorMsg as the URL. The image
         * view and its click handler are stored on obj.
         */
        @Override
        public Object instantiateItem(View container, final int position) {
            final View v = inflater.inflate(R.layout.item_pager_question_scrawl, null, false);
            AdapterObj obj = objs.get(position);
            ((ViewPager) container).addView(v, 0);
            XHLog.d(TAG, "0090 " + "frame.h=" + v.getHeight() + " pager.h=" + container.getHeight());
            // The local stays null, so restore below receives null and obj.hwView is assigned null
            // here.
            final HandWritingView hwView = null;
            if (obj.bitmap == null) {
                XHLog.e("instantiateItem", obj.url);
                FileUtil.getBoxUrlImg(obj.url, new BoxServer.Callback<String>() {
                    @Override
                    public void onError(int errorCode, String errorTitle, @Nullable String errorMsg) {

                        Glide.with(context).load(MyGlideUrl.getInstance(errorMsg)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Bitmap bm = resource;
                                int bmW = bm.getWidth();
                                int bmH = bm.getHeight();
                                // Scales the bitmap to at most the pager width, keeping its ratio
                                // and never enlarging it, while the whiteboard covers at least the
                                // pager. Example: a 2000x1500 bitmap with a 1080x1600 pager gives
                                // a 1080x810 image and a 2000x1600 whiteboard; an 800x600 bitmap
                                // stays 800x600 with a 1080x1600 whiteboard. Integer division
                                // truncates the height.
                                int viewW = Math.min(bmW, ((QuestionScrawlActivity) context).pagerWidth);
                                int viewH = viewW * bmH / bmW;
                                // A pager width of zero gives a viewW of zero. In that case
                                // nothing is stored and the page adds nothing to restoreCount.
                                if (viewW > 0 && viewH > 0) {
                                    bm = Bitmap.createScaledBitmap(bm, viewW, viewH, false);
                                    obj.imageWidth = viewW;
                                    obj.imageHeight = viewH;
                                    obj.whiteBoardWidth = Math.max(bmW,((QuestionScrawlActivity) context).pagerWidth);
                                    obj.whiteBoardHeight = Math.max((viewW * bmH / bmW),((QuestionScrawlActivity) context).pagerHeight);
                                    obj.parentWidth =  ((QuestionScrawlActivity) context).pagerWidth;
                                    obj.parentHeight =  ((QuestionScrawlActivity) context).pagerHeight;
                                    if (bm != null) {
                                        obj.bitmap = bm;
                                        // Once the bitmap is in place, the page's strokes are
                                        // restored, the pen style is reapplied, and the page is
                                        // counted toward loaded.
                                        obj.restore(hwView,position,isWhiteBoard,twoWhiteBoard);
                                        setPenStyle();
                                        updateRestoreCount();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onNext(@Nullable String url) {
                        XHLog.e("THREADNAME", Thread.currentThread().getName());
                        Glide.with(context).load(MyGlideUrl.getInstance(url)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Bitmap bm = resource;
                                int bmW = bm.getWidth();
                                int bmH = bm.getHeight();
                                XHLog.e("THREADNAME", Thread.currentThread().getName());
                                int viewW = Math.min(bmW, ((QuestionScrawlActivity) context).pagerWidth);
                                int viewH = viewW * bmH / bmW;
                                if (viewW > 0 && viewH > 0) {
                                    bm = Bitmap.createScaledBitmap(bm, viewW, viewH, false);
                                    obj.imageWidth = viewW;
                                    obj.imageHeight = viewH;
                                    obj.whiteBoardWidth = Math.max(bmW,((QuestionScrawlActivity) context).pagerWidth);
                                    obj.whiteBoardHeight = Math.max((viewW * bmH / bmW),((QuestionScrawlActivity) context).pagerHeight);
                                    obj.parentWidth =  ((QuestionScrawlActivity) context).pagerWidth;
                                    obj.parentHeight =  ((QuestionScrawlActivity) context).pagerHeight;
                                    if (bm != null) {
                                        obj.bitmap = bm;
                                        obj.restore(hwView, position,isWhiteBoard,twoWhiteBoard);
                                        setPenStyle();
                                        updateRestoreCount();
                                    }
                                }
                            }
                        });
                    }
                });
            }
            obj.hwView = hwView;
            ImageView iv = (ImageView) v.findViewById(R.id.image_view);

            iv.setOnClickListener(DoubleClick.createOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The zoom/check dialog opens only on page 0 with isWhiteBoard true, or on
                    // page 1 with twoWhiteBoard true.
                    if ((adapter.position == 0 && isWhiteBoard ) ||  (adapter.position == 1 && twoWhiteBoard )){
                        if (QuestionScrawlActivity.this != null) {
                            dialog = new ZoomImageCheckDialog(QuestionScrawlActivity.this);
                            dialog.setZoomImageListener(new ZoomImageCheckDialog.ZoomImageListener() {
                                @Override
                                public void onClickImageZoom() {
                                    showProgress();
                                    // Zoom: collects one bitmap per page, hands the list to the
                                    // viewer through its static field, and opens the viewer at
                                    // this page's index.
                                    getBitmapList(new CallBack<List<Bitmap>>() {
                                        @Override
                                        public void success(List<Bitmap> data) {
                                            hideProgress();
                                            QuestionImageViewerActivity.bitmapList = data;
                                            Intent i = new Intent();
                                            i.putExtra("KEY_POSITION", position);
                                            XHActivityUtil.startActivity(QuestionScrawlActivity.this, QuestionImageViewerActivity.class,i);
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void fail(String what, int code, String msg) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });
                            // Check: opens AddTopicImageActivity with checkImage set to 1.
                            dialog.setCheckImageListener(new ZoomImageCheckDialog.CheckImageListener() {
                                @Override
                                public void onClickImageCheck() {
                                    Intent intent = new Intent();
                                    intent.putExtra("checkImage",1);
                                    XHActivityUtil.startActivity(QuestionScrawlActivity.this, AddTopicImageActivity.class,intent);
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            },500));
            obj.imageView = iv;
            return v;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            View pageView = (View) view;
            ((ViewPager) collection).removeView((View) view);
        }

        /**
         * instantiateItem returns the page view itself, so the view serves as its own key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Bounded by the adapter's position. The resulting page change updates position through
         * the pager listener.
         */
        public void goLeft() {
            if (position > 0)
                pager.setCurrentItem(position - 1, true);
        }

        public void goRight() {
            if (position < objs.size() - 1)
                pager.setCurrentItem(position + 1, true);
        }
    }

    /**
     * Wires one popup option to the presenter setter for the menu type (1 input, 2 colour, 3
     * line), passing the option's value, then closes the popup. Other types wire nothing.
     */
    private void setHandViewStyle(int type, final int value, int viewId, View menu) {
        switch (type) {
            case 1:
                menu.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.setInput(value);
                    window.dismiss();
                }
            });
                break;

            case 2:
                menu.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.setColor(value);
                        window.dismiss();
                    }
                });
                break;

            case 3:
                menu.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.setLine(value);
                        window.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Shape choice: records the shape and updates the shape button and isGraph. It then stores the
     * shape in the presenter and applies it at once through setPenStyle.
     */
    private void setDrawType(View menu, int viewId, final DrawType drawType) {
        menu.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowDrawType = drawType;
                setGraphBg();
                presenter.setDrawType(drawType);
                setPenStyle();
                window.dismiss();
            }
        });
    }

    /**
     * isGraph follows nowDrawType, and the shape button's background shows whether a shape is
     * active.
     */
    private void setGraphBg() {
        if (nowDrawType == null) {
            isGraph = false;
            btnPackageRl.setBackground(ContextCompat.getDrawable(this, R.drawable.menu_bg_holo));
        } else {
            isGraph = true;
            btnPackageRl.setBackground(ContextCompat.getDrawable(this, R.drawable.redo_rect_shape));
        }
    }
}

/*
 * Shows a slide deck from a local HTML index page in a WebView, with a handwriting layer and a
 * pen, colour, line, shape and rubber toolbar over it, and acts as the view for
 * PptFragmentPresenter. The host sets pptPath, classId and activityView. initView then registers
 * for EventBus, builds the toolbar, applies the presenter's pen state and asks the presenter to
 * load the deck, which comes back through loadPPTFromHTML. Page changes travel both ways: the
 * page's script calls the @JavascriptInterface methods, which post to the main handler and pass
 * the decoded page to the presenter, while switchPPT and syncSwitchPpt drive the page with
 * javascript: URLs. Strokes move between handView and ClassPptView wrappers through updateStroke
 * and restoreStroke, and the last page is stored in XHSPUtil under the classId key across pauses.
 */
package xh.com.trunk.classroom.ui.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.xh.common.base.BaseFragment;
import com.xh.common.base.XhApplication;
import com.xh.common.constants.Constants;
import com.xh.common.db.ClassPptFunction;
import com.xh.common.db.DbUtil;
import com.xh.common.entity.builder.IMGCropBuilder;
import com.xh.common.util.AbstractOnFastClickListener;
import com.xh.common.util.BitmapUtils;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.FileUtil;
import com.xh.common.util.GraphPackageUtil;
import com.xh.common.util.IMGUtils;
import com.xh.common.util.WindowUtil;
import com.xh.common.widget.DrawView;
import com.xh.view.TipDialogHelper;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.greendao.ClassPptDao;
import com.zalnerex.greendao.ClassRoomDao;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassPpt;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.eventbus.PptStrokeChangedEvent;
import xh.com.trunk.bean.eventbus.SyncPpt;
import xh.com.trunk.classroom.presenter.PptFragmentPresenter;
import xh.com.trunk.classroom.ui.IpptFragment;
import xh.com.trunk.course.review.ui.ICourseReviewView;
import xh.com.trunk.course.review.ui.impl.CourseReviewActivity;
import xh.com.trunk.course.review.ui.impl.workview.list.BaseWorkView;

/**
 * ppt显示模块
 */

public class PptFragment extends BaseFragment<IpptFragment, PptFragmentPresenter> implements IpptFragment {
    private static final String TAG = "PptFragment";
    /**
     * Rubber mode flag. Because it is static, it is shared by every instance and survives the
     * fragment being recreated. setRubber sets it, and opening the pen menu (showMenu case 1)
     * clears it.
     */
    private static boolean IS_RUBBER = false;

    /**
     * Progress value at which onProgressChanged treats a page load as finished.
     */
    public static final int SUCCESS_PERCENT = 100;
    /**
     * Prefix of the XHSPUtil key read by showSendText; with classId "42" the key is "ppt42".
     */
    public static final String PPT = "ppt";
    /**
     * Substring that marks an index path as the other deck format. It selects the "Java" script
     * bridge name and a plain first load without the role query or progress dialog. It also skips
     * the page restore in onProgressChanged and the reload branch of loadPPTFromHTML.
     */
    public static final String XHPPT = "xhppt";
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
    @Bind(R.id.btn_moreLine1)
    RelativeLayout btnmoreLine1;
    @Bind(R.id.btn_moreLine2)
    RelativeLayout btnmoreLine2;
    @Bind(R.id.btn_moreLine3)
    RelativeLayout btnmoreLine3;
    @Bind(R.id.btn_moreLine4)
    RelativeLayout btnmoreLine4;
    @Bind(R.id.btn_package)
    RelativeLayout btnPackage;
    @Bind(R.id.btn_package_unclick)
    RelativeLayout btnPackageUnclick;
    @Bind(R.id.btn_askQuestion)
    RelativeLayout btnAskQuestion;
    @Bind(R.id.btn_sendPPT)
    RelativeLayout btnSendPPT;
    @Bind(R.id.handView)
    HandWritingView handView;
    @Bind(R.id.webview_ppt)
    WebView webViewPPT;
    @Bind(R.id.tools_show_iv)
    ImageView toolsShowIv;
    @Bind(R.id.tools_layout)
    LinearLayout toolsLayout;
    @Bind(R.id.tv_sendPPT)
    TextView tvSendPpt;
    @Bind(R.id.my_drawview)
    DrawView myDrawView;

    /**
     * True from initView until the first load restores the saved page, either in the delayed
     * goToPage call or in switchPPTIndex. loadPPTFromHTML reads it to choose between a first load
     * and a reload.
     */
    private boolean isFromCreate = false;
    /**
     * Set by the host through setPptPath before initView, which hands it to the presenter to load.
     */
    String pptPath;
    private boolean isFullScreen = false;
    /**
     * Also the XHSPUtil key for the saved page index (classId + ""). It must be set before
     * initPresenter runs, because the presenter copies it there.
     */
    String classId;
    ICourseReviewView activityView;
    private String indexPath;
    /**
     * Index path from the previous loadPPTFromHTML call. A matching path means the same deck, so
     * only the page and screen mode are re-applied.
     */
    private String lastIndexPath;
    /**
     * Counts load callbacks that reached 100. On the first-create path the saved page is restored
     * only when this equals LOAD_COMPLETE_INDEX, i.e. on the second completed load.
     */
    private int loadCompleteIndex = 0;
    public static final int LOAD_COMPLETE_INDEX = 2;
    /**
     * Set in onPause and cleared in onResume; the audio focus listener re-requests focus only
     * while this is true.
     */
    private boolean isPause = false;
    /**
     * Popup most recently built by showMenu. setInput, setColor, setLine and the option click
     * listeners read its content view, so a menu must have been shown before they run.
     */
    PopupWindow window;
    //图形标签
    private boolean isGraph = false;
    //当前画笔工具类型
    private DrawType nowDrawType;
    /**
     * Hides the activity's progress on any message, so activityView must be set before a message
     * is sent.
     */
    Handler dismissDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activityView.hideProgress();
        }
    };

    @Override
    protected int layoutId() {
        return CommonUtil.isDeviceWithoutPen() ? R.layout.copy_fragment_ppt : R.layout.fragment_ppt;
    }

    @Override
    protected void getBundleData() {
    }

    public void setPptPath(String pptPath) {
        this.pptPath = pptPath;

    }

    public void setActivityView(ICourseReviewView activityView) {
        this.activityView = activityView;
    }

    /**
     * Order matters. initMenu (which calls presenter.initTools) runs before setPenStyle reads the
     * presenter's input, colour and line. The presenter is also registered with the activity's
     * presenter before the deck load is requested.
     */
    @Override
    protected void initView() {
        isFromCreate = true;
        // Kept for onDestroyView and requestAudioFocus.
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initMenu();
        setPenStyle();
        if (null != activityView) {
            activityView.getPresenter().setPptFragmentPresenter(this.presenter);
        }
        presenter.loadPPTFromHTML(pptPath);
        XHLog.d(TAG, "0062 initView call");
        // This is a static field, so the 2000 ms delay is seen by every
        // AbstractOnFastClickListener that reads it, not only the ones set up here.
        AbstractOnFastClickListener.MIN_CLICK_DELAY_TIME = 2000;
        btnAskQuestion.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View v) {
                XHLog.v("clickask", "clickask");
                // Captures the current slide as a bitmap and writes it to a file. The path is
                // recorded with the activity as a temporary image, and the crop screen is opened
                // on it.
                Bitmap bitmap = BitmapUtils.createBitmapFromView(webViewPPT);
                String originPath = FileUtil.writeBitmap(bitmap);
                activityView.addTmpImgPath(originPath);
                IMGCropBuilder builder = IMGCropBuilder.init().path(originPath);
                XHLog.v("clickask", "storebitmap");
                IMGUtils.start(getActivity(), builder);
            }
        });
        btnSendPPT.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View v) {
                // Finds the ClassRoom row whose CourseId equals classId; unique() expects at most
                // one match. Sending starts only when that room has NeedSyncPPT on; otherwise a
                // prompt asks the user to enable PPT sending in the classroom settings.
                ClassRoom bean = DbUtil.getClassRoomService().queryBuilder()
                        .where(ClassRoomDao.Properties.CourseId.eq(classId)).unique();
                if (!bean.getNeedSyncPPT()) {
                    CommonDialogUtil.showDialogOrToast(getActivity(), "", 0, "请先在设置课堂页面开启发送PPT");
                } else {
                    presenter.openPPTFlag();
                }

            }
        });
        toolsShowIv.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View v) {
                presenter.setShowToolsFlag();
            }
        });
        // The stylus overlay draws the pen bitmap only when the PEN_SHOW preference is on; passing
        // null clears it.
        if (XHSPUtil.getBoolean(BaseWorkView.PEN_SHOW)) {
            myDrawView.setDrawBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.mypen));
        } else {
            myDrawView.setDrawBitmap(null);
        }
        handView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stylus events are mirrored to myDrawView except in rubber mode. Returning false
                // leaves the event for handView, so writing still happens there.
                if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS && !handView.isRubber()) {
                    //将手写笔event分发到myDrawView中
                    myDrawView.setTouchEvent(event);
                }
                return false;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != activityView) {
            activityView.getPresenter().setPptFragmentPresenter(this.presenter);
        }
    }

    /**
     * Runs with whatever classId holds at that moment, so setClassId must come first.
     */
    @Override
    public PptFragmentPresenter initPresenter() {
        PptFragmentPresenter presenter = new PptFragmentPresenter();
        presenter.setClassId(classId);
        return presenter;
    }

    /**
     * Menu codes passed to showMenu: 1 pen size, 2 colour, 3 line type, 7 shape package. The
     * rubber button switches mode directly without a popup.
     */
    void initMenu() {
        presenter.initTools();
        btnMoreInput.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View view) {
                showMenu(1, view);
            }
        });
        btnMoreColor.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View view) {
                showMenu(2, view);
            }
        });
        btnMoreLine.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View view) {
                showMenu(3, view);
            }
        });

        btnPackage.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View view) {
                showMenu(7, view);
            }
        });

        btnRubber.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View view) {
                setRubber();
            }
        });
    }

    /**
     * 弹出笔形、颜色、线型或图形的选择菜单
     */
    void showMenu(int menu, View view) {
        // resId stays 0 for any other code, and then no popup is built.
        int resId = 0;
        switch (menu) {
            case 1:
                resId = R.layout.view_menu_input_scrawl;
                break;
            case 2:
                resId = R.layout.view_menu_color_scrawl;
                break;
            case 3:
                resId = R.layout.view_menu_line_scrawl;
                break;
            case 7:
                resId = R.layout.view_menu_graph_selector;
                break;
            default:
                break;
        }
        if (0 != resId) {
            View root = LayoutInflater.from(getContext()).inflate(resId, null);
            // Focusable popup with a transparent background and outside touches enabled, so a tap
            // outside closes it.
            window = new PopupWindow(root,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            window.setTouchable(true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
            window.setAnimationStyle(android.R.style.Animation);
            switch (menu) {
                case 2:
                    // A negative x offset of seven button widths places the menu left of the
                    // anchor, and -height lines it up with the anchor's top. setColor(0) then
                    // refreshes the icons without swapping them.
                    window.showAsDropDown(view, -view.getWidth() * 7, -view.getHeight());
                    setColor(0);
                    setHandViewStyle(menu, 1, R.id.option1, root);
                    setHandViewStyle(menu, 2, R.id.option2, root);
                    setHandViewStyle(menu, 3, R.id.option3, root);
                    setHandViewStyle(menu, 4, R.id.option4, root);
                    setHandViewStyle(menu, 5, R.id.option5, root);
                    setHandViewStyle(menu, 6, R.id.option6, root);
                    setHandViewStyle(menu, 7, R.id.option7, root);
                    break;
                case 3:
                    // Choosing a line type drops any selected shape, so the draw type, the package
                    // highlight and the presenter's draw type are cleared before the menu opens.
                    nowDrawType = null;
                    setGraphBg();
                    presenter.setDrawType(nowDrawType);
                    window.showAsDropDown(view, -view.getWidth() * 3, -view.getHeight());
                    setLine(0);
                    setHandViewStyle(menu, 1, R.id.option1, root);
                    setHandViewStyle(menu, 2, R.id.option2, root);
                    setHandViewStyle(menu, 3, R.id.option3, root);
                    break;
                case 1:
                    // The pen popup opens only when neither rubber nor shape mode is active. In
                    // those modes the tap just returns to plain writing: the shape and rubber flag
                    // are cleared and input 0 is re-applied through the presenter.
                    if (!IS_RUBBER && !isGraph) {
                        window.showAsDropDown(view, -view.getWidth() * 2, -view.getHeight());
                    }
                    nowDrawType = null;
                    setGraphBg();
                    presenter.setDrawType(nowDrawType);
                    if (IS_RUBBER) {
                        IS_RUBBER = false;
                    }
                    presenter.setInput(0);
                    setHandViewStyle(menu, 1, R.id.option1, root);
                    setHandViewStyle(menu, 2, R.id.option2, root);
                    break;
                case 7:
                    View contentView = window.getContentView();
                    // The content is measured before showing so its width is known. The popup then
                    // sits that many pixels left of the anchor and two anchor heights up.
                    contentView.measure(WindowUtil.makeDropDownMeasureSpec(window.getWidth()),
                            WindowUtil.makeDropDownMeasureSpec(window.getHeight()));
                    window.showAsDropDown(view, -window.getContentView().getMeasuredWidth(), -view.getHeight() * 2);
                    final View graphRoot = root.findViewById(R.id.view_menu_graph_root);
                    graphRoot.setBackgroundResource(R.drawable.graph_pachage_left);
                    setDrawType(root, R.id.graph_num_linear, DrawType.ARROW);
                    setDrawType(root, R.id.graph_num_intervel_linear, DrawType.NUMBER_AXIS);
                    setDrawType(root, R.id.graph_coordinate_linear, DrawType.COORDINATE);
                    setDrawType(root, R.id.graph_rect_linear, DrawType.RECTANGLE);
                    setDrawType(root, R.id.graph_triangle_linear, DrawType.TRIANGLE);
                    setDrawType(root, R.id.graph_circle_linear, DrawType.OVAL);
                    setDrawType(root, R.id.graph_trape_linear, DrawType.TRAPEZIUM);
                    //显示图标icon
                    GraphPackageUtil.initGraphState(root, getActivity(), nowDrawType);//初始化菜单。
                    break;
                default:
                    break;
            }
        }

    }

    //恢复笔形
    @Override
    public void setInput(int option) {
        // Option n swaps entry n with entry 0, so slot 0 always holds the icon shown on the
        // toolbar. With option 2, {pen, slim, oversize} becomes {oversize, slim, pen}; option 0
        // only redraws. The array is reordered in place, so the popup's option order follows the
        // last choice.
        if (option != 0) {
            int currentShow = input[0];
            input[0] = input[option];
            input[option] = currentShow;
        }
        // Slot 0 goes to the toolbar's current_input image and the rest to option1 and option2,
        // which must exist in the last shown popup.
        View[] views = new View[]{getView().findViewById(R.id.current_input),
                window.getContentView().findViewById(R.id.option1),
                window.getContentView().findViewById(R.id.option2)};
        for (int i = 0; i < input.length; i++) {
            ((ImageView) views[i]).setImageDrawable(getResources().getDrawable(input[i]));
        }
        // Leaves rubber mode on the toolbar: the normal colour, line and package buttons return
        // and the rubber-mode variants set by setRubberAfterChoose are hidden.
        btnMoreColor1.setVisibility(View.GONE);
        btnMoreColor.setVisibility(View.VISIBLE);
        btnmoreLine1.setVisibility(View.GONE);
        btnmoreLine2.setVisibility(View.GONE);
        btnmoreLine3.setVisibility(View.GONE);
        btnmoreLine4.setVisibility(View.GONE);
        btnMoreLine.setVisibility(View.VISIBLE);
        btnPackage.setVisibility(View.VISIBLE);
        btnPackageUnclick.setVisibility(View.GONE);

    }

    /**
     * 选择橡皮之后界面的动态显示
     */

    private void setRubberAfterChoose() {
        // In rubber mode, lineType selects the line button that replaces btnMoreLine: 1 shows
        // btnmoreLine2, 2 btnmoreLine1, 3 btnmoreLine3 and 4 btnmoreLine4. Any other value hides
        // all four and leaves btnMoreLine as it was.
        final int lineType = presenter.getLine();//当前画笔类型
        btnMoreColor1.setVisibility(View.VISIBLE);
        btnMoreColor.setVisibility(View.GONE);
        if (IS_RUBBER == true && lineType == 2) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine1.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine1.setVisibility(View.GONE);
        }
        if (IS_RUBBER == true && lineType == 1) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine2.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine2.setVisibility(View.GONE);
        }
        if (IS_RUBBER == true && lineType == 3) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine3.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine3.setVisibility(View.GONE);
        }
        if (IS_RUBBER == true && lineType == 4) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine4.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine4.setVisibility(View.GONE);
        }
        if (IS_RUBBER == false) {
            btnMoreLine.setVisibility(View.VISIBLE);
        }
        // In rubber mode the shape package button is swapped for btnPackageUnclick.
        if (IS_RUBBER == true) {
            btnPackage.setVisibility(View.GONE);
            btnPackageUnclick.setVisibility(View.VISIBLE);
        } else {
            btnPackage.setVisibility(View.VISIBLE);
            btnPackageUnclick.setVisibility(View.GONE);
        }
    }

    //绑定画笔工具
    @Override
    public void setColor(int option) {
        // Same swap as setInput, over eight colour icons: slot 0 feeds current_color, and slots 1
        // to 7 feed option1 to option7 of the colour popup.
        if (option != 0) {
            int currentShow = color[0];
            color[0] = color[option];
            color[option] = currentShow;
        }
        View[] views = new View[]{getView().findViewById(R.id.current_color),
                window.getContentView().findViewById(R.id.option1),
                window.getContentView().findViewById(R.id.option2),
                window.getContentView().findViewById(R.id.option3),
                window.getContentView().findViewById(R.id.option4),
                window.getContentView().findViewById(R.id.option5),
                window.getContentView().findViewById(R.id.option6),
                window.getContentView().findViewById(R.id.option7)};
        for (int i = 0; i < color.length; i++) {
            ((ImageView) views[i]).setImageDrawable(getResources().getDrawable(color[i]));
        }
    }

    @Override
    public void setLine(int option) {
        // Same swap over four line icons; option1 to option3 must be present in the line popup.
        if (option != 0) {
            int currentShow = line[0];
            line[0] = line[option];
            line[option] = currentShow;
        }
        View[] views = new View[]{getView().findViewById(R.id.current_line),
                window.getContentView().findViewById(R.id.option1),
                window.getContentView().findViewById(R.id.option2),
                window.getContentView().findViewById(R.id.option3)};
        for (int i = 0; i < line.length; i++) {
            ((ImageView) views[i]).setImageDrawable(getResources().getDrawable(line[i]));
        }
    }

    //设置画笔的类型
    @Override
    public void setPenStyle() {
        // Input 1, 2 and 3 set the stroke threshold to 1.5, 1.0 and 4.0; any other value keeps the
        // current size. presenter.getColor() is a colour resource id and is resolved here.
        final HandWritingView handView = this.handView;
        if (null != handView) {
            switch (presenter.getInput()) {
                case 1:
                    handView.setToWriting();//恢复默认。
                    handView.setPaintSizeThreshold(1.5F);
                    break;
                case 2:
                    handView.setToWriting();
                    handView.setPaintSizeThreshold(1.0F);
                    break;
                case 3:
                    handView.setToWriting();
                    handView.setPaintSizeThreshold(4.0F);
                    break;
                default:
                    break;
            }
            handView.setPenColor(getResources().getColor(presenter.getColor()));
            switch (presenter.getLine()) {
                case 1:
                    handView.setDrawType(DrawType.CURVE);
                    break;
                case 2:
                    handView.setDrawType(DrawType.LINE);
                    break;
                case 4:
                    handView.setDrawType(DrawType.ARROW);
                    break;
                case 3:
                    handView.setDrawType(DrawType.DASHLINE);
                    break;
                default:
                    break;
            }

            // A selected shape overrides the line type set just above and is drawn in the same
            // colour.
            if (null != presenter.getDrawType()) {
                handView.setDrawType(presenter.getDrawType());
                //绑定根据图形工具栏颜色
                handView.setGeometryPaintColor(getResources().getColor(presenter.getColor()));
            }
        }
    }


    @Override
    public void onEvent(int event, Object param) {
        // Codes 4, 5 and 6 carry an Integer option for input, colour and line, and the cast fails
        // for anything else. Code 11 shows reviewArea1 and hides reviewArea2. Other codes are
        // ignored.
        switch (event) {
            case 4:
                presenter.setInput((int) param);
                break;
            case 5:
                presenter.setColor((int) param);
                break;
            case 6:
                presenter.setLine((int) param);
                break;
            case 11:
                View view = getView().findViewById(R.id.reviewArea1);
                view.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.reviewArea2).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateStroke(ClassPptView classPPTNew) {
        // Marks the wrapper dirty only when the handwriting differs from what it holds, with no
        // strokes counted as the empty string. For example, stored "" and nothing drawn leaves it
        // clean, while stored "" and new strokes sets dirty and copies them in.
        final String stroke = classPPTNew.getClassPpt().getStroke();
        XHLog.d(TAG, "0062 pptindex=" + classPPTNew.getClassPpt().getPptIndex());
        XHLog.d(TAG, "0062 updateStroke=" + handView.getStrokes());
        String newStroke = handView.getStrokes();
        if (newStroke == null) {
            newStroke = "";
        }
        if (!stroke.equals(newStroke)) {
            classPPTNew.setDirty(true);
            classPPTNew.getClassPpt().setStroke(newStroke);
        }
    }

    @Override
    public void restoreStroke(ClassPptView classPPTNew) {
        XHLog.d(TAG, "0062 pptindex=" + classPPTNew.getClassPpt().getPptIndex());
        XHLog.d(TAG, "0062 restoreStroke=" + classPPTNew.getClassPpt().getStroke());
        XHLog.d(TAG, "0062 pptview=" + classPPTNew.hashCode());
        // Replaces the handwriting layer with that slide's stored strokes.
        handView.restoreToImage(classPPTNew.getClassPpt().getStroke());
    }

    @Override
    public void updateStroke(String stroke) {

    }

    @Override
    public void restoreStroke(String stroke) {

    }

    @Override
    public void loadPPTFromHTML(String pptPath) {
        // An empty or null path does nothing, and lastIndexPath is left untouched.
        if (!TextUtils.isEmpty(pptPath)) {
            indexPath = FileUtil.getIndexPath(pptPath);
            pptLoaded = true;
            WebSettings webSettings = webViewPPT.getSettings();
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setDisplayZoomControls(false);
            // The deck's script reaches this fragment's @JavascriptInterface methods under "Java"
            // for xhppt decks and "powerPointUtil" for the others.
            if (indexPath.contains(XHPPT)) {
                webViewPPT.addJavascriptInterface(this, "Java");
            } else {
                webViewPPT.addJavascriptInterface(this, "powerPointUtil");
            }

            presenter.initPPTData();
            presenter.initFullScreenPPTData();
            webViewPPT.setWebViewClient(new WebViewClient() {
                // Returning true cancels every navigation the page asks for, so the WebView stays
                // on the index page.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
            // Consuming long clicks stops the WebView's default long-press handling.
            webViewPPT.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webViewPPT.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Each load that reaches 100 shows the toolbar. For non-xhppt decks on first
                    // create, the second completed load schedules a step after 2000 ms that hides
                    // progress and calls goToPage(0, page) with the page read back from XHSPUtil.
                    // Every other completion of a non-xhppt deck resets the presenter to page 0.
                    if (newProgress == SUCCESS_PERCENT) {
                        ++loadCompleteIndex;
                        afterHtmlloadShow();
                        if (!indexPath.contains(XHPPT)) {
                            if (isFromCreate && loadCompleteIndex == LOAD_COMPLETE_INDEX) {
                                isFromCreate = false;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (webViewPPT != null) {
                                            hideProgress();
                                            int i = XHSPUtil.getInt(classId + "");
                                            webViewPPT.loadUrl("javascript:goToPage(0," + i + ")");
                                        } else {
                                            hideProgress();
                                        }

                                    }
                                }, 2000);
                            } else {
                                presenter.switchPPT(0, isFullScreen);
                            }
                        }
                    }
                }
            });
            // First load: xhppt decks load directly. Other decks add ?role=0 and show progress
            // until the delayed restore above hides it.
            if (!TextUtils.isEmpty(indexPath) && isFromCreate) {
                if (indexPath.contains(XHPPT)) {
                    webViewPPT.loadUrl("file://" + indexPath);
                } else {
                    showProgress("");
                    webViewPPT.loadUrl("file://" + indexPath + "?role=0");
                }
            } else if (!TextUtils.isEmpty(indexPath) && (!isFromCreate) && (!indexPath.contains(XHPPT))) {
                int i = XHSPUtil.getInt(classId + "");
                if ((webViewPPT != null) && indexPath.equals(lastIndexPath)) {
                    webViewPPT.loadUrl("javascript:goToPage(" + presenter.getPptIndex() + "," + i + ")");
                    // isFullScreen normally equals !tempNotFullScreen. For example, temp true and
                    // isFullScreen false returns here, while temp true and isFullScreen true
                    // continues, sets isFullScreen false, tells the page and reloads the
                    // presenter.
                    if (!isFullScreen == Constants.tempNotFullScreen) return;
                    isFullScreen = Constants.tempNotFullScreen ? false : true;
                    webViewPPT.loadUrl("javascript:setFullscreen(" + Constants.tempNotFullScreen + ")");
                    presenter.reloadScreenChangePpt(isFullScreen);
                } else {
                    ((CourseReviewActivity) getActivity()).hideProgress();
                    ClassPptFunction function = DbUtil.getClassPptFunction();
                    // Strokes belong to the old deck, so each of the class's rows is blanked and
                    // written back before the new deck loads.
                    List<ClassPpt> classPpts = function.queryBuilder().where(ClassPptDao.Properties.ClassId.eq(classId)).list();
                    for (ClassPpt classPpt : classPpts) {
                        classPpt.setStroke("");
                        function.insertOrUpdate(classPpt);
                    }

                    handView.restoreToImage("");
                    presenter.initPPTData();
                    presenter.initFullScreenPPTData();
                    webViewPPT.loadUrl("file://" + indexPath + "?role=0");
                }
            }
            // Recorded on first loads too, so the next call can recognise a reload of the same
            // deck.
            lastIndexPath = indexPath;
        }
    }

    //工具栏显示与隐藏
    @Override
    public void showTools() {
        // Only switches between VISIBLE and INVISIBLE, so a GONE toolbar stays gone and an
        // invisible one keeps its space.
        toolsShowIv.setImageResource(R.mipmap.icon_tools_show);
        if (toolsLayout.getVisibility() == View.INVISIBLE) {
            toolsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideTools() {
        toolsShowIv.setImageResource(R.mipmap.icon_tools_hide);
        if (toolsLayout.getVisibility() == View.VISIBLE) {
            toolsLayout.setVisibility(View.INVISIBLE);
        }
    }

    boolean pptLoaded = false;
    private AudioManager mAudioManager;
    /**
     * index 切换
     */
    @JavascriptInterface
    public void switchPPTIndex(final int index) {
        // The script packs the page into the upper 16 bits: raw 196608 (3 << 16) gives page 3. A
        // negative result is dropped.
        final int indexPage = index >> 16;
        if (indexPage >= 0) {
            // Bridge calls arrive on a WebView thread rather than the UI thread, so the work is
            // posted to XhApplication.mMainHandler.
            XhApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    XHLog.d(TAG, "007 switchPPTIndex index=" + indexPage + " raw=" + index);
                    presenter.switchPPT(indexPage, isFullScreen);
                    // On first create, a stored page for this class restores the deck through
                    // initStoreSwitch(page, page << 16); for example, a saved 4 gives (4, 262144).
                    // A NullPointerException there is only printed.
                    if (isFromCreate) {
                        if (XHSPUtil.contains(classId + "")) {
                            isFromCreate = false;
                            int i = XHSPUtil.getInt(classId + "");
                            try {
                                presenter.initStoreSwitch(i, i << 16);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void sendCurrentTimeLine(final int index, final int substep, final int last, final boolean fevents, final long currentTime) {
        // Only index is used; substep, last, fevents and currentTime are ignored.
        XhApplication.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                presenter.switchPPT(index, isFullScreen);
            }
        });
    }

    @JavascriptInterface
    public void log(final String content) {

    }

    @JavascriptInterface
    public void sendFullScreen(final boolean isFull) {
        // Strokes are saved under the old mode before the flag flips. Constants.tempNotFullScreen
        // keeps isFull and isFullScreen becomes its negation, so isFull true means isFullScreen
        // false; the presenter then reloads for the new mode.
        XhApplication.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                XHLog.e("sendFull", isFull + "");
                presenter.saveStroke(isFullScreen);
                Constants.tempNotFullScreen = isFull;
                isFullScreen = isFull ? false : true;
                presenter.reloadScreenChangePpt(isFullScreen);
            }
        });
    }

    /**
     * Only logs; page readiness is tracked through onProgressChanged instead.
     */
    @JavascriptInterface
    public void onPageLoaded() {
        XHLog.e("hhh", "hhh");
    }


    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public void onPause() {
        // Strokes are saved before the page index. A negative presenter index keeps the value
        // already stored: -1 leaves a saved 5 as 5, while index 7 stores 7.
        presenter.saveStroke(isFullScreen);
        super.onPause();
        XHSPUtil.put(classId + "", presenter.getPptIndex() < 0 ? XHSPUtil.getInt(classId + "") : presenter.getPptIndex());
        isPause = true;
    }

    @Override
    public void showFailed(int code, String errorMessage, String appmsg, String httpMsg) {
        // The tip dialog is tried first with the HTTP message; only when it shows nothing is
        // appmsg shown as a dialog or toast.
        if (!TipDialogHelper.showTipDialog(getActivity(), code, "", httpMsg)) {
            CommonDialogUtil.showDialogOrToast(getActivity(), "", code, appmsg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStrokeChanged(PptStrokeChangedEvent event) {
        XHLog.d(TAG, "0062 保存笔迹");
        presenter.initPPTData();
        presenter.initFullScreenPPTData();
        presenter.restoreStroke(isFullScreen);
    }

    @Override
    public void onDestroyView() {
        // Destroys the WebView with the view and then gives up audio focus held through
        // audioFocusChangeListener.
        if (null != webViewPPT) {
            webViewPPT.destroy();
        }
        mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Matches the register in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //音频 焦点改变监听器
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Only a permanent loss while paused triggers a new request; transient losses
                    // and losses while resumed are ignored.
                    if (isPause && focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        //失去音频焦点  重新请求获得焦点
                        requestAudioFocus();
                    }
                }
            };

    /**
     * Asks for transient focus on the music stream with the same listener, so later focus changes
     * come back to it.
     */
    private void requestAudioFocus() {
        // Request audio focus for play back
        int result = mAudioManager.requestAudioFocus(audioFocusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        }
    }

    @Override
    public void switchPPT(final int index, final int indexRaw) {
        // index is only logged. The page receives indexRaw through jumpPageIndex after a 16 ms
        // delay on the main handler, and the call is skipped with a log if the WebView field is
        // null.
        XHLog.d(TAG, String.format("0064 js=javascript:jumpPageIndex(%d)", index));
        XhApplication.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PptFragment.this.webViewPPT != null) {
                    PptFragment.this.webViewPPT.loadUrl(String.format("javascript:jumpPageIndex(%d)", indexRaw));
                    XHLog.d(TAG, "00571 切换ppt");
                } else {
                    XHLog.d(TAG, "0065 webview是空");
                }
            }
        }, 16);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncSwitchPpt(SyncPpt ppt) {
        // Converts a page number into the packed form that switchPPTIndex decodes; page 2 becomes
        // 131072.
        switchPPT(ppt.getIndexPage(), ppt.getIndexPage() << 16);
    }


    /**
     * Icon tables reordered in place by setInput, setColor and setLine; index 0 is always the
     * toolbar's current icon, and each option position indexes the same table.
     */
    int[] input = new int[]{R.mipmap.btn_pen,//笔
            R.mipmap.btn_pen_slim,//细
            R.mipmap.btn_pen_oversize};//粗

    int[] color = new int[]{R.mipmap.btn_pen_red_normal,
            R.mipmap.btn_pen_orange_normal,//橙色
            R.mipmap.btn_pen_blue_normal,
            R.mipmap.btn_pen_deep_blue_normal,
            R.mipmap.btn_pen_green_normal,//绿色
            R.mipmap.btn_pen_purple_normal,//紫色
            R.mipmap.btn_pen_shallow_blue_normal,//蓝色
            R.mipmap.btn_pen_yellow_normal};
    int[] line = new int[]{R.mipmap.btn_curve,
            R.mipmap.btn_beeline,
            R.mipmap.btn_dashed,//虚线
            R.mipmap.btn_arrows};


    /**
     * Runs on every completed load; the null check skips it once the views are unbound.
     */
    public void afterHtmlloadShow() {
        if (null != btnMoreInput) {
            btnMoreInput.setVisibility(View.VISIBLE);
            btnMoreColor.setVisibility(View.VISIBLE);
            btnMoreLine.setVisibility(View.VISIBLE);
            btnAskQuestion.setVisibility(View.VISIBLE);
            btnSendPPT.setVisibility(View.VISIBLE);
            btnRubber.setVisibility(View.VISIBLE);
            btnPackage.setVisibility(View.VISIBLE);
            showSendText();
        }
    }

    @Override
    public void showSendText() {
        // With no stored flag for this class, the label is left as the layout set it.
        if (XHSPUtil.contains(PPT + classId)) {
            if (XHSPUtil.getBoolean(PPT + classId)) {
                tvSendPpt.setText(getString(R.string.work_btn_resend));
            } else {
                tvSendPpt.setText(getString(R.string.work_btn_send));
            }
        }
    }

    /**
     * 橡皮擦点击事件
     */
    @Override
    public void setRubber() {
        // The static flag is set even when handView is null, but the pen and toolbar change only
        // when the view exists.
        IS_RUBBER = true;
        if (null != handView) {
            handView.setToRubber();
            setRubberAfterChoose();
        }
    }

    /**
     * value is the option's position, which setInput, setColor and setLine use as the index to
     * swap into slot 0. Each option click updates the presenter and then closes the popup. Menu 7
     * and unknown codes attach nothing.
     */
    private void setHandViewStyle(int menu, final int value, int item, View root) {
        switch (menu) {
            case 1:
                root.findViewById(item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.setInput(value);
                        window.dismiss();
                    }
                });
                break;
            case 2:
                root.findViewById(item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.setColor(value);
                        window.dismiss();
                    }
                });
                break;
            case 3:
                root.findViewById(item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.setLine(value);
                        window.dismiss();
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * A shape tap records the type, highlights the package button, stores the type in the
     * presenter and re-applies the pen style, where the shape overrides the line type.
     */
    private void setDrawType(View root, int resId, final DrawType type) {
        root.findViewById(resId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nowDrawType = type;
                setGraphBg();
                presenter.setDrawType(type);
                setPenStyle();
                window.dismiss();

            }
        });
    }

    /**
     * isGraph follows whether a shape is selected; showMenu case 1 reads it to decide whether to
     * open the pen popup.
     */
    private void setGraphBg() {
        if (nowDrawType == null) {
            isGraph = false;
            btnPackage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.menu_bg_holo));

        } else {
            isGraph = true;
            btnPackage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.redo_rect_shape));
        }
    }

    /**
     * Wraps a ClassPpt with a dirty flag that updateStroke sets when the handwriting has changed.
     * Nothing here clears the flag again.
     */
    public static class ClassPptView {
        boolean dirty;
        ClassPpt classPpt;

        public boolean isDirty() {
            return dirty;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        public ClassPpt getClassPpt() {
            return classPpt;
        }

        public void setClassPpt(ClassPpt classPpt) {
            this.classPpt = classPpt;
        }
    }

}

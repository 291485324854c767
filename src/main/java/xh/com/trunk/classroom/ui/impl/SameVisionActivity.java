/*
 * Runs the teacher's side of a shared-screen lesson. It loads a slide deck as local HTML into a
 * WebView, lays a handwriting view over it, and broadcasts session start and stop, slide moves and
 * strokes through WsUtil. Each broadcast is a JSON WsBaseContent with a msgType, addressed to the
 * course tag. Page script calls back into switchPPTIndex for decks with an "xhppt" entry, or into
 * sendCurrentTimeLine for other decks; both move the presenter to the slide and push the position
 * to students. The last pushed positions, strokes and screen mode are replayed to any student
 * reported online while the static stateSameVision is ING. The pen toolbar keeps its icons in
 * reorderable arrays that the popup menus and the presenter update.
 */
package xh.com.trunk.classroom.ui.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XhApplication;
import com.xh.common.constants.Constants;
import com.xh.common.db.DbUtil;
import com.xh.common.entity.builder.IMGCropBuilder;
import com.xh.common.eventbus.OnlineListEvent;
import com.xh.common.eventbus.StudentOnlineEvent;
import com.xh.common.tcp.ConnectionDispatcher;
import com.xh.common.tcp.TcpBaseReq;
import com.xh.common.util.AbstractOnFastClickListener;
import com.xh.common.util.BitmapUtils;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.DialogUtils;
import com.xh.common.util.DoubleClick;
import com.xh.common.util.FileUtil;
import com.xh.common.util.GraphPackageUtil;
import com.xh.common.util.IMGUtils;
import com.xh.common.util.LogToFile;
import com.xh.common.util.WindowUtil;
import com.xh.common.util.WsUtil;
import com.xh.common.widget.CheckNumbersDialog;
import com.xh.common.widget.CheckTypeDialog;
import com.xh.common.widget.DrawView;
import com.xh.common.widget.SameScreenStudentDialog;
import com.xh.wslibrary.bean.MessageString;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.MotionEventCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.eventbus.BoxDisconnectEvent;
import xh.com.trunk.bean.eventbus.ClasssQuestionChangedEvent;
import xh.com.trunk.bean.eventbus.CloseSameVision;
import xh.com.trunk.bean.eventbus.DestroyEvent;
import xh.com.trunk.bean.request.SameVisionReqBean;
import xh.com.trunk.bean.request.SameVisionStudentListInfoReqBean;
import xh.com.trunk.bean.ws.PptSameVision;
import xh.com.trunk.bean.ws.PptSameVisionOld;
import xh.com.trunk.bean.ws.PptSameVisionOperate;
import xh.com.trunk.bean.ws.WsBaseContent;
import xh.com.trunk.classroom.AbstractFrame;
import xh.com.trunk.classroom.FrameMotionEvent;
import xh.com.trunk.classroom.FramePenStyle;
import xh.com.trunk.classroom.FramePptSwitch;
import xh.com.trunk.classroom.FrameShoot;
import xh.com.trunk.classroom.presenter.SameVisionPresenter;
import xh.com.trunk.classroom.ui.ISameVisionView;
import xh.com.trunk.course.review.FileFromWhereCallback;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;
import xh.com.trunk.course.review.ui.impl.workview.list.BaseWorkView;

/**
 * 同屏主页面
 */
public class SameVisionActivity extends BaseActivity<ISameVisionView, SameVisionPresenter> implements ISameVisionView {

    /**
     * Values of the static stateSameVision: initView sets ING once the deck is loading.
     * sameVision(0), clearAndQuit, onDestroy, showNetToast and onBoxDisconnect set it back to
     * VOID.
     */
    public static final int STATE_SAME_VISION_VOID = 0;
    public static final int STATE_SAME_VISION_ING = 1;
    /**
     * Compared with the masked action in the handwriting callback; an action with this value is
     * handled like ACTION_UP and triggers a stroke push.
     */
    public static final int HANDWRITING_ERASER = 212;
    /**
     * Static, so its value is shared by every instance and outlives the activity; other code reads
     * it through getStateSameVision. stuOnline replays state to late students only while it is
     * ING.
     */
    static int stateSameVision = STATE_SAME_VISION_VOID;
    /**
     * Values of stateSend. addFrame posts MSG_SEND only while it is IDLE, and sendFrame(frame)
     * sets it to ING.
     */
    public static final int STATE_SEND_IDLE = 0;
    public static final int STATE_SEND_ING = 1;
    /**
     * Compared with the WebView load progress, which runs from 0 to 100, to detect a fully loaded
     * page.
     */
    public static final int SUCCESS_PERCENT = 100;
    @Bind(R.id.my_drawview)
    DrawView myDrawview;
    @Bind(R.id.btn_package)
    RelativeLayout btnPackage;

    private static final String TAG = "PPT";
    //同屏
    @Bind(R.id.btn_cancelSameVision)
    RelativeLayout btnCancelSameVison;
    //输入笔锋按钮
    @Bind(R.id.btn_moreInput)
    RelativeLayout btnMoreInput;
    //输入颜色选择按钮
    @Bind(R.id.btn_moreColor)
    RelativeLayout btnMoreColor;
    //输入样式选择按钮
    @Bind(R.id.btn_moreLine)
    RelativeLayout btnMoreLine;
    @Bind(R.id.btn_rubber)
    RelativeLayout btnRubber;
    //提问
    @Bind(R.id.btn_askQuestion)
    RelativeLayout btnAskQuestion;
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
    @Bind(R.id.btn_package_unclick)
    RelativeLayout btnPackageUnclick;
    @Bind(R.id.webview_ppt)
    WebView webViewPPT;
    /**
     * Slot 0 of each array is the icon shown on the toolbar button; slots 1..n are shown on the
     * popup options. setInput, setColor and setLine swap the chosen slot into slot 0.
     */
    int[] input = {R.mipmap.btn_pen, R.mipmap.btn_pen_slim, R.mipmap.btn_pen_oversize};
    int[] color = {R.mipmap.btn_pen_red_normal, R.mipmap.btn_pen_orange_normal, R.mipmap.btn_pen_blue_normal, R.mipmap.btn_pen_deep_blue_normal, R.mipmap.btn_pen_green_normal, R.mipmap.btn_pen_purple_normal, R.mipmap.btn_pen_shallow_blue_normal, R.mipmap.btn_pen_yellow_normal};
    int[] line = {R.mipmap.btn_curve, R.mipmap.btn_beeline, R.mipmap.btn_dashed, R.mipmap.btn_arrows};
    /**
     * Last known student list. The presenter sets it through getResponse, and getOnlineStulist
     * creates it if still null before replacing its list.
     */
    SameVisionStudentListInfoReqBean.Response response;
    SameScreenStudentDialog mSameScreenStudentDialog;
    /**
     * Popup currently or last shown by showMenu. setInput, setColor and setLine read their option
     * views from its content view, so a menu must have been shown before any of them runs.
     */
    PopupWindow window;
    private String classId;
    private DrawType nowDrawType;
    private PowerManager.WakeLock wakeLock;
    @Bind(R.id.handView)
    HandWritingView handView;
    @Bind(R.id.ppt_init_set_full_btn)
    Button pptInitSetFullBtn;
    /**
     * One click handler for three views, told apart by view id.
     */
    @OnClick({R.id.tools_show_iv, R.id.ppt_init_set_full_btn, R.id.btn_studentStatistics})
    public void setBtnstudentStatistics(View v){
        switch (v.getId()){
            case R.id.tools_show_iv:
                if (toolsLayout != null && toolsLayout.getVisibility() == View.VISIBLE) {
                    hideTools();
                } else {
                    showTools();
                }
                break;
            case R.id.ppt_init_set_full_btn:
                // Runs only in full-screen mode, so the page's setFullscreen always receives false
                // here. initView triggers this button once after a new deck finishes loading.
                if (!Constants.tempNotFullScreen)
                    webViewPPT.loadUrl("javascript:setFullscreen(" + Constants.tempNotFullScreen + ")");
                break;
            case R.id.btn_studentStatistics:
                final ClassRoom classRoom = presenter.getClassroom();
                if (null != classRoom){
                    // Only sends the request; the list comes back as an OnlineListEvent and is
                    // shown by getOnlineStulist.
                    WsUtil.getInstance().getOnlineStulist(classRoom.getCourseId(), classRoom.getMicroCourse());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Parses the event's JSON array of integer student ids into response. It drops the id equal to
     * the logged-in user, then replaces any open student dialog with a fresh one. An empty array
     * or a parse failure leaves the previous list in place, and the dialog is still shown.
     * Example: "[12,34]" with user id "34" keeps a single entry, 12.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOnlineStulist(OnlineListEvent onlineListEvent){
        String stuListString = onlineListEvent.getStuListJson();
        XHLog.d(TAG, "获取在线学生列表：" + stuListString);

        // 刷新同屏学生列表
        if (response == null){
            response = new SameVisionStudentListInfoReqBean.Response();
        }
        Gson gson = new Gson();
        try {

            Integer[] stuList = gson.fromJson(stuListString, Integer[].class);
            if (null != stuList && stuList.length > 0){
                List<SameVisionStudentListInfoReqBean.Response.Info> infos = new ArrayList<>();
                for (int i=0;i<stuList.length;i++) {
                    SameVisionStudentListInfoReqBean.Response.Info info = new SameVisionStudentListInfoReqBean.Response.Info();
                    if (!TextUtils.isEmpty(stuList[i]+"")) {
                        String stuId = stuList[i] + "";
                        XhApplication.getXHApplication();
                        // 跳过当前登录用户
                        if (!stuId.equals(XhApplication.getXHUserId())) {
                            info.setStudentId(stuList[i]);
                            infos.add(info);
                        }
                    }
                }
                response.setStdList(infos);
            }
        } catch (Exception e){
            XHLog.d(TAG, "获取在线学生列表id解析失败！" + e.getMessage());
        }

        if (mSameScreenStudentDialog != null){
            DialogUtils.tryCloseDialog(mSameScreenStudentDialog);
        }
        // fromResponse splits the list into the two categories shown by the dialog.
        mSameScreenStudentDialog = new SameScreenStudentDialog(this, StudentStastiticsBean
                .fromResponse(
                response));
        mSameScreenStudentDialog.showDialog();
    }

    @Override
    public void getResponse(SameVisionStudentListInfoReqBean.Response response){
        this.response = response;
    }


    /**
     * Wires the toolbar: pen width, colour and line open showMenu types 1, 2 and 3, and the shape
     * package opens type 7. The eraser and package buttons use AbstractOnFastClickListener.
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

        btnRubber.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View v) {
                //点击橡皮
                setRubber();
            }
        });

        btnPackage.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View v) {
                showMenu(7, v);
            }
        });
    }

    /**
     * 弹出菜单：1 笔锋，2 颜色，3 线型，7 几何图形
     */
    void showMenu(int menuType, View view) {
        // Stays 0 for any type other than 1, 2, 3 or 7, in which case nothing is inflated or
        // shown.
        int layoutId = 0;
        switch (menuType) {
            case 1:
                layoutId = R.layout.view_menu_input_scrawl;
                break;
            case 2:
                layoutId = R.layout.view_menu_color_scrawl;
                break;
            case 3:
                layoutId = R.layout.view_menu_line_scrawl;
                break;
            case 7:
                layoutId = R.layout.view_menu_graph_selector;
                break;
            default:
                break;
        }
        if (layoutId != 0) {
            View menu = LayoutInflater.from(this).inflate(layoutId, null);
            // Focusable and outside-touchable, with a transparent background drawable, so a tap
            // outside the popup dismisses it.
            window = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setTouchable(true);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setOutsideTouchable(true);
            window.setAnimationStyle(android.R.style.Animation);
            switch (menuType) {
                case 1:
                    // The pen-width popup opens only when neither eraser nor shape mode is active.
                    // The rest still runs: the shape choice is cleared, eraser mode ends and the
                    // input is reset to slot 0, so the first tap leaves those modes and a second
                    // tap opens the menu.
                    if (!isRubber && !isGraph) {
                        // The negative x offset of two button widths places the popup to the left
                        // of the button, and the negative y offset of one height aligns its top
                        // with the button.
                        window.showAsDropDown(view, -view.getWidth() * 2, -view.getHeight());
                    }
                    nowDrawType = null;
                    setGraphBg();
                    presenter.setDrawType(nowDrawType);
                    if (isRubber) {
                        isRubber = false;
                    }
                    presenter.setInput(0);
                    setHandViewStyle(menuType, 1, R.id.option1, menu);
                    setHandViewStyle(menuType, 2, R.id.option2, menu);
                    break;
                case 2:
                    window.showAsDropDown(view, -view.getWidth() * 7, -view.getHeight());
                    // Called with 0 it swaps nothing and only paints the current colour order onto
                    // the new popup's options. setLine(0) does the same for line types below.
                    setColor(0);
                    setHandViewStyle(menuType, 1, R.id.option1, menu);
                    setHandViewStyle(menuType, 2, R.id.option2, menu);
                    setHandViewStyle(menuType, 3, R.id.option3, menu);
                    setHandViewStyle(menuType, 4, R.id.option4, menu);
                    setHandViewStyle(menuType, 5, R.id.option5, menu);
                    setHandViewStyle(menuType, 6, R.id.option6, menu);
                    setHandViewStyle(menuType, 7, R.id.option7, menu);
                    break;
                case 3:
                    nowDrawType = null;
                    setGraphBg();
                    presenter.setDrawType(nowDrawType);
                    window.showAsDropDown(view, -view.getWidth() * 3, -view.getHeight());
                    setLine(0);
                    setHandViewStyle(menuType, 1, R.id.option1, menu);
                    setHandViewStyle(menuType, 2, R.id.option2, menu);
                    setHandViewStyle(menuType, 3, R.id.option3, menu);
                    break;
                // The content is measured before showing so its measured width is known; the popup
                // is then placed exactly its own width to the left of the button and two button
                // heights up.
                case 7: {
                    View contentView = window.getContentView();
                    contentView.measure(WindowUtil.makeDropDownMeasureSpec(window.getWidth()),
                            WindowUtil.makeDropDownMeasureSpec(window.getHeight()));
                    window.showAsDropDown(view, -window.getContentView().getMeasuredWidth(), -view.getHeight() * 2);
                    menu.findViewById(R.id.view_menu_graph_root)
                            .setBackgroundResource(R.drawable.graph_pachage_left);
                    setDrawType(menu, R.id.graph_num_linear, DrawType.ARROW);
                    setDrawType(menu, R.id.graph_num_intervel_linear, DrawType.NUMBER_AXIS);
                    setDrawType(menu, R.id.graph_coordinate_linear, DrawType.COORDINATE);
                    setDrawType(menu, R.id.graph_rect_linear, DrawType.RECTANGLE);
                    setDrawType(menu, R.id.graph_triangle_linear, DrawType.TRIANGLE);
                    setDrawType(menu, R.id.graph_circle_linear, DrawType.OVAL);
                    setDrawType(menu, R.id.graph_trape_linear, DrawType.TRAPEZIUM);
                    // Receives nowDrawType so the menu can reflect the shape chosen earlier.
                    GraphPackageUtil.initGraphState(menu, this, nowDrawType);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Marks eraser mode before switching the view, because setRubberAfterChoose reads isRubber to
     * decide which toolbar variant to show.
     */
    @Override
    public void setRubber() {
        isRubber = true;
        if (handView != null) {
            //设置为橡皮
            handView.setToRubber();
            setRubberAfterChoose();
        }
    }

    private boolean isFullScreen = false;

    private boolean isGraph = false;

    /**
     * 橡皮选中状态下的菜单布局
     */
    private void setRubberAfterChoose() {
        // With the eraser on, the colour button is replaced by btnMoreColor1 and the line button
        // by the variant matching the presenter's line value. The mapping is 2 to btnmoreLine1, 1
        // to btnmoreLine2, 3 to btnmoreLine3 and 4 to btnmoreLine4. A line value outside 1..4
        // leaves btnMoreLine as it was with every variant hidden. The shape package is swapped for
        // its unclickable copy while erasing.
        int option_line = presenter.getLine();
        btnMoreColor1.setVisibility(View.VISIBLE);
        btnMoreColor.setVisibility(View.GONE);
        if (isRubber && option_line == 2) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine1.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine1.setVisibility(View.GONE);
        }
        if (isRubber && option_line == 1) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine2.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine2.setVisibility(View.GONE);
        }
        if (isRubber && option_line == 3) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine3.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine3.setVisibility(View.GONE);
        }
        if (isRubber && option_line == 4) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine4.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine4.setVisibility(View.GONE);
        }
        if (!isRubber) {
            btnMoreLine.setVisibility(View.VISIBLE);
        }
        if (isRubber) {
            btnPackage.setVisibility(View.GONE);
            btnPackageUnclick.setVisibility(View.VISIBLE);
        } else {

            btnPackage.setVisibility(View.VISIBLE);
            btnPackageUnclick.setVisibility(View.GONE);
        }
    }

    /**
     * The swap is relative to the current order, not the first one. Starting from {pen, slim,
     * oversize}, setInput(2) gives {oversize, slim, pen}, and a later setInput(1) gives {slim,
     * oversize, pen}. Option view k always shows input[k], so the index a tapped option passes
     * names the icon it displayed.
     */
    @Override
    public void setInput(int option_input) {

        if (option_input != 0) {
            int tmp = input[0];
            input[0] = input[option_input];
            input[option_input] = tmp;
        }

        // Only the first input.length views are painted: current_input, option1 and option2.
        // option3 is looked up but never used by the loop.
        View[] views = new View[]{(findViewById(R.id.current_input)), window.getContentView().findViewById(R.id.option1), window.getContentView().findViewById(R.id.option2), window.getContentView().findViewById(R.id.option3)};
        for (int i = 0; i < input.length; i++) {
            ((ImageView) views[i]).setImageDrawable(getResources().getDrawable(input[i]));
        }

        // Restores the normal pen toolbar, undoing the eraser variants set by
        // setRubberAfterChoose.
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
     * Same slot swap as setInput over eight colour icons: the toolbar's current_color plus options
     * 1 to 7.
     */
    @Override
    public void setColor(int option_color) {
        if (option_color != 0) {
            int tmp = color[0];
            color[0] = color[option_color];
            color[option_color] = tmp;
        }

        View[] views = new View[]{(findViewById(R.id.current_color)), window.getContentView().findViewById(R.id.option1), window.getContentView().findViewById(R.id.option2), window.getContentView().findViewById(R.id.option3), window.getContentView().findViewById(R.id.option4), window.getContentView().findViewById(R.id.option5), window.getContentView().findViewById(R.id.option6), window.getContentView().findViewById(R.id.option7)};
        for (int i = 0; i < color.length; i++) {
            ((ImageView) views[i]).setImageDrawable(getResources().getDrawable(color[i]));
        }
    }

    /**
     * Same slot swap over four line icons: current_line plus options 1 to 3.
     */
    @Override
    public void setLine(int option_line) {
        if (option_line != 0) {
            int tmp = line[0];
            line[0] = line[option_line];
            line[option_line] = tmp;
        }
        View[] views = new View[]{(findViewById(R.id.current_line)), window.getContentView().findViewById(R.id.option1), window.getContentView().findViewById(R.id.option2), window.getContentView().findViewById(R.id.option3)};
        for (int i = 0; i < line.length; i++) {
            ((ImageView) views[i]).setImageDrawable(getResources().getDrawable(line[i]));
        }
    }

    /**
     * setInput, setColor and setLine have already put the choice on the pen buttons.
     */
    @Override
    public void updatePenFrame() {
    }

    @Override
    public void setPenStyle() {

        if (handView != null) {
            HandWritingView handWritingView = handView;
            //尖锋
            switch (presenter.getInput()) {
                case 1:
                    handWritingView.setToWriting();
                    handWritingView.setPaintSizeThreshold(1.5f);
                    break;
                case 2:
                    handWritingView.setToWriting();
                    handWritingView.setPaintSizeThreshold(1f);
                    break;
                case 3:
                    handWritingView.setToWriting();
                    handWritingView.setPaintSizeThreshold(4f);
                    break;
                default:
                    break;
            }
            //颜色
            handWritingView.setPenColor(getResources().getColor(presenter.getColor()));
            //笔迹
            switch (presenter.getLine()) {
                case 1:
                    handWritingView.setDrawType(DrawType.CURVE);
                    break;
                case 2:
                    handWritingView.setDrawType(DrawType.LINE);
                    break;
                case 3:
                    handWritingView.setDrawType(DrawType.DASHLINE);
                    break;
                case 4:
                    handWritingView.setDrawType(DrawType.ARROW);
                    break;
                default:
                    break;
            }

            if (presenter.getDrawType() != null) {
                //使用几何样式
                handWritingView.setDrawType(presenter.getDrawType());
                //颜色
                handWritingView.setGeometryPaintColor(getResources().getColor
                        (presenter.getColor()));

            }
        }
    }

    /**
     * Kind of frame frameCurrent holds; the handler and the touch callback close the current frame
     * whenever this changes.
     */
    public enum State {
        MOTION(1), PEN(2), PPT_SWITCH(3), SHOOT(4);
        int state;

        State(int i) {
            state = i;
        }
    }

    /**
     * 笔迹绘制事件
     */
    public static class MotionEvent0 {
        /**
         * One touch sample. Gson writes these package-private fields by reflection when a
         * FrameShoot carrying them is serialised.
         */
        int action;
        //压感
        float pressure;
        float x;
        float y;
    }

    @Override
    public int getLayoutResId() {
        // A separate layout is used on devices without a pen.
        return CommonUtil.isDeviceWithoutPen()?R.layout.copy_activity_same_vision:R.layout.activity_same_vision;
    }

    int stateSend = STATE_SEND_IDLE;
    /**
     * Frames waiting to be sent. addFrame appends to it, and sendFrame() reads the head without
     * removing it.
     */
    LinkedList<AbstractFrame > frameList =new LinkedList<>();

    /**
     * True from initView until the first slide switch after creation. It makes the load-progress
     * callback and switchPPTIndex restore the page saved by onPause.
     */
    private boolean isFromCreate=false;

    private boolean isRubber = false;

    /**
     * Keeps the delayed page restore for newer decks to a single run even if the progress callback
     * reports 100 more than once.
     */
    private boolean loadUponOnce = false;

    private ClassRoom classRoom = null;

    /**
     * Touch samples since the last stroke push; the touch callback clears it after each broadcast.
     */
    private List<MotionEvent0> motionEvents = new ArrayList<>();


    /**
     * Starting in SHOOT makes the first touch sample open a fresh MOTION frame.
     */
    State state = State.SHOOT; //默认初始化为全量笔迹
    AbstractFrame frameCurrent = null;
    boolean sameVisionRequested = false;

    /**
     * Created on the main thread, so messages, including those from the SyncTask timer thread, are
     * handled there. dispatchMessage is overridden, so every message goes through this switch.
     * Each case hands the current frame to addFrame before replacing it, which keeps frames queued
     * in the order they were built.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Periodic tick: an open, non-empty MOTION frame is queued and a fresh MOTION
                // frame for the current slide takes its place, so strokes leave in one-tick
                // chunks.
                case SyncTask.MSG_SYNC:
                    XHLog.d(TAG, "011 开始笔迹动作");
                    if (state != State.MOTION) {
                        XHLog.d(TAG, "011 状态错误退出 state="+state);
                        break;
                    }

                    if (frameCurrent == null) {
                        XHLog.d(TAG, "011 当前frame==null退出");
                        break;
                    }

                    if (state == State.MOTION && ((FrameMotionEvent)frameCurrent).isEmpty()) {
                        XHLog.d(TAG, "011 当前frame笔迹为空退出");
                        break;
                    }

                    // Empty frames never reach the queue because of the checks above.
                    addFrame(frameCurrent);
                    FrameMotionEvent frame = (FrameMotionEvent) AbstractFrame.create(
                            state, presenter.getPptIndex());
                    frameCurrent = frame;
                    break;

                // Full-stroke snapshot: the current frame is queued, then a SHOOT frame with the
                // view's serialised strokes and the current pen style is queued too. frameCurrent
                // is cleared so the next touch opens a new MOTION frame. If handView is null the
                // snapshot stays as frameCurrent, unqueued.
                case SyncTask.MSG_SHOT:
                    addFrame(frameCurrent);
                    state = State.SHOOT;
                    int pptIndex = presenter.getPptIndex();
                    FrameShoot frameShoot = (FrameShoot) AbstractFrame.create(state, pptIndex);
                    XHLog.d(TAG, "0071 shoot pptindex=" + pptIndex);
                    frameCurrent = frameShoot;

                    if (handView != null) {
                        //赋值对应的stroke
                        if (handView != null) {
                            String strokeStr = handView.getStrokes();
                            if (strokeStr != null) {
                                XHLog.d(TAG, "012 shoot 笔迹.size=" + strokeStr.length());
                                frameShoot.setStroke(strokeStr);
                            }
                        }

                        FramePenStyle.StrokeStyle strokeStyle = frameShoot.getStrokeStyle();
                        strokeStyle.setInputType(presenter.getChangeInput(isRubber));
                        strokeStyle.setColor(presenter.getColor());
                        strokeStyle.setLineType(presenter.getLine());
                        addFrame(frameCurrent);
                        frameCurrent = null;
                    }

                    break;

                // Sends only while idle; addFrame posts this message for every frame it queues
                // while idle.
                case SyncTask.MSG_SEND:
                    if (stateSend == STATE_SEND_IDLE) {
                        XHLog.d(TAG, "011 发送下一个frame" );
                        sendFrame();
                    }
                    break;
                // Pen-style change: the style frame becomes frameCurrent and is queued only when
                // the next frame replaces it.
                case SyncTask.MSG_PEN:
                    addFrame(frameCurrent);
                    state = State.PEN;

                    FramePenStyle framePenStyle = (FramePenStyle) AbstractFrame.create
                            (state, presenter.getPptIndex());
                    //改变笔锋
                    FramePenStyle.StrokeStyle strokeStyle = framePenStyle
                            .strokeStyle;

                    strokeStyle.setInputType(presenter.getChangeInput(isRubber));
                    strokeStyle.setColor(presenter.getColor());
                    strokeStyle.setLineType(presenter.getLine());
                    frameCurrent = framePenStyle;

                    break;
                // The message carries the raw page value in arg1, and obj, read as an Integer,
                // only for the log. The switch frame is stamped with the presenter's page index at
                // handling time and queued at once.
                case SyncTask.MSG_SWITCH_PPT:
                    addFrame(frameCurrent);
                    int pptIndexOld = presenter.getPptIndex();
                    XHLog.d(TAG, "006 frame switch index=" + pptIndexOld + " cur index=" +
                            (Integer) msg.obj);
                    int pptIndexRaw = msg.arg1;
                    FramePptSwitch framePptSwitch = (FramePptSwitch) AbstractFrame.create( State
                            .PPT_SWITCH, presenter.getPptIndex());
                    XHLog.d(TAG, "006 frame.pptIndexRaw=" + pptIndexRaw);
                    framePptSwitch.setPptIndexRaw(pptIndexRaw);
                    addFrame(framePptSwitch);
                    frameCurrent = null;
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * An empty queue returns without touching stateSend. Otherwise the head frame is peeked and
     * stays in the list.
     */
    void sendFrame() {

        if (frameList.size() < 1) {
            XHLog.d(TAG,"011 发送frame为空");
            return;
        }
        AbstractFrame frame = frameList.getFirst();
        sendFrame(frame);
    }

    void sendFrame(AbstractFrame frame){

        new TcpBaseReq<>();
        frame.getRequestBean();
        presenter.getClassId();
        // After this, addFrame no longer posts MSG_SEND.
        stateSend = STATE_SEND_ING;
    }

    /**
     * Flag 1 starts the shared screen and 0 ends it. The flag goes to ConnectionDispatcher before
     * the classroom check, so it is recorded even when no message can be sent. On 0 the stored
     * course id is cleared, the state reset, the executor stopped and the activity finished unless
     * already destroyed. On 1 the course id is stored and CloseSameVision is posted.
     */
    void sameVision(final int setJoinFlag){

        SameVisionReqBean body = new SameVisionReqBean();
        body.setIfSynchron(setJoinFlag);
        body.setIpage(1);
        new TcpBaseReq<>();
        ConnectionDispatcher.setJoinFlag(setJoinFlag);

        final ClassRoom classRoom = presenter.getClassroom();
        if (classRoom == null) {
            showToast("该课程没有学生");
            return;
        }
        java.util.List<String> tagList = new ArrayList<>();
        tagList.add(classRoom.getCourseId());
        MessageString messageString = new MessageString();
        messageString.setTags(tagList);
        Gson gson = new Gson();
        PptSameVision pptSameVision = new PptSameVision();
        pptSameVision.setCourseId(classRoom.getCourseId());
        pptSameVision.setSameVision(setJoinFlag);
        WsBaseContent wsBaseContent = new WsBaseContent();
        wsBaseContent.setMsgType("300021");
        wsBaseContent.setPayload(gson.toJson(pptSameVision));

        messageString.setMsg(gson.toJson(wsBaseContent));
        WsUtil.getInstance().sendMessMsg(messageString, classRoom.getMicroCourse());
        XHLog.d(TAG, "发送同屏：" + setJoinFlag);
        // Gates switchPPTIndex: page changes from older decks are ignored until a start message
        // has been sent.
        sameVisionRequested = (setJoinFlag == 1);
        if (setJoinFlag == 0) {
            //取消同屏的最终时机 退出
            CommonUtil.clearCourseId();
            XHLog.d(TAG, "011 发送同屏取消操作成功");
            stateSameVision = STATE_SAME_VISION_VOID;
            shutdownService();
            if (!destroied) {
                ConnectionDispatcher.setSameVisionAreaNetworkType(-1);
                finish();
            }
        }else {
            CommonUtil.saveCourseId(classRoom.getCourseId());
            EventBus.getDefault().post(new CloseSameVision());
        }
    }

    /**
     * Exit used when initView cannot start a session. Unlike sameVision(0), it broadcasts nothing.
     */
    void clearAndQuit(){

        stateSameVision = STATE_SAME_VISION_VOID;
        shutdownService();
        ConnectionDispatcher.setSameVisionAreaNetworkType(-1);
        finish();
    }

    /**
     * A null frame is ignored. MSG_SEND is posted only while idle, so frames added while a send is
     * in progress just wait in the list.
     */
    void addFrame(AbstractFrame frame) {
        if (frame != null) {
            frameList.add(frame);
            if (stateSend == STATE_SEND_IDLE) {
                Message msg = Message.obtain();
                msg.what = SyncTask.MSG_SEND;
                handler.sendMessage(msg);
            }
        }
    }
    /**
     * Order matters. The classroom and deck path are checked first and the activity quits on
     * either failing. Then touch, geometry and button listeners are wired, the deck is loaded and
     * the state marked ING. The page restore is hooked to load progress, all strokes are pushed,
     * and only then is the start message sent and the screen mode reported.
     */
    @Override
    public void initView() {
        // 判断 本地信息
        isFromCreate=true;
        isFullScreen = !Constants.tempNotFullScreen;
        classRoom = presenter.getClassroom();
        if (classRoom == null) {
            showToast("同屏课堂不存在");
            clearAndQuit();
            return;
        }
        if (TextUtils.isEmpty(classRoom.getPptPath())) {
            showToast("ppt地址为空");
            clearAndQuit();
            return;
        }

        //让屏幕保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Receives every touch sample from the handwriting view. A sample outside a MOTION frame
        // closes the current frame and opens a new MOTION frame for the current slide. Each sample
        // is stored both in that frame and in motionEvents.
        handView.setMotionEventCallback(new MotionEventCallback() {
            @Override
            public void onTouchEvent(MotionEvent motionEvent) {
                XHLog.d(TAG, "012 笔迹回调");
                if (state != State.MOTION) {
                    XHLog.d(TAG, "012 创建新的 motion frame");
                    addFrame(frameCurrent);
                    state = State.MOTION;
                    frameCurrent = AbstractFrame.create(state, presenter.getPptIndex());
                }
                MotionEvent0 e = new MotionEvent0();
                e.action = motionEvent.getActionMasked();
                e.pressure = motionEvent.getPressure();
                e.x =  motionEvent.getX();
                e.y = motionEvent.getY();
                if (frameCurrent != null) {
                    ((FrameMotionEvent) frameCurrent).addMotionEvent(e);
                }
                if (motionEvents != null) {
                    motionEvents.add(e);
                }

                //抬笔或橡皮擦除
                if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getActionMasked() == HANDWRITING_ERASER) {
                    if (!handView.isGeometryEditable()) { //非几何编辑状态
                        if (presenter != null) {
                            // The view list depends on the screen mode, and the entry is picked by
                            // the presenter's current page index.
                            PptFragment.ClassPptView classPPTView = presenter
                                    .getClassPPTViewList(isFullScreen).get
                                    (
                                    presenter.getPptIndex());
                            updateStroke(classPPTView);
                        }
                        XHLog.d(TAG, "手指离开屏幕,开始推送笔迹");

                        final int pptIndex = presenter.getPptIndex();
                        FrameShoot frameShoot = (FrameShoot) AbstractFrame
                                .create(SameVisionActivity.State.SHOOT, pptIndex);
                        XHLog.d(TAG, "0071 shoot pptindex=" + pptIndex);

                        if (handView != null) {
                            frameShoot.setMotionEvent0s(motionEvents);
                            FramePenStyle.StrokeStyle strokeStyle = frameShoot.getStrokeStyle();
                            strokeStyle.setInputType(presenter.getChangeInput(isRubber));
                            // The colour comes from the handwriting view itself rather than from
                            // presenter.getColor as in the MSG_SHOT path.
                            strokeStyle.setColor(handView.getPenColor());
                            strokeStyle.setLineType(presenter.getLine());

                            final ClassRoom classRoom = presenter.getClassroom();
                            // Returning here skips the clear below, so with no classroom the
                            // samples build up until a later push succeeds.
                            if (classRoom == null) {
                                showToast("该课程没有学生");
                                return;
                            }
                            java.util.List<String> tagList = new ArrayList<>();
                            tagList.add(classRoom.getCourseId());
                            com.xh.wslibrary.bean.MessageString messageString = new MessageString();
                            messageString.setTags(tagList);
                            Gson gson = new Gson();
                            WsBaseContent wsBaseContent = new WsBaseContent();
                            wsBaseContent.setMsgType("300024");
                            messageString.setMsgType("300024");
                            wsBaseContent.setPayload(gson.toJson(frameShoot));
                            messageString.setMsg(gson.toJson(wsBaseContent));
                            WsUtil.getInstance().sendMessMsg(messageString, classRoom
                                    .getMicroCourse());
                            if (motionEvents != null) {
                                if (motionEvents.size() > 0) {
                                    XHLog.d("connetWS", "发送的笔迹motionevent size:" + motionEvents
                                            .size());
                                    motionEvents.clear();
                                }
                            }
                        }


                    }
                }
            }
        });
        // Saving a drawn shape updates the current slide's strokes and rebroadcasts the strokes of
        // every slide. Cancelling does nothing.
        handView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView handWSlritingView) {
                if (presenter != null) {
                    PptFragment.ClassPptView classPPTView = presenter
                            .getClassPPTViewList(isFullScreen).get(
                            presenter.getPptIndex());
                    updateStroke(classPPTView);
                }
                pushStorks();
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {

            }
        });

        // A preference decides whether a pen cursor bitmap follows the stylus.
        if (XHSPUtil.getBoolean(BaseWorkView.PEN_SHOW)) {
            myDrawview.setDrawBitmap(
                    (BitmapFactory.decodeResource(getResources(), R.mipmap.mypen)));
        } else {
            myDrawview.setDrawBitmap(null);

        }
        // Tool type 2 is MotionEvent.TOOL_TYPE_STYLUS, so only stylus touches outside eraser mode
        // reach the cursor view. Returning false leaves the touch for the handwriting view to
        // draw.
        handView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //画笔
                int type = motionEvent.getToolType(0);
                //笔 ,非橡皮
                if (type == 2 && !handView.isRubber()) {
                    myDrawview.setTouchEvent(motionEvent);
                }
                return false;
            }
        });

        btnCancelSameVison.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DoubleClick filters rapid repeats so one tap sends a single stop message.
                if (!DoubleClick.isFastDoubleClick()) {
                    sameVision(0);
                }

            }
        });

        XHLog.d(TAG, "pptview");

        //绘制笔迹使用
        setPenStyle();

        initMenu();
        // Starts an image question: the WebView is rendered to a bitmap file, the path kept in
        // tmpImgPath, and the crop screen opened. Its result arrives in onActivityResult with
        // request 10005, where aCount is decremented again.
        btnAskQuestion.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View v) {
                presenter.setAskFlag(true);
                presenter.setQuestionType(SameVisionPresenter.QUESTION_TYPE_IMAGE);
                Bitmap bitmap = BitmapUtils.createBitmapFromView(webViewPPT);
                String filePath = FileUtil.writeBitmap(bitmap);
                tmpImgPath.add(filePath);
                IMGCropBuilder builder = IMGCropBuilder.init().path(filePath);
                aCount++;
                IMGUtils.start(SameVisionActivity.this,builder);
            }
        });

        loadPPTFromHTML(classRoom.getPptPath());
        stateSameVision = STATE_SAME_VISION_ING;

        XHLog.i(TAG, "0063 UA: " + webViewPPT.getSettings().getUserAgentString());

        webViewPPT.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // At full progress, and only while isFromCreate, the page saved by onPause under
                // the class id key is restored. Newer decks wait 2 s, then hide the progress, jump
                // the page with goToPage, move the presenter and trigger the full-screen button
                // once. Older decks only move the presenter.
                if (newProgress == SUCCESS_PERCENT){
                    if (isFromCreate){
                        int lastIndex = XHSPUtil.getInt(""+classId);
                        XHLog.i(TAG, "传过来的页码：" + lastIndex);

                        if (SameVisionActivity.this.isNewPPT(SameVisionActivity.this.classRoom
                                .getPptPath())) {
                            //新版ppt
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (webViewPPT != null) {
                                        hideProgress();
                                        if (!loadUponOnce){
                                            webViewPPT.loadUrl("javascript:goToPage(" + "0,"
                                                    + lastIndex + ")");
                                            presenter.switchPPT(lastIndex, SameVisionActivity.this.isFullScreen);
                                            pptInitSetFullBtn.callOnClick();
                                            loadUponOnce = true;
                                        }
                                    } else {
                                        hideProgress();
                                    }
                                }
                            }, 2000);
                        } else {
                            presenter.switchPPT(lastIndex,isFullScreen);
                        }
                    }
                }
            }
        });

        // Returning true consumes long presses, so the WebView's own long-press handling never
        // runs.
        webViewPPT.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Strokes are pushed before the start message, so students receive existing ink with the
        // session.
        pushStorks();
        sameVision(1);

        if (presenter != null) {
            // Passes the not-full-screen flag: with tempNotFullScreen false, isFullScreen is true
            // and false is sent.
            presenter.sendFullScreen(isFullScreen ? false : true);
        }



    }

    //推送全量笔迹
    private void pushStorks(){
        // Serialises every slide view of the current screen mode, strokes included, and broadcasts
        // them under the presenter's class id tag. Other broadcasts use the classroom's course id
        // as their tag. Nothing is sent when there is no classroom.
        List<PptFragment.ClassPptView> classPptViewList = presenter.getClassPPTViewList(isFullScreen);
        ClassRoom classRoom = presenter.getClassroom();
        if (classRoom != null){
            List<String> tagList = new ArrayList<>();
            tagList.add(presenter.getClassId());
            MessageString messageString = new MessageString();
            messageString.setTags(tagList);
            Gson gson = new Gson();
            WsBaseContent wsBaseContent = new WsBaseContent();
            wsBaseContent.setMsgType("300025");
            messageString.setMsgType("300025");
            wsBaseContent.setPayload(gson.toJson(classPptViewList));
            messageString.setMsg(gson.toJson(wsBaseContent));
            WsUtil.getInstance().sendMessMsg(messageString, presenter.getClassroom().getMicroCourse());
        }
    }

    private void pushStorksToId(long stuId){
        // Same payload as pushStorks, sent only to the given user through sendSingleMsg instead of
        // to a tag.
        List<PptFragment.ClassPptView> classPptViewList = presenter.getClassPPTViewList(isFullScreen);
        ClassRoom classRoom = presenter.getClassroom();
        if (classRoom != null){
            MessageString messageString = new MessageString();
            messageString.setUserId(stuId);
            Gson gson = new Gson();
            WsBaseContent wsBaseContent = new WsBaseContent();
            wsBaseContent.setMsgType("300025");
            messageString.setMsgType("300025");
            wsBaseContent.setPayload(gson.toJson(classPptViewList));
            messageString.setMsg(gson.toJson(wsBaseContent));
            WsUtil.getInstance().sendSingleMsg(messageString, presenter.getClassroom().getMicroCourse());
            XHLog.d("connectWS", "推送全量笔迹给上线学生");
        }
    }

    @Override
    public SameVisionPresenter initPresenter() {
        // The class id also keys the saved page in XHSPUtil. A missing extra leaves it null, and
        // classId + "" then becomes the key "null".
        classId = getIntent().getStringExtra("KEY_CLASS_ID");

        SameVisionReqBean.classId = classId;
        return new SameVisionPresenter(classId);

    }


    @Override
    protected void onDestroy() {
        // Loading a blank page replaces the deck before the WebView goes away.
        if (webViewPPT != null) {
            webViewPPT.loadUrl("about:blank");
        }
        DialogUtils.tryCloseDialog(mSameScreenStudentDialog);
        shutdownService();
        super.onDestroy();
        XHLog.d(TAG, "SameVisionActivity onDestroy");
        stateSameVision = STATE_SAME_VISION_VOID;
        // A nonzero join flag means the session was not ended with sameVision(0). The course id is
        // then kept and DestroyEvent posted. When initView quit early because there was no
        // classroom, this step is skipped.
        if (ConnectionDispatcher.getJoinFlag() != 0) {
            if (classRoom == null) {
                return;
            }
            CommonUtil.saveCourseId(classRoom.getCourseId());
            EventBus.getDefault().post(new DestroyEvent());
        }
        XHLog.d(TAG, "SameVisionActivity onDestroy1");

    }

    CheckNumbersDialog checkNumbersDialog;
    CheckTypeDialog checkTypeDialog;

    @Override
    public void showQuestCateOption() {

        // On dismiss, a category value of 0 or less means none was chosen, and the ask flag is
        // cleared so the question flow is abandoned.
        checkTypeDialog = new CheckTypeDialog(this);
        checkTypeDialog.setSetter(new CheckTypeDialog.CateSetter() {
            @Override
            public void setQuestionCate(int cate) {
                presenter.setQuestionCate(cate);
            }
        });
        checkTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                XHLog.d(TAG, "011 主客观退出");
                if (presenter.getQuestionCate() <= 0){
                    presenter.setAskFlag(false);
                }
            }
        });
        checkTypeDialog.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed; the presenter handles them through its double-press hint.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            presenter.doublePressedClickHint();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void clickExist() {
        finish();
    }

    @Bind(R.id.tools_show_iv)
    ImageView toolsShowIv;
    @Bind(R.id.tools_layout)
    LinearLayout toolsLayout;

    /**
     * showTools acts only on INVISIBLE, and hideTools only on VISIBLE, so a layout set to GONE
     * elsewhere is left as it is.
     */
    public void showTools() {
        if (toolsShowIv != null && toolsLayout != null) {
            toolsShowIv.setImageResource(R.mipmap.icon_tools_show);
            if (toolsLayout.getVisibility() == View.INVISIBLE) {
                toolsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideTools() {
        if (toolsShowIv != null && toolsLayout != null) {
            toolsShowIv.setImageResource(R.mipmap.icon_tools_hide);
            if (toolsLayout.getVisibility() == View.VISIBLE) {
                toolsLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
    @Override
    public void showQuestSubNumberSelector() {


        // Assumes showQuestCateOption has already created checkTypeDialog.
        checkTypeDialog.dismiss();
        checkNumbersDialog = new CheckNumbersDialog(this);
        checkNumbersDialog.setCheckNumberView(new CheckNumbersDialog.CheckNumberView() {
            @Override
            public void setQuestionSubCount(int count) {
                presenter.setQuestionSubCount(count);
            }
        });

        checkNumbersDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                XHLog.d(TAG, "011 客观题数目退出");
                if (presenter.getQuestionSubCount() <= 0){
                    presenter.setAskFlag(false);
                }

            }
        });

        checkNumbersDialog.show();
    }

    @Override
    public void finishQuestionChoose(int cate) {
        // Objective questions close the count dialog and subjective ones the category dialog, each
        // being the last dialog of its path.
        if (cate == CourseReviewPresenter.QUESTION_CATE_OBJECTIVE) {
            checkNumbersDialog.dismiss();
        } else if (cate == CourseReviewPresenter.QUESTION_CATE_SUBJECTIVE) {
            checkTypeDialog.dismiss();
        }
    }

    void notifyClassChanged (){

        // Posts the change event only when the presenter reports the class changed, then
        // finishWithNotify finishes.
        if ( presenter.isClassChanged()) {
            ClasssQuestionChangedEvent e = new ClasssQuestionChangedEvent();
            e.setClassId( presenter.getClassId());
            EventBus.getDefault().post(e);
        }
    }
    @Override
    public void finishWithNotify() {
        notifyClassChanged();
        finish();
    }


    @Override
    public void loadPPTFromHTML(String filePath) {

        // An empty path only shows a toast; loading continues and nothing is loaded once the index
        // path turns out empty.
        if (TextUtils.isEmpty(filePath)){
            showToast("PPT路径为空");
        }
        // Presenter data for both screen modes is prepared before any page callback can ask for
        // it.
        presenter.initPPTData();
        presenter.initFullScreenPPTData();

        WebSettings webSettings = webViewPPT.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);

        //设置缓存  
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDisplayZoomControls(false);

        webViewPPT.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    // Returning true stops the WebView from following any link inside the deck.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return true;
                    }

                });

        String index = FileUtil.getIndexPath(filePath);

        // Newer decks expose this activity as "powerPointUtil", load with role=0 and show a
        // progress indicator that the delayed restore hides. Older decks use the name "Java" and
        // load plainly.
        if (isNewPPT(filePath)){
            webViewPPT.addJavascriptInterface(this, "powerPointUtil");
            if(!TextUtils.isEmpty(index)) {
                webViewPPT.loadUrl("file://" + index + "?role=0");
                showProgress();
            }
        }else {
            webViewPPT.addJavascriptInterface(this, "Java");
            if(!TextUtils.isEmpty(index)) {
                webViewPPT.loadUrl("file://" + index);
            }
        }



    }

    /**
     * 判断是否是新版ppt（目录下没有 xhppt 时为新版）
     */
    private boolean isNewPPT (String path) {
        // Any path without an "xhppt" entry counts as a newer deck, including a plain file or a
        // path that does not exist. Example: a directory holding index.html and xhppt returns
        // false.
        boolean isExists = true;
        File file = new File(path);
        if (file.isDirectory()){
            File[] files = file.listFiles();
            for (File file1 : files){
                if ("xhppt".equals(file1.getName())){
                    isExists = false;
                }
            }
        }
        return isExists;
    }

    @JavascriptInterface
    public void switchPPTIndex(int slideIndexRaw){
        // The slide index lives in the upper bits of the raw value. Example: a raw value of 196608
        // (3 << 16) gives slide 3.
        final int slideIndex = (slideIndexRaw >> 16);
        XHLog.d("connectWS", "旧版PPT操作：" + slideIndex  + "," + slideIndexRaw);

        // Called from page script off the main thread, so the work is posted to the main handler.
        // Negative slides and calls made before the start message are dropped.
        if (slideIndex >= 0 && sameVisionRequested) {
            XhApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    lastSlideIndex = slideIndex;
                    long switchTime1 = System.currentTimeMillis();
                    XHLog.d(TAG, "0002 开始切换ppt index=" + slideIndex);
                    SameVisionActivity.this.switchTime = switchTime1;
                    // The first switch after creation with a saved page restores that page,
                    // rebuilding the raw value as page << 16. Later switches follow the page.
                    if (SameVisionActivity.this.isFromCreate&&XHSPUtil.contains(classId+"")) {
                        isFromCreate=false;
                        int page = XHSPUtil.getInt(classId + "");
                        presenter.initStoreSwitch(page, page << 16);
                    } else {
                        presenter.switchPPT(slideIndex, isFullScreen);
                    }
                    if (handView != null) {
                        handView.openHandWrite();
                    }

                    final ClassRoom classRoom = presenter.getClassroom();
                    if (classRoom == null) {
                        showToast("该课程没有学生");
                        return;
                    }
                    // Also records the position for late-joining students before broadcasting.
                    oldPPTPush(classRoom, slideIndex, slideIndexRaw);
                }
            });
        }
    }

    /**
     * Newer decks report index, step, trigger and direction. The view update is posted to the main
     * thread, but the broadcast is sent at once on the calling thread and is not gated by
     * sameVisionRequested.
     */
    @JavascriptInterface
    public void sendCurrentTimeLine(int index, int step, final int trigger, boolean isBack, long tm){
        //新版ppt滑动或处理滑动事件
        XhApplication.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                lastSlideIndex = index;
                long switchTime1 = System.currentTimeMillis();
                XHLog.d(TAG, "0002 开始切换ppt index=" + index);
                SameVisionActivity.this.switchTime = switchTime1;
                presenter.switchPPT(index, isFullScreen);
                if (handView != null) {
                    handView.openHandWrite();
                }
            }
        });

        newPPTPush(index, step, trigger, isBack, tm);
    }

   private void newPPTPush  (int index, int step, final int trigger, boolean isBack, final long tm){

       final ClassRoom classRoom = presenter.getClassroom();
       if (classRoom == null) {
           showToast("该课程没有学生");
           return;
       }

       // The last position is kept so stuOnline can replay it to a student who joins later.
       if (lastPptSameVision == null){
           lastPptSameVision = new PptSameVisionOperate();
       }
       lastPptSameVision.setIndex(index);
       lastPptSameVision.setStep(step);
       lastPptSameVision.setTrigger(trigger);
       lastPptSameVision.setBack(isBack);
       lastPptSameVision.setTm(tm);
       java.util.List<String> tagList = new ArrayList<>();
       tagList.add(classRoom.getCourseId());
       MessageString messageString = new MessageString();
       messageString.setTags(tagList);
       Gson gson = new Gson();
       PptSameVisionOperate pptSameVision = new PptSameVisionOperate();
       // The payload's course id comes from presenter.getClassId(), while the tag is the
       // classroom's course id.
       pptSameVision.setCourseId(presenter.getClassId());
       pptSameVision.setIndex(index);
       pptSameVision.setStep(step);
       pptSameVision.setTrigger(trigger);
       pptSameVision.setBack(isBack);
       pptSameVision.setTm(tm);
       WsBaseContent wsBaseContent = new WsBaseContent();
       wsBaseContent.setMsgType("300022");
       wsBaseContent.setPayload(gson.toJson(pptSameVision));

       XHLog.d("connectWS", "newPPTPush:" + gson.toJson(pptSameVision));

       messageString.setMsg(gson.toJson(wsBaseContent));
       WsUtil.getInstance().sendMessMsg(messageString, classRoom.getMicroCourse());

   }

    private void newPPTPushToStuId  (int index, int step, final int trigger, boolean isBack, final long tm, long stuId){

        final ClassRoom classRoom = presenter.getClassroom();
        if (classRoom == null) {
            showToast("该课程没有学生");
            return;
        }

        // Also overwrites the stored last position, with the same values it was just called with.
        if (lastPptSameVision == null){
            lastPptSameVision = new PptSameVisionOperate();
        }
        lastPptSameVision.setIndex(index);
        lastPptSameVision.setStep(step);
        lastPptSameVision.setTrigger(trigger);
        lastPptSameVision.setBack(isBack);
        lastPptSameVision.setTm(tm);
        MessageString messageString = new MessageString();
        messageString.setUserId(stuId);
        Gson gson = new Gson();
        PptSameVisionOperate pptSameVision = new PptSameVisionOperate();
        pptSameVision.setCourseId(presenter.getClassId());
        pptSameVision.setIndex(index);
        pptSameVision.setStep(step);
        pptSameVision.setTrigger(trigger);
        pptSameVision.setBack(isBack);
        pptSameVision.setTm(tm);
        WsBaseContent wsBaseContent = new WsBaseContent();
        wsBaseContent.setMsgType("300022");
        wsBaseContent.setPayload(gson.toJson(pptSameVision));
        messageString.setMsg(gson.toJson(wsBaseContent));
        WsUtil.getInstance().sendSingleMsg(messageString, classRoom.getMicroCourse());
        XHLog.d("connectWS", "推送当前步奏给上线学生");

    }

    private void oldPPTPush(ClassRoom classRoom, final int slideIndex, int slideIndexRaw) {
        java.util.List<String> tagList = new ArrayList<>();
        tagList.add(classRoom.getCourseId());
        // Stored position for replay; stuOnline resends it as a broadcast five seconds after a
        // student comes online.
        if (lastPptSameVisionOld == null){
            lastPptSameVisionOld = new PptSameVisionOld();
        }
        lastPptSameVisionOld.setPptIndexRaw(slideIndexRaw);
        lastPptSameVisionOld.setPptIndex(slideIndex);
        MessageString messageString = new MessageString();
        messageString.setTags(tagList);
        Gson gson = new Gson();
        PptSameVisionOld pptSameVisionOld = new PptSameVisionOld();
        pptSameVisionOld.setPptIndex(slideIndex);
        pptSameVisionOld.setPptIndexRaw(slideIndexRaw);
        WsBaseContent wsBaseContent = new WsBaseContent();
        wsBaseContent.setMsgType("300023");
        wsBaseContent.setPayload(gson.toJson(pptSameVisionOld));
        messageString.setMsg(gson.toJson(wsBaseContent));
        WsUtil.getInstance().sendMessMsg(messageString, classRoom.getMicroCourse());
    }

    /**
     * 页面 js 日志
     * @param log log info
     */
    @JavascriptInterface
    public void log(final String log){
        // Page script writes its logs to the log file through this method, each tagged with the
        // time in milliseconds.
        LogToFile.d(TAG, System.currentTimeMillis() +  " jslog:" + log);
    }

    @JavascriptInterface
    public void sendFullScreen(final boolean showFullScreen) {
        XHLog.d("sendFull", String.valueOf(showFullScreen));
        // The flag is inverted: showFullScreen true means the deck leaves full screen, so
        // isFullScreen becomes false. Strokes are saved under the old mode first, then the slide
        // views are reloaded and pushed for the new mode.
        XhApplication.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                presenter.saveStroke(isFullScreen);
                Constants.tempNotFullScreen = showFullScreen;
                SameVisionActivity.this.isFullScreen = !showFullScreen;
                presenter.sendFullScreen(showFullScreen);

                presenter.reloadScreenChangePpt(isFullScreen);

                pushStorks();
            }
        });
    }

    public void afterHtmlloadShow() {
        // Checks only btnMoreInput, so it assumes the three buttons are bound together.
        if (btnMoreInput != null) {
            btnMoreInput.setVisibility(View.VISIBLE);
            btnMoreColor.setVisibility(View.VISIBLE);
            btnMoreLine.setVisibility(View.VISIBLE);
        }
    }

    @JavascriptInterface
    public void onPageLoaded() {
        XHLog.d("hhh", "hhh");
    }

    @Override
    public void updateStroke(PptFragment.ClassPptView classPPTOrigin) {
        // Assumes the stored stroke is non-null; a null stroke from the view counts as empty. The
        // slide is marked dirty only when the text differs.
        String stroke = classPPTOrigin.getClassPpt().getStroke();
        String updateStroke = handView.getStrokes();
        if (updateStroke == null) {
            updateStroke = "";
        }
        if (!stroke.equals(updateStroke)) {
            classPPTOrigin.setDirty(true);

            classPPTOrigin.getClassPpt().setStroke(updateStroke);
            XHLog.d("保存笔迹", classPPTOrigin.getClassPpt().toString());
        }
    }

    @Override
    public void restoreStroke(PptFragment.ClassPptView classPPTNew) {
        //恢复笔迹
        String stroke = classPPTNew.getClassPpt().getStroke();
        XHLog.d(TAG, "006 stroke.size=" + stroke.length());

        // Redraws the slide's saved strokes in the handwriting view.
        handView.restoreToImage(stroke);
    }

    @Override
    public void switchPPT(final int pptIndex, final int pptIndexRaw) {
        XHLog.d(TAG, "0064 js=" + String.format("javascript:jumpPageIndex(%d)", pptIndex));

        // Runs 16 ms later on the main thread. The log shows pptIndex, but the script receives the
        // raw value.
        XhApplication.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webViewPPT != null) {
                    webViewPPT.loadUrl(String.format("javascript:jumpPageIndex(%d)",pptIndexRaw));
                    XHLog.d(TAG, "00571 切换ppt");
                } else {
                    XHLog.d(TAG, "0065 webview是空");
                }
            }
        }, 16);


    }

    @Override
    protected void onPause() {
        // Strokes are saved first. The page index stored next is what the load-progress callback
        // and switchPPTIndex read back on the next start.
        presenter.saveStroke(isFullScreen);
        super.onPause();
        XHSPUtil.put(classId+"",presenter.getPptIndex());
    }

    @Override
    public void onStop() {
        XHLog.d(TAG, "0062 onstop");
        super.onStop();

    }
    @Override
    protected void setWsState(boolean isAvailable){

    }
    @Override
    protected void setBoxState(boolean isAvailable){

    }

    @Override
    public void showNetToast() {
        // Network loss ends the session locally without sending the stop message.
        super.showNetToast();
        showToast("同屏网络已断开");
        stateSameVision = STATE_SAME_VISION_VOID;
        ConnectionDispatcher.setSameVisionAreaNetworkType(-1);
        shutdownService();
        finish();
    }

    public class SyncTask extends TimerTask {
        /**
         * Each run posts MSG_SYNC. Every SHOT_COUNT runs, 30 000 / 1 000 = 30, it also posts
         * MSG_SHOT for a full snapshot unless frameCurrent is already one; the counter then
         * restarts.
         */
        static final int SYNC_DURATION = 1000;
        static final int SHOT_TIME_DURATION = 30 * 1000;
        static final int SHOT_COUNT = SHOT_TIME_DURATION / SYNC_DURATION;

        static final int MSG_SYNC = 1;
        static final int MSG_SHOT = 2;
        static final int MSG_SEND = 3;
        static final int MSG_PEN = 4;
        static final int MSG_SWITCH_PPT = 5;

        int count = 0;

        @Override
        public void run() {
            count = count + 1;
            Message msg = Message.obtain();
            msg.what = MSG_SYNC;
            handler.sendMessage(msg);
            if (count >= SHOT_COUNT) {
                XHLog.d(TAG, "011 全量笔迹");
                if (!( frameCurrent instanceof FrameShoot)) {
                    //发送一次完整帧
                    Message msg1 = Message.obtain();
                    msg1.what = MSG_SHOT;
                    handler.sendMessage(msg1);
                    XHLog.d(TAG, "011 全量笔迹 发送message");
                }
                count = 0;
            }
        }
    }

    /**
     * Stopped by shutdownService on every exit path.
     */
    ScheduledExecutorService executorService = null;

    /**
     * Updated on each slide change, with the switch time in milliseconds and the slide index.
     */
    long switchTime = 0 ;
    int lastSlideIndex = -1;
    PptSameVisionOld lastPptSameVisionOld = null;
    PptSameVisionOperate lastPptSameVision = null;

    /**
     * Reacts only when the network type is 2. The type is cleared, the stop message sent, and the
     * executor stopped before finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBoxDisconnect(BoxDisconnectEvent event){
        if (ConnectionDispatcher.getSameVisionAreaNetworkType() == 2){
                showToast("同屏网络已断开");
                stateSameVision = STATE_SAME_VISION_VOID;
                //取消同屏
                ConnectionDispatcher.setSameVisionAreaNetworkType(-1);
                sameVision(0);
                //结束循环线程
                shutdownService();
                finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stuOnline(StudentOnlineEvent studentOnlineEvent) {
        // Runs only during a live session and for positive ids. The new student receives the
        // presenter's push, all strokes and the screen mode. An older-deck position is rebroadcast
        // after 5 s, and a newer-deck position is sent to that student at once.
        if (null != studentOnlineEvent && stateSameVision == STATE_SAME_VISION_ING){
            XHLog.d(TAG,"收到学生上线通知event,准备推送,id:" + studentOnlineEvent.getStudentId());
            LogToFile.d(TAG, "收到学生上线通知event,准备推送,id:" + studentOnlineEvent.getStudentId());
            if (studentOnlineEvent.getStudentId() > 0){
                if (presenter != null) {
                    LogToFile.d(TAG, "收到学生上线通知event, presenter不为空");
                    presenter.pushSameVision(studentOnlineEvent.getStudentId());
                    pushStorksToId(studentOnlineEvent.getStudentId());

                    if (presenter != null){
                        presenter.sendFullScreentoId(isFullScreen ? false : true, studentOnlineEvent.getStudentId());
                    }

                    if (lastPptSameVisionOld != null){
                        XhApplication.mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                oldPPTPush(presenter.getClassroom(), lastPptSameVisionOld.getPptIndex(), lastPptSameVisionOld.getPptIndexRaw());
                                XHLog.d("connectWS", "oldpush:" + lastPptSameVisionOld.getPptIndex() + "," +  lastPptSameVisionOld.getPptIndexRaw());
                            }
                        },5000);

                    }

                    if (lastPptSameVision != null){
                        newPPTPushToStuId(lastPptSameVision.getIndex(),lastPptSameVision.getStep(),lastPptSameVision.getTrigger(),lastPptSameVision.isBack(),lastPptSameVision.getTm(),studentOnlineEvent.getStudentId());
                        XHLog.d("connectWS", "newpush:" + lastPptSameVision.getIndex() + "," + lastPptSameVision.getStep() + "," + lastPptSameVision.getTrigger() + "," + lastPptSameVision.isBack() + "," + lastPptSameVision.getTm());
                    }
                }
            }
        }
    }

    void shutdownService() {
        // shutdown stops new tasks without interrupting a running one; the check makes repeated
        // calls harmless.
        if ((executorService != null) && (!executorService.isShutdown())) {
            executorService.shutdown();
        }
    }

    public static void setStateSameVision(int stateSameVision) {
        SameVisionActivity.stateSameVision = stateSameVision;
    }

    public static int getStateSameVision() {
        return SameVisionActivity.stateSameVision;
    }
    @Override
    protected void onResume() {
        super.onResume();
        XHLog.d(TAG, "SameVisionAcivity onResume");

    }

    /**
     * 给弹出菜单的选项设置点击：1 笔锋，2 颜色，3 线型
     */
    private void setHandViewStyle(int type, final int value, int viewId, View menu) {
        // Type 1, 2 or 3 decides whether a tap sets input, colour or line on the presenter. value
        // is the option's slot in the icon array, and every tap also closes the popup.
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
            default:
                break;
        }
    }

    private void setDrawType(View menu, int viewId, final DrawType drawType) {
        // Choosing a shape records it, highlights the package button, and reapplies the pen style
        // so the next stroke draws that shape.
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

    //几何图形按钮的选中背景
    private void setGraphBg() {
        // isGraph mirrors whether a shape is chosen; showMenu reads it to keep the pen-width popup
        // closed while a shape is active.
        if (nowDrawType == null) {
            isGraph = false;
            btnPackage.setBackground(ContextCompat.getDrawable(this, R.drawable.menu_bg_holo));
        } else {
            isGraph = true;
            btnPackage.setBackground(ContextCompat.getDrawable(this, R.drawable.redo_rect_shape));
        }
    }


    ///返回对象
    public static class StudentStastiticsBean {
        /**
         * The two groups shown by the student dialog, built by fromResponse.
         */
        Cate inClass;
        Cate unClass;

        public Cate getInClass() {
            return inClass;
        }

        public void setInClass(Cate inClass) {
            this.inClass = inClass;
        }

        public Cate getUnClass() {
            return unClass;
        }

        public void setUnClass(Cate unClass) {
            this.unClass = unClass;
        }

        public  static class Cate {
            String name;
            List<Student> studentList = new ArrayList<>();

            public List<Student> getStudentList() {
                return studentList;
            }

            public void setStudentList(List<Student> studentList) {
                this.studentList = studentList;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public  static class Student {
                /**
                 * wrapCate sets it false for students already in the shared screen and true for
                 * the rest.
                 */
                boolean avaiable; //可以用;
                String name;
                long studentId;

                public boolean isAvaiable() {
                    return avaiable;
                }

                public void setAvaiable(boolean avaiable) {
                    this.avaiable = avaiable;
                }

                public long getStudentId() {
                    return studentId;
                }

                public void setStudentId(long studentId) {
                    this.studentId = studentId;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * 构建行政班和智通平台的学生列表
         */
        public static StudentStastiticsBean fromResponse(SameVisionStudentListInfoReqBean.Response
                                                                 response) {
            //学生列表
            List<SameVisionStudentListInfoReqBean.Response.Info> list = response.getStdList();
            // A null list is treated as empty, so both categories still exist. Example: three
            // infos with two in class give two students in the first group and one in the second.
            List<SameVisionStudentListInfoReqBean.Response.Info> listClass = new ArrayList<>();
            List<SameVisionStudentListInfoReqBean.Response.Info> listUnClass = new ArrayList<>();

            if (list == null) {
                list = new ArrayList<>();
            }

            //分成班级和智通平台两个大项;
            for (SameVisionStudentListInfoReqBean.Response.Info info : list) {
                if (info.isInClass()) {
                    listClass.add(info);
                } else {
                    listUnClass.add(info);
                }

            }

            //包装为cate,每个cate 有自己list<Student>;
            Cate cate1 = new Cate();
            cate1.setName("行政班");
            wrapCate(cate1, listClass);

            Cate cate2 = new Cate();
            cate2.setName("智通平台");
            wrapCate(cate2, listUnClass);

            StudentStastiticsBean studentStastiticsBean = new StudentStastiticsBean();
            studentStastiticsBean.setInClass(cate1);
            studentStastiticsBean.setUnClass(cate2);
            return studentStastiticsBean;
        }

        /**
         * 按照同屏标志，划分到不同的栏目之下
         */
        static void wrapCate(Cate cate, List<SameVisionStudentListInfoReqBean.Response.Info>
                list) {
            // Within a category, students not yet in the shared screen come first, marked
            // available, followed by those already in it. Names and ids come from the local
            // student table, looked up by id.
            List<SameVisionStudentListInfoReqBean.Response.Info> list1 = new ArrayList<>();
            List<SameVisionStudentListInfoReqBean.Response.Info> list2 = new ArrayList<>();

            for (SameVisionStudentListInfoReqBean.Response.Info info : list) {
                if (info.isSameVision()) {
                    list1.add(info);
                } else {
                    list2.add(info);
                }
            }

            List<Cate.Student> studentList1 = new ArrayList<>();
            for (SameVisionStudentListInfoReqBean.Response.Info info : list1) {
                StuList stuList = DbUtil.getStuListService().getStudent(info.getStudentId());
                Cate.Student student1 = new Cate.Student();
                student1.setStudentId(stuList.getStdId());
                student1.setName(stuList.getSUserName());
                student1.setAvaiable(false);

                studentList1.add(student1);
            }

            List<Cate.Student> studentList2 = new ArrayList<>();
            for (SameVisionStudentListInfoReqBean.Response.Info info : list2) {
                StuList stuList = DbUtil.getStuListService().getStudent(info.getStudentId());
                Cate.Student student2 = new Cate.Student();
                student2.setStudentId(stuList.getStdId());
                student2.setName(stuList.getSUserName());
                student2.setAvaiable(true);

                studentList2.add(student2);
            }

            cate.getStudentList().addAll(studentList2);
            cate.getStudentList().addAll(studentList1);
        }
    }

    /**
     * Snapshot files made by the question button; onActivityResult deletes them after a successful
     * crop.
     */
    List<String> tmpImgPath = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled crop only decrements aCount and keeps the snapshot files. A successful one
        // deletes every listed file that still exists, then uploads the cropped file.
        if (requestCode == 10005) {
            aCount--;
            //拍照返回
            if (resultCode == RESULT_OK) {
                String fileUrl = data.getStringExtra("data");
                for (String path : tmpImgPath) {
                    File f = new File(path);
                    if (f.exists()) {
                        f.delete();
                    }
                }
                File f = new File(fileUrl);
                // The upload is forced and the local file kept after success. The returned
                // resource id becomes the question media, and then the category choice opens.
                new FileUtil.Uploader()
                        .withDeleteFileOnSuccess(false)
                        .withForceUpload(true)
                        .withCallback(new FileFromWhereCallback() {
                            @Override
                            public void success(Object data, String fileFrom) {
                                String response = (String) data;
                                List<String> resourceIds = new ArrayList<>();
                                resourceIds.add(response);
                                presenter.setQuestMediaUrl(resourceIds);
                                presenter.setFileFrom(fileFrom);
                                presenter.chooseQuestCate();
                            }

                            @Override
                            public void fail(String title, int errorCode, String errorMsg) {
                                CommonDialogUtil.showDialogOrToast(SameVisionActivity.this,
                                        title, errorCode,
                                        errorMsg);
                            }
                        })
                        .upload(f);
            }
        }
    }
}

/*
 * Shows one subjective question inside the course review screen and runs its toolbar of pen,
 * colour, line, display, filter, shape and redo-filter popups. initPresenter takes the question
 * from the host activity's presenter, and initView wires the toolbar when that question carries
 * MenuInfo. The first onStart fills in the question content; every onStart asks the presenter for
 * the student count and menu state. Toolbar choices go to the activity as
 * activityView.onEvent(code, option), and the update* callbacks repaint the current icon and the
 * open popup from MenuInfo's arrays. SendEvent messages that arrive while the fragment is not
 * resumed are queued in pending and replayed in onResume.
 */
package xh.com.trunk.course.review.ui.impl;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.xh.common.base.ViewUpdater;
import com.xh.common.db.DbUtil;
import com.xh.common.glide.MyGlideUrl;
import com.xh.common.util.AbstractChainCallBack;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.DialogUtils;
import com.xh.common.util.DoubleClick;
import com.xh.common.util.FileUtil;
import com.xh.common.util.GraphPackageUtil;
import com.xh.common.widget.AlertSignDialog;
import com.xh.common.widget.MediaManager;
import com.xh.common.widget.NoWorkStudentDialog;
import com.xh.common.widget.StudentCountView;
import com.xh.common.widget.footerview.SwitchView;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.HomeworkShowDao;
import com.zalnerex.service.box.BoxServer;
import com.lannenor.aarrepo.utils.ActivityUtil;
import com.lannenor.aarrepo.utils.helper.OnClickHelper;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.HomeworkShow;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.eventbus.SendEvent;
import xh.com.trunk.course.review.Iclose;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;
import xh.com.trunk.course.review.presenter.impl.QuestionSubjectiveFragmentPresenter;
import xh.com.trunk.course.review.ui.ICourseReviewView;
import xh.com.trunk.course.review.ui.IQuestionSubjectiveFragment;

/**
 * Serves as the presenter's view, as a ViewUpdater whose canUpdateView reports lived, as the
 * Iclose target that stops audio, and as the shared click listener for most toolbar widgets.
 */
public class QuestionSubjectiveFragment extends XhBaseFragment<IQuestionSubjectiveFragment, QuestionSubjectiveFragmentPresenter> implements IQuestionSubjectiveFragment, ViewUpdater, Iclose, View.OnClickListener {


    @Bind(R.id.switch_sighStatus)
    SwitchView switchSighStatus;
    @Bind(R.id.switch_answerStatus)
    SwitchView switchAnswerStatus;
    @Bind(R.id.switch_name)
    SwitchView switchName;
    @Bind(R.id.content_list)
    FrameLayout layoutContentList;
    @Bind(R.id.btn_moreInput)
    LinearLayout btnMoreInput;
    @Bind(R.id.btn_moreColor)
    LinearLayout btnMoreColor;
    @Bind(R.id.btn_moreLine)
    LinearLayout btnMoreLine;
    @Bind(R.id.btn_moreShowType)
    LinearLayout btnMoreShow;
    @Bind(R.id.btn_moreFilter)
    LinearLayout btnMoreFilter;
    @Bind(R.id.btn_sendCorrect)
    LinearLayout btnSendCorrect;
    @Bind(R.id.btn_rubber)
    LinearLayout btnRubber;
    @Bind(R.id.chartStudentCount)
    StudentCountView studentCountView;
    @Bind(R.id.btn_moreLine1)
    LinearLayout btnmoreLine1;
    @Bind(R.id.btn_moreLine2)
    LinearLayout btnmoreLine2;
    @Bind(R.id.btn_moreLine3)
    LinearLayout btnmoreLine3;
    @Bind(R.id.btn_moreLine4)
    LinearLayout btnmoreLine4;
    @Bind(R.id.btn_more)
    LinearLayout btnmore;
    @Bind(R.id.btn_package_unclick)
    LinearLayout btnPackageUnclick;
    @Bind(R.id.btn_redo_filter)
    LinearLayout btnRedoFilter;
    @Bind(R.id.btn_favorite)
    ImageView switchfavorite;
    /**
     * Set only by updateContentAudio. close reads it for audio questions, so the audio layout must
     * be inflated before close runs.
     */
    FrameLayout frameLayoutAudio;
    @Bind(R.id.btn_package)
    LinearLayout btnPackage;
    Picasso picasso;
    Question question;
    ICourseReviewView activityView;//activity 对象
    /**
     * Holds the popup most recently opened by showMenu. The update* methods and the option
     * listeners read its content view, so they assume the matching menu is the one currently held
     * here.
     */
    PopupWindow window;//气泡
    public static final int MENU_TYPE_INPUT=1;//输入
    public static final int MENU_TYPE_COLOR=2;//颜色
    public static final int MENU_TYPE_LINE=3;//线型
    public static final int MENU_TYPE_SHOW=4;//展示
    public static final int MENU_TYPE_FILTER=5;//筛选
    /**
     * Set by setRubber and cleared when the input menu opens. setRubberAfterChoose uses it to
     * decide whether to swap in the rubber variants of the line and shape buttons.
     */
    private boolean isRubber = false;
    public static final int MENU_TYPE_GRAPH = 7;//画图按钮
    public static final int MENU_TYPE_REDO = 8;//重做筛选
    /**
     * Stores the last value passed to updateRedoFilter; initRedoMenu uses it to choose which
     * segment to highlight.
     */
    private int redoFilterType = MenuInfo.REDO_FILTER_NONE;
    private NoWorkStudentDialog noWorkStudentDialog;
    public static final String TAG = "subjective";
    /**
     * Kept equal to nowDrawType != null by setGraphBg. showMenu checks it to cancel shape drawing
     * when the input menu opens.
     */
    private boolean isGraph = false;
    /**
     * Makes sure the question content is built only on the first onStart.
     */
    boolean started = false;
    /**
     * Actions deferred until the fragment is resumed. onReceiveSend adds to the list and onResume
     * runs and empties it.
     */
    List<Callable> pending = new ArrayList<>();
    /**
     * True from onResume until onSaveInstanceState.
     */
    boolean resumed = false;
    /**
     * Cleared in onDestroy, so canUpdateView then reports that views must not be touched.
     */
    boolean lived = true;

    public void setActivityView(ICourseReviewView activityView) {
        this.activityView = activityView;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_question_subjective;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void initView() {
        // Paired with the unregister at the end of onDestroy; onReceiveSend only receives events
        // while registered.
        EventBus.getDefault().register(this);
        picasso = new Picasso.Builder(activityView.getContext()).build();

        // When there is no question, or the question has no MenuInfo, no listeners are attached
        // and the toolbar does not respond to taps.
        if(question != null) {
            if (question.getMenuInfo() != null) {
                // Starting pen layout: the colour, line and active shape buttons are shown, and
                // btnmore, btnmoreLine1 to 4 and the inactive shape button are hidden. updateInput
                // restores this same layout.
                btnMoreColor.setVisibility(View.VISIBLE);
                btnPackage.setVisibility(View.VISIBLE);
                btnPackageUnclick.setVisibility(View.GONE);
                btnmore.setVisibility(View.GONE);
                btnmoreLine1.setVisibility(View.GONE);
                btnmoreLine2.setVisibility(View.GONE);
                btnmoreLine3.setVisibility(View.GONE);
                btnmoreLine4.setVisibility(View.GONE);
                btnMoreLine.setVisibility(View.VISIBLE);

                switchSighStatus.setOnClickListener(this);
                switchAnswerStatus.setOnClickListener(this);
                switchName.setOnClickListener(this);

                btnMoreInput.setOnClickListener(this);
                btnMoreColor.setOnClickListener(this);
                btnMoreLine.setOnClickListener(this);
                btnMoreShow.setOnClickListener(this);
                btnMoreFilter.setOnClickListener(this);
                btnRubber.setOnClickListener(this);
                btnPackage.setOnClickListener(this);
                btnRedoFilter.setOnClickListener(this);
                // Send has its own listener but the same fast-double-click guard as onClick, and
                // reports code 12 to the activity.
                btnSendCorrect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!DoubleClick.isFastDoubleClick()) {
                            activityView.onEvent(12, null);
                        }
                    }
                });
                //收藏
                switchfavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens CollectActivity with the class id from the activity's presenter
                        // and this question's id. This listener has no double-click guard.
                        Intent intent = new Intent();
                        intent.putExtra("course_id", activityView.getPresenter().getClassId());
                        intent.putExtra("question_id", question.getQuestionId());
                        XHActivityUtil.startActivity(getActivity(), CollectActivity.class, intent);
                    }
                });

                // Tapping the count chart asks the presenter for the students who have not
                // submitted; showNoCommitStudentDialog is the view callback that displays such a
                // list.
                OnClickHelper.setOnClickListener(studentCountView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.getUnCommitStudent();
                    }
                });

                // Reads the stored name-display setting for this question id. Only the first
                // matching row is used, and when there is no row the switch starts on.
                List<HomeworkShow> homeworkShowList = DbUtil.getHomeworkShowFunction().queryBuilder()
                        .where(HomeworkShowDao.Properties.QuestionId.eq(question.getQuestionId())).list();
                if (homeworkShowList.size() > 0) {
                    HomeworkShow homeworkShow = homeworkShowList.get(0);
                    switchName.toggleSwitch(homeworkShow.getIsShow());
                } else {
                    switchName.toggleSwitch(true);
                }

                // Sends code 22 with value 0 to the activity after the toolbar is ready.
                activityView.onEvent(22, 0);
            }
        }
    }

    /**
     * Clicks that DoubleClick reports as fast repeats are ignored. Menu buttons open a popup
     * anchored to themselves. The sight and answer switches send the inverse of the question's
     * current flag rather than the switch state, so the question object decides the new value.
     */
    @Override
    public void onClick(View v) {
        if (!DoubleClick.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.btn_moreInput:
                    showMenu(MENU_TYPE_INPUT, btnMoreInput);
                    break;
                case R.id.btn_rubber:
                    setRubber();
                    break;
                case R.id.btn_moreColor:
                    showMenu(MENU_TYPE_COLOR, btnMoreColor);
                    break;
                case R.id.btn_moreLine:
                    showMenu(MENU_TYPE_LINE, btnMoreLine);
                    break;
                case R.id.btn_package:
                    showMenu(MENU_TYPE_GRAPH, btnPackage);
                    break;
                case R.id.switch_sighStatus:
                    presenter.setSightStatus(!question.getSightStatus());
                    break;
                case R.id.switch_answerStatus:
                    presenter.setAnswerStatus(!question.getAnswerStatus(), null);
                    break;
                case R.id.switch_name:
                    // The name switch is flipped locally first, so presenter.setNameStatus
                    // receives the state now on screen.
                    if (switchName.isOpened()) {
                        switchName.toggleSwitch(false);
                    } else {
                        switchName.toggleSwitch(true);
                    }

                    presenter.setNameStatus(switchName.isOpened());
                    break;
                case R.id.btn_moreShowType:
                    showMenu(MENU_TYPE_SHOW, btnMoreShow);
                    break;
                case R.id.btn_moreFilter:
                    showMenu(MENU_TYPE_FILTER, btnMoreFilter);
                    break;
                case R.id.btn_redo_filter:
                    showMenu(MENU_TYPE_REDO, btnRedoFilter);
                default:
                    break;
            }
        }
    }

    /**
     * Maps the menu type to a popup layout. An unknown type leaves layoutId at 0 and nothing is
     * inflated or shown. Each call creates a new PopupWindow and replaces window, so later update*
     * calls refer to this latest popup.
     */
    void showMenu(int menuType, View view) {
        int layoutId = 0;
        switch (menuType) {
            case MENU_TYPE_INPUT:
                layoutId = R.layout.view_menu_input;
                break;
            case MENU_TYPE_COLOR:
                layoutId = R.layout.view_menu_color;
                break;
            case MENU_TYPE_LINE:
                layoutId = R.layout.view_menu_line;
                break;
            case MENU_TYPE_SHOW:
                layoutId = R.layout.view_menu_show;
                break;
            case MENU_TYPE_FILTER:
                layoutId = R.layout.view_menu_filter;
                break;
            case MENU_TYPE_GRAPH:
                layoutId = R.layout.view_menu_graph_selector;
                break;
            case MENU_TYPE_REDO:
                layoutId = R.layout.view_menu_redo_filter;
                break;
        }

        if (layoutId != 0) {
            View menu = LayoutInflater.from(getActivity()).inflate(layoutId, null);
            // The popup is focusable, touchable and closes on an outside touch. WRAP_CONTENT sizes
            // it to the inflated menu.
            window = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setTouchable(true);
            window.setBackgroundDrawable(new ColorDrawable(000000000));
            window.setOutsideTouchable(true);
            window.setAnimationStyle(android.R.style.Animation);
            // Opening the input menu while the rubber or a shape tool is active does not display
            // the popup. It clears the rubber flag or the chosen shape, resets the shape button
            // background, and still sends code 4 below. The other menus drop down beside the
            // anchor and are raised by the anchor's height, or twice that for shapes: a 60 px
            // anchor gives a y offset of -60, or -120 for the shape menu.
            if (isRubber && menuType == MENU_TYPE_INPUT) {
                isRubber = false;
                nowDrawType = null;
                setGraphBg();
            } else if (menuType == MENU_TYPE_INPUT && isGraph) {
                //处于绘图模式下切换输入，取消图形绘制事件
                nowDrawType = null;
                setGraphBg();
            } else if (menuType == MENU_TYPE_GRAPH) {
                window.showAsDropDown(view, view.getWidth(), -view.getHeight() * 2);
            } else {
                window.showAsDropDown(view, view.getWidth(), -view.getHeight());
            }

            // Each toolbar menu sends its code (4 to 8) with option 0 when it opens. Each option
            // then sends the same code with its 1-based index, so option3 in the colour menu sends
            // onEvent(5, 3). The shape menu sends nothing on opening, and the redo menu's options
            // use code 24.
            switch (menuType) {
                case MENU_TYPE_INPUT:
                    activityView.onEvent(4, 0);
                    setHandViewStyle(menu, R.id.option1, 4, 1);
                    setHandViewStyle(menu, R.id.option2, 4, 2);
                    break;
                case MENU_TYPE_COLOR:
                    activityView.onEvent(5, 0);
                    setHandViewStyle(menu, R.id.option1, 5, 1);
                    setHandViewStyle(menu, R.id.option2, 5, 2);
                    setHandViewStyle(menu, R.id.option3, 5, 3);
                    setHandViewStyle(menu, R.id.option4, 5, 4);
                    setHandViewStyle(menu, R.id.option5, 5, 5);
                    setHandViewStyle(menu, R.id.option6, 5, 6);
                    setHandViewStyle(menu, R.id.option7, 5, 7);
                    break;
                case MENU_TYPE_LINE:
                    // Opening the line menu also cancels any chosen shape and resets the shape
                    // button.
                    nowDrawType = null;
                    setGraphBg();
                    activityView.onEvent(6, 0);
                    setHandViewStyle(menu, R.id.option1, 6, 1);
                    setHandViewStyle(menu, R.id.option2, 6, 2);
                    setHandViewStyle(menu, R.id.option3, 6, 3);
                    break;
                case MENU_TYPE_SHOW:
                    activityView.onEvent(7, 0);
                    setHandViewStyle(menu, R.id.option1, 7, 1);
                    break;
                case MENU_TYPE_FILTER:
                    activityView.onEvent(8, 0);
                    setHandViewStyle(menu, R.id.option1, 8, 1);
                    setHandViewStyle(menu, R.id.option2, 8, 2);
                    setHandViewStyle(menu, R.id.option3, 8, 3);
                    break;
                case MENU_TYPE_GRAPH:
                    setGraphDrawType(menu, R.id.graph_num_linear, DrawType.ARROW);
                    setGraphDrawType(menu, R.id.graph_num_intervel_linear, DrawType.NUMBER_AXIS);
                    setGraphDrawType(menu, R.id.graph_coordinate_linear, DrawType.COORDINATE);
                    setGraphDrawType(menu, R.id.graph_rect_linear, DrawType.RECTANGLE);
                    setGraphDrawType(menu, R.id.graph_triangle_linear, DrawType.TRIANGLE);
                    setGraphDrawType(menu, R.id.graph_circle_linear, DrawType.OVAL);
                    setGraphDrawType(menu, R.id.graph_trape_linear, DrawType.TRAPEZIUM);
                    // Passes nowDrawType so the newly inflated shape menu can mark the shape
                    // currently chosen.
                    GraphPackageUtil.initGraphState(menu, getActivity(), nowDrawType);
                    break;
                case MENU_TYPE_REDO:
                    setHandViewStyle(menu, R.id.option1, 24, 1);
                    setHandViewStyle(menu, R.id.option2, 24, 2);
                    setHandViewStyle(menu, R.id.option3, 24, 3);
                    setHandViewStyle(menu, R.id.option4, 24, 4);

                    // Runs after the listeners, so the highlight reflects redoFilterType as last
                    // set by updateRedoFilter.
                    initRedoMenu(menu);

                    break;
            }
        }
    }

    /**
     * updateContentNone, updateContentImage and updateContentAudio add to layoutContentList
     * without clearing it, so the started flag limits them to the first start. The student count
     * and menu icons are refreshed on every start. A null question only logs, and skips all of
     * this.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (question == null) {
            XHLog.e(TAG, "onStart question is null");
        } else {
            if (!started) {
                setSighStatus(question.getSightStatus());
                setAnswerStatus(question.getAnswerStatus());
                updateContent(question);
                started = true;
            }
            presenter.updateStudentCount();
            presenter.updateMenu();
        }
    }

    /**
     * Replays queued actions in arrival order. An exception from one is printed and the rest still
     * run, then the queue is emptied.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        for (Callable callable : pending) {
            try {
                callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pending.clear();
    }
    /**
     * Only op code 1 is handled. When the fragment is not resumed, the event is wrapped in a
     * Callable that calls this method again, so the replay passes through the same check; by then
     * resumed is true and the student count is refreshed. Two events queued while paused cause two
     * refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSend(final SendEvent sendEvent) {
        if (sendEvent.getOpCode() == 1) {
            if (!resumed) {
                pending.add(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        onReceiveSend(sendEvent);
                        return null;
                    }
                });
            } else {
                presenter.updateStudentCount();
            }
        }
    }

    /**
     * Clears resumed before state is saved, so events that arrive afterwards are queued instead of
     * reaching the presenter.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        resumed = false;
        super.onSaveInstanceState(outState);
    }

    /**
     * Casts the host activity to ICourseReviewView, so the fragment must be attached to such an
     * activity. If the activity has a presenter, the new presenter is registered with it and both
     * this fragment and the new presenter take the activity's current question. Otherwise question
     * keeps whatever setQuestion stored, possibly null, which onStart then logs.
     */
    @Override
    public QuestionSubjectiveFragmentPresenter initPresenter() {
        QuestionSubjectiveFragmentPresenter presenter = new QuestionSubjectiveFragmentPresenter(this);
        activityView = (ICourseReviewView) getActivity();
        if (activityView.getPresenter() != null) {
            activityView.getPresenter().setQuestionSubjectiveFragmentPresenter(presenter);
            question = activityView.getPresenter().getQuestion();
            presenter.setQuestion(question);
        }
        return presenter;
    }


    /**
     * Stores the question directly; initPresenter overwrites it whenever the activity's presenter
     * exists.
     */
    public void setQuestion(Question question) {
        this.question = question;
    }

    @Override
    public void setSighStatus(boolean visiable) {

        if (visiable) {
            switchSighStatus.toggleSwitch(true);
        } else {
            switchSighStatus.toggleSwitch(false);
        }
    }

    @Override
    public void setAnswerStatus(boolean open) {
        if (open) {
            switchAnswerStatus.toggleSwitch(true);
        } else {
            switchAnswerStatus.toggleSwitch(false);
        }

    }

    /**
     * Chooses a builder by the question-type constants of CourseReviewPresenter. A type that
     * matches none of the four leaves the content area empty.
     */
    @Override
    public void updateContent(Question question) {
        if (question.getQuestType() == CourseReviewPresenter.QUESTION_TYPE_NONE) {
            updateContentNone(question);
        } else if (question.getQuestType() == CourseReviewPresenter.QUESTION_TYPE_IMAGE) {
            updateContentImage(question);
        } else if (question.getQuestType() == CourseReviewPresenter.QUESTION_TYPE_TEXT) {
            updateContentText(question);
        } else if (question.getQuestType() == CourseReviewPresenter.QUESTION_TYPE_AUDIO) {
            updateContentAudio(question);
        }
    }

    /**
     * Appends the placeholder view. Tapping its text opens QuestionScrawlActivity with question
     * type 0, the class id and the question id.
     */
    void updateContentNone(final Question question) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_question_type_none, layoutContentList, true);
        View text = view.findViewById(R.id.text_none);
        text.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent i = new Intent();
                i.putExtra("classid", activityView.getPresenter().getClassId());
                i.putExtra("KEY_QUESTION_TYPE", 0);
                i.putExtra("KEY_QUESTION_ID", question.getQuestionId());
                XHActivityUtil.startActivity(getActivity(), QuestionScrawlActivity.class, i);
            }
        });
    }

    /**
     * Parses questDetail as ImageJson. If parsing throws, a toast is shown and no images are
     * added. Each thumbnail shows the scrawled url when there is one and the original url
     * otherwise.
     */
    void updateContentImage(final Question question) {
        showProgress();
        LinearLayout linearLayout;
        Gson gs = new Gson();
        CourseReviewPresenter.ImageJson obj = null;
        try {
            obj = gs.fromJson(question.getQuestDetail(), CourseReviewPresenter.ImageJson.class);
        } catch (Exception e) {
            showToast("题目数据异常");
        }
        if (obj != null) {
            linearLayout = (LinearLayout) ((FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.view_question_type_image, layoutContentList, true)).getChildAt(0);

            List<CourseReviewPresenter.ImageJson.Image> images = obj.getData();
            // Every image's original url, captured by all click listeners so the scrawl screen
            // receives the full list together with KEY_IMAGE_INDEX for the tapped image.
            final String[] urls = new String[images.size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = images.get(i).getUrl();
            }

            for (int i = 0; i < images.size(); i++) {
                String imgStr = images.get(i).getImageScrawlUrl();
                final int j = i;

                // An empty scrawl url falls back to the original, so edited images show the edit
                // and unedited ones show the source.
                if (!TextUtils.isEmpty(images.get(i).getImageScrawlUrl())) {
                    //修改过的

                } else {
                    //没修改过的
                    imgStr = images.get(i).getUrl();
                }

                // Each inflation appends one ImageView to linearLayout, so child i is the view for
                // image i. This relies on the image container having no children before the loop.
                getActivity().getLayoutInflater().inflate(R.layout.view_question_image, linearLayout, true);
                ImageView imageView = (ImageView) linearLayout.getChildAt(i);
                imageView.setOnClickListener(new BaseNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent i = new Intent();
                        i.putExtra("classid", activityView.getPresenter().getClassId());
                        i.putExtra("KEY_QUESTION_TYPE", 2);
                        i.putExtra("KEY_QUESTION_ID", question.getQuestionId());
                        i.putExtra("KEY_IMAGE_URLS", urls);
                        i.putExtra("KEY_IMAGE_INDEX", j);
                        XHActivityUtil.startActivity(getActivity(), QuestionScrawlActivity.class, i);
                    }
                });

                // The url is resolved asynchronously. Both the success value and the error string
                // are loaded by Glide into child j. A null getContext means the fragment has
                // detached, and the load is skipped.
                FileUtil.getBoxUrlImg(imgStr, new BoxServer.Callback<String>() {
                    @Override
                    public void onError(int i, String s, @Nullable String err) {
                        XHLog.e("getBoxUrl", "err:" + err);
                        if (getContext() == null) {
                            return;
                        }
                        Glide.with(getContext())
                                .load(MyGlideUrl.getInstance(err))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .listener(new RequestListener<MyGlideUrl, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, MyGlideUrl url, Target<GlideDrawable> target, boolean b) {
                                        // Every finished or failed load hides the progress shown
                                        // at the start. Returning false lets Glide handle the
                                        // result normally.
                                        hideProgress();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable glideDrawable, MyGlideUrl url, Target<GlideDrawable> target, boolean b, boolean b1) {
                                        hideProgress();
                                        return false;
                                    }
                                })
                                .into((ImageView) linearLayout.getChildAt(j));
                    }

                    @Override
                    public void onNext(@Nullable String oss) {
                        XHLog.e("getBoxUrl", "onNext:" + oss);
                        if (getContext() == null) {
                            return;
                        }
                        Glide.with(getContext())
                                .load(MyGlideUrl.getInstance(oss))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .listener(new RequestListener<MyGlideUrl, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, MyGlideUrl url, Target<GlideDrawable> target, boolean b) {
                                        hideProgress();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable glideDrawable, MyGlideUrl url, Target<GlideDrawable> target, boolean b, boolean b1) {
                                        hideProgress();
                                        return false;
                                    }
                                })
                                .into((ImageView) linearLayout.getChildAt(j));
                    }
                });


            }
        }
    }

    /**
     * The only content builder here that clears the area first. A non-empty text field is shown
     * directly. Otherwise the textUrl field is downloaded through CacheUtil and shown on success,
     * and a failure shows a toast.
     */
    void updateContentText(final Question question) {
        layoutContentList.removeAllViews();
        FrameLayout frameLayout = (FrameLayout)getActivity().getLayoutInflater().inflate(R.layout.view_question_type_text, layoutContentList, true);
        LinearLayout linearLayout = (LinearLayout) frameLayout.getChildAt(0);
        final TextView qtext = (TextView) linearLayout.findViewById(R.id.textQTypeText);

        Gson gs = new Gson();
        Map<String, Object> obj = null;
        try {
            obj = gs.fromJson(question.getQuestDetail(), Map.class);
        } catch (Exception e) {
            showToast("题目数据异常");
        }

        if (obj != null) {
            // A one-element array, so the download callback can replace the text and the click
            // listener reads the replaced value.
            final String msg[] = {(String) obj.get("text")};
            if (TextUtils.isEmpty(msg[0])) {
                String textUrl = (String) obj.get("textUrl");
                CacheUtil.download(textUrl, new AbstractChainCallBack(this) {
                    @Override
                    public void success(Object data) {
                        msg[0] = (String) data;
                        qtext.setText(msg[0]);
                        qtext.setOnClickListener(new BaseNoDoubleClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("content", msg[0]);
                                intent.putExtra("question", question);
                                ActivityUtil.startActivity(getContext(), ShowTopicInputActivity.class, intent);
                            }
                        });
                    }

                    @Override
                    public void fail(String title, int code, String msg) {
                        showToast(msg);
                    }
                });
            } else {
                qtext.setText(msg[0]);
                qtext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("content", msg[0]);
                        intent.putExtra("question", question);
                        ActivityUtil.startActivity(getContext(), ShowTopicInputActivity.class, intent);
                    }
                });
            }
        }
    }

    /**
     * Toggles between PLAY_STATUS_RECORD (idle or paused, begin icon) and PLAY_STATUS_PAUSE
     * (playing, pause icon). It starts at 0, the idle value.
     */
    public int playStatus;//音频播放
    public final int PLAY_STATUS_RECORD = 0;//录音状态
    public final int PLAY_STATUS_PAUSE = 2;//播放状态

    //播放标志
    public static boolean isPlayer =false;
    /**
     * Shows the duration and wires the play button. A length of 125 seconds gives minute 2 and
     * second 5, so the label reads 2'5" with no zero padding. isPlayer is static, so all instances
     * share one value.
     */
    void updateContentAudio(final Question question) {

        FrameLayout frameLayout = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.view_question_type_audio, layoutContentList, true);
        frameLayoutAudio = frameLayout;
        final TextView textAudioLength = (TextView) frameLayout.findViewById(R.id.textAudioLength);

        Gson gs = new Gson();
        CourseReviewPresenter.QuestContentAudio obj = null;
        try {
            obj = gs.fromJson(question.getQuestDetail(), CourseReviewPresenter.QuestContentAudio.class);
        } catch (Exception e) {
            showToast("题目数据异常");
        }

        if (obj != null) {
            int minute = obj.getAudioLength() / 60;//分钟
            int second = obj.getAudioLength() % 60;//秒

            textAudioLength.setText(String.format("%d'%d\"", minute, second));

            // The button is found from the fragment's root view rather than from the inflated
            // frame, so getView must already return the view.
            final ImageView btnAudio = (ImageView) getView().findViewById(R.id.btn_audio);

            btnAudio.setImageResource(R.drawable.btn_begin);
            btnAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        XHLog.d(TAG,"0037 clk");
                        isPlayer = false;
                     // When idle and MediaManager already holds a player, playback resumes.
                     // Otherwise the first audio url is resolved, downloaded by CacheUtil and
                     // played. On completion the player is released, MediaManager.mPlayer is
                     // cleared, the button returns to begin and the state returns to idle. While
                     // playing, a tap pauses.
                     switch (playStatus ) {
                         case PLAY_STATUS_RECORD:
                             if(MediaManager.mPlayer != null && !isPlayer) {
                                 MediaManager.resume();
                                 btnAudio.setImageResource(R.drawable.btn_pause);
                             } else {
                                 Gson gs = new Gson();
                                 // questDetail is parsed again inside the listener, and only
                                 // element 0 of the audio url list is played.
                                 CourseReviewPresenter.QuestContentAudio obj = gs.fromJson(question.getQuestDetail(), CourseReviewPresenter.QuestContentAudio.class);
                                 FileUtil.getBoxUrlOther(obj.getAudioURL().get(0), new BoxServer.Callback<String>() {
                                     @Override
                                     public void onError(int i, String s, @Nullable String err) {
                                         XHLog.e("getBoxUrlOther", "err:" + err);
                                         // The error callback still downloads and plays using the
                                         // string it receives, the same way the success path does.
                                         CacheUtil.download(err, new AbstractChainCallBack(QuestionSubjectiveFragment.this) {
                                             @Override
                                             public void success(Object data) {
                                                 String musicFile = (String) data;
                                                 MediaManager.playSound(getContext(), musicFile, new MediaPlayer.OnCompletionListener() {
                                                     @Override
                                                     public void onCompletion(MediaPlayer mediaPlayer) {
                                                         isPlayer = true;
                                                         MediaManager.release();
                                                         MediaManager.mPlayer = null;
                                                         btnAudio.setImageResource(R.drawable.btn_begin);
                                                         playStatus = PLAY_STATUS_RECORD ;
                                                     }
                                                 });
                                             }

                                             @Override
                                             public void fail(String title, int code, String msg) {
                                                 showToast(msg);
                                             }
                                         }, 2);
                                     }

                                     @Override
                                     public void onNext(@Nullable String s) {
                                         XHLog.e("getBoxUrlOther", "onNext:" + s);
                                         CacheUtil.download(s, new AbstractChainCallBack(QuestionSubjectiveFragment.this) {
                                             @Override
                                             public void success(Object data) {
                                                 String musicFile = (String) data;
                                                 MediaManager.playSound(getContext(), musicFile, new MediaPlayer.OnCompletionListener() {
                                                     @Override
                                                     public void onCompletion(MediaPlayer mediaPlayer) {
                                                         isPlayer = true;
                                                         MediaManager.release();
                                                         MediaManager.mPlayer = null;
                                                         btnAudio.setImageResource(R.drawable.btn_begin);
                                                         playStatus = PLAY_STATUS_RECORD;
                                                     }
                                                 });
                                             }

                                             @Override
                                             public void fail(String title, int code, String msg) {
                                                 showToast(msg);
                                             }
                                         }, 2);
                                     }
                                 });
                             }
                             // The button shows pause and the state becomes playing as soon as the
                             // request is issued, before the download finishes.
                             btnAudio.setImageResource(R.drawable.btn_pause);
                             playStatus = PLAY_STATUS_PAUSE;
                             break;

                         case PLAY_STATUS_PAUSE:
                             btnAudio.setImageResource(R.drawable.btn_begin);
                             MediaManager.pause();
                             playStatus = PLAY_STATUS_RECORD;
                             break;
                     }
                }
            });
        }

    }

    /**
     * For audio questions this pauses MediaManager and resets the button and playStatus to idle.
     * Other question types are left untouched.
     */
    @Override
    public void close() {
        if (question != null) {
            if (question.getQuestType() == CourseReviewPresenter.QUESTION_TYPE_AUDIO) {
                ImageView btnAudio = (ImageView) frameLayoutAudio.findViewById(R.id.btn_audio);
                btnAudio.setImageResource(R.drawable.btn_begin);
                playStatus = PLAY_STATUS_RECORD;
                MediaManager.pause();
            }
        }

    }

    /**
     * Pausing the fragment also pauses any audio playing.
     */
    @Override
    public void onPause() {
        close();
        super.onPause();
    }

    /**
     * Closes the not-submitted dialog, releases the shared player and clears lived before the base
     * teardown, then unregisters from EventBus last.
     */
    @Override
    public void onDestroy() {
        DialogUtils.tryCloseDialog(noWorkStudentDialog);
        MediaManager.release();
        lived = false;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showToast(String msg) {
        activityView.showToast(msg);
    }

    /**
     * The null check skips the update once unbind has cleared the view fields.
     */
    @Override
    public void showStudentCount(int submitedCount, int allCount) {
        if (studentCountView != null) {
            studentCountView.setCount(submitedCount, allCount);
        }
    }

    /**
     * Repaints the current-input icon and the popup options from inputV, whose element 0 is the
     * current choice. The views array has three slots for three icons, and window must hold the
     * input popup. The method then restores the pen toolbar layout that initView sets.
     */
    @Override
    public void updateInput() {
        if (question.getMenuInfo() != null) {
            int[] input = question.getMenuInfo().getInputV();
            View[] views = new View[]{
                    getView().findViewById(R.id.current_input),
                    window.getContentView().findViewById(R.id.option1),
                    window.getContentView().findViewById(R.id.option2),
            };
            for (int i = 0; i < input.length; i++) {
                ((ImageView) views[i]).setImageDrawable(getResources().getDrawable(input[i]));
            }

            question.getMenuInfo().getInputValue();
            question.getMenuInfo().getLineValue();
            btnMoreColor.setVisibility(View.VISIBLE);
            btnmore.setVisibility(View.GONE);
            btnmoreLine1.setVisibility(View.GONE);
            btnmoreLine2.setVisibility(View.GONE);
            btnmoreLine3.setVisibility(View.GONE);
            btnmoreLine4.setVisibility(View.GONE);
            btnMoreLine.setVisibility(View.VISIBLE);
            btnPackage.setVisibility(View.VISIBLE);
            btnPackageUnclick.setVisibility(View.GONE);
        }
    }

    /**
     * Rubber layout: btnmore replaces the colour button. If isRubber is set, the line button is
     * replaced by the variant that matches the current line value; LINE_DASH (3) shows
     * btnmoreLine3, for example. The shape button is then replaced by its inactive twin. With
     * isRubber false, the normal line and shape buttons are shown.
     */
    @Override
    public void setRubberAfterChoose() {
        int inputLine = question.getMenuInfo().getLineValue();
        btnmore.setVisibility(View.VISIBLE);
        btnMoreColor.setVisibility(View.GONE);

        if (isRubber && (inputLine == MenuInfo.LINE_BEE))
        {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine1.setVisibility(View.VISIBLE);
        }
        else
        {
            btnmoreLine1.setVisibility(View.GONE);
        }

        if (isRubber && (inputLine == MenuInfo.LINE_CURVE))
        {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine2.setVisibility(View.VISIBLE);
        }
        else
        {
            btnmoreLine2.setVisibility(View.GONE);
        }

        if (isRubber && (inputLine == MenuInfo.LINE_DASH))
        {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine3.setVisibility(View.VISIBLE);
        }
        else
        {
            btnmoreLine3.setVisibility(View.GONE);
        }

        if (isRubber && (inputLine == MenuInfo.LINE_ARROW))
        {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine4.setVisibility(View.VISIBLE);
        }
        else
        {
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
     * Stores the option for initRedoMenu and highlights the redo button for any value other than
     * REDO_FILTER_NONE.
     */
    @Override
    public void updateRedoFilter(int option) {
        redoFilterType = option;
        if (redoFilterType == MenuInfo.REDO_FILTER_NONE) {
            btnRedoFilter.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.course_util_background));
        } else {
            btnRedoFilter.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.redo_shape));
        }
    }

    /**
     * Same pattern as updateInput with eight colour icons: slot 0 is the toolbar's current colour
     * and slots 1 to 7 are the popup's options. window must hold the colour popup.
     */
    @Override
    public void updateColor() {
        View[] views = new View[]{
                getView().findViewById(R.id.current_color),
                window.getContentView().findViewById(R.id.option1),
                window.getContentView().findViewById(R.id.option2),
                window.getContentView().findViewById(R.id.option3),
                window.getContentView().findViewById(R.id.option4),
                window.getContentView().findViewById(R.id.option5),
                window.getContentView().findViewById(R.id.option6),
                window.getContentView().findViewById(R.id.option7),
        };
        int[] color = question.getMenuInfo().getColorV();


        for (int i = 0; i < color.length; i++) {
            ((ImageView) views[i]).setImageDrawable(getResources().getDrawable(color[i]));
        }
    }

    /**
     * Slot 0 is the toolbar's current line; slots 1 to 3 are the line popup's options.
     */
    @Override
    public void updateLine() {
        View[] views = new View[]{
                getView().findViewById(R.id.current_line),
                window.getContentView().findViewById(R.id.option1),
                window.getContentView().findViewById(R.id.option2),
                window.getContentView().findViewById(R.id.option3),
        };
        int[] line = question.getMenuInfo().getLineV();

        for (int i = 0; i < line.length; i++) {
            ((ImageView) views[i]).setImageDrawable(getResources().getDrawable(line[i]));
        }
    }

    /**
     * Text labels: slot 0 is the toolbar's current display mode and slot 1 the single popup
     * option.
     */
    @Override
    public void updateShow() {
        View[] views = new View[]{
                getView().findViewById(R.id.current_show),
                window.getContentView().findViewById(R.id.option1),
        };
        String[] show = question.getMenuInfo().getShowV();

        for (int i = 0; i < show.length; i++) {
            ((TextView) views[i]).setText(show[i]);
        }
    }

    /**
     * Four text labels: the current filter plus the popup's three options.
     */
    @Override
    public void updateFilter() {
        View[] views = new View[]{
                getView().findViewById(R.id.current_filter),
                window.getContentView().findViewById(R.id.option1),
                window.getContentView().findViewById(R.id.option2),
                window.getContentView().findViewById(R.id.option3),
        };
        String[] filter = question.getMenuInfo().getFilterV();

        for (int i = 0; i < filter.length; i++) {
            ((TextView) views[i]).setText(filter[i]);
        }
    }

    /**
     * A new dialog is built on each call, and only the latest one is kept for onDestroy to close.
     */
    @Override
    public void showNoCommitStudentDialog(List<StuList> list) {
        noWorkStudentDialog = new NoWorkStudentDialog(getActivity());
        noWorkStudentDialog.showDialog(list);
    }

    /**
     * The numeric code is passed to the sign dialog as a string.
     */
    @Override
    public void showFailDialog(String title, int code, String message) {
        showFailSignDialog(title, message,code+"");
    }

    /**
     * After the name setting changes, the activity refreshes its work view.
     */
    @Override
    public void updateNameStatus() {
        activityView.refreshWork();
    }

    /**
     * Sets only the toolbar's current icons and labels, from element 0 of each array, so it needs
     * no open popup.
     */
    @Override
    public void updateMenu() {
        if (question.getMenuInfo() != null) {
            ImageView viewInput = (ImageView) getView().findViewById(R.id.current_input);
            viewInput.setImageDrawable(getResources().getDrawable(question.getMenuInfo().getInputV()[0]));
            ImageView viewColor = (ImageView) getView().findViewById(R.id.current_color);
            viewColor.setImageDrawable(getResources().getDrawable(question.getMenuInfo().getColorV()[0]));
            ImageView viewLine = (ImageView) getView().findViewById(R.id.current_line);
            viewLine.setImageDrawable(getResources().getDrawable(question.getMenuInfo().getLineV()[0]));
            TextView viewShow = (TextView) getView().findViewById(R.id.current_show);
            viewShow.setText(question.getMenuInfo().getShowV()[0]);
            TextView viewFilter = (TextView) getView().findViewById(R.id.current_filter);
            viewFilter.setText(question.getMenuInfo().getFilterV()[0]);

        }
    }

    /**
     * False once onDestroy has run.
     */
    @Override
    public boolean canUpdateView() {
        return lived;
    }


    /**
     * Keeps the current choice for each toolbar menu at index 0 of a value array and its paired
     * icon or label array. Choosing option k swaps elements 0 and k in both arrays, so the old
     * choice moves to slot k. Example: colours start red, orange, blue; setColor(2) puts blue at 0
     * and red at 2, and colorV is swapped the same way, so the icon stays in step with
     * getColorValue.
     */
    public static class MenuInfo {
        /**
         * Option 0 is already the current choice, so the array is left unchanged. option is used
         * as an index without a bounds check and must be below the array length.
         */
        public static void swap(int[] array, int option) {
            if (option == 0)
                return;
            int i = option;
            int temp = array[0];
            array[0] = array[i];
            array[i] = temp;
        }

        public static void swap(String[] array, int option) {
            if (option == 0) return;
            int i = option;
            String temp = array[0];
            array[0] = array[i];
            array[i] = temp;
        }

        /**
         * Values held in input; getInputValue returns the current one.
         */
        public final static int INPUT_PEN = 1;
        public final static int INPUT_SLIM = 2;
        public final static int INPUT_OVERSIZE = 3;

        /**
         * The colour constants are colour resource ids, unlike the other groups, which are small
         * ordinals.
         */
        public final static int COLOR_RED = R.color.util_color_red;
        public final static int COLOR_ORANGE = R.color.util_color_orange;
        public final static int COLOR_BLUE = R.color.util_color_blue;
        public final static int COLOR_DEEP_BLUE = R.color.util_color_deep_blue;
        public final static int COLOR_GREEN = R.color.util_color_green;
        public final static int COLOR_PURPLE = R.color.util_color_purple;
        public final static int COLOR_SHALLOW_BLUE = R.color.util_color_shallow_blue;
        public final static int COLOR_YELLOW = R.color.util_color_yellow;

        /**
         * setRubberAfterChoose compares getLineValue against these values.
         */
        public final static int LINE_CURVE = 1;
        public final static int LINE_BEE = 2;
        public final static int LINE_DASH = 3;
        public final static int LINE_ARROW = 4;

        public final static int SHOW_EXPAND = 1;
        public final static int SHOW_SHRIEND = 2;
        public final static int SHOW_THUMBNAIL = 3;

        public final static int FILTER_ALL = 1;
        public final static int FILTER_REVIEW = 2;
        public final static int FILTER_UNREVIEW = 3;
        public final static int FILTER_UNSEND = 4;

        /**
         * The fragment's redoFilterType uses these values. NONE leaves the redo button and every
         * redo segment plain.
         */
        public final static int REDO_FILTER_NONE = 0;
        public final static int REDO_FILTER_ALL = 1;
        public final static int REDO_FILTER_REVIEW = 2;
        public final static int REDO_FILTER_UNREVIEW = 3;
        public final static int REDO_FILTER_UNSEND = 4;

        /**
         * Each value array must have the same length as its paired V array, because every set*
         * method swaps the same index in both. show and showV hold two entries each.
         */
        int[] input = {INPUT_PEN, INPUT_SLIM, INPUT_OVERSIZE};
        int[] color = {COLOR_RED, COLOR_ORANGE, COLOR_BLUE, COLOR_DEEP_BLUE, COLOR_GREEN, COLOR_PURPLE, COLOR_SHALLOW_BLUE, COLOR_YELLOW};
        int[] line = {LINE_CURVE, LINE_BEE, LINE_DASH, LINE_ARROW};
        int[] show = {SHOW_EXPAND, SHOW_THUMBNAIL};
        /**
         * These are separate from the fragment's own isRubber and nowDrawType fields.
         */
        private DrawType drawType;
        private boolean isRubber = false;
        int[] filter = {FILTER_ALL, FILTER_REVIEW, FILTER_UNREVIEW, FILTER_UNSEND};
        /**
         * Icon resource ids, aligned by index with input; colorV, lineV, showV and filterV are
         * aligned with their value arrays in the same way.
         */
        int[] inputV = {R.mipmap.btn_pen, R.mipmap.btn_pen_slim, R.mipmap.btn_pen_oversize};
        int[] colorV = {
                R.mipmap.btn_pen_red_normal,
                R.mipmap.btn_pen_orange_normal,
                R.mipmap.btn_pen_blue_normal,
                R.mipmap.btn_pen_deep_blue_normal,
                R.mipmap.btn_pen_green_normal,
                R.mipmap.btn_pen_purple_normal,
                R.mipmap.btn_pen_shallow_blue_normal,
                R.mipmap.btn_pen_yellow_normal,
        };
        int[] lineV = {R.mipmap.btn_curve, R.mipmap.btn_beeline, R.mipmap.btn_dashed, R.mipmap.btn_arrows};
        String[] showV = {"展开", "缩略图"};
        String[] filterV = {"全部", "已批", "未批", "待发"};

        public int getInputValue() {
            return input[0];
        }

        public int getColorValue() {
            return color[0];
        }

        public int getLineValue() {
            return line[0];
        }

        public int getShowValue() {
            return show[0];
        }

        public int getFilterValue() {
            return filter[0];
        }

        /**
         * These getters return the internal arrays rather than copies, so callers see later swaps.
         */
        public int[] getInputV() {
            return inputV;
        }

        public int[] getColorV() {
            return colorV;
        }

        public int[] getLineV() {
            return lineV;
        }

        public String[] getShowV() {
            return showV;
        }

        public String[] getFilterV() {
            return filterV;
        }

        /**
         * Each set* method applies one swap to the value array and the same swap to its display
         * array.
         */
        public void setInput(int option) {
            swap(input, option);
            swap(inputV, option);
        }

        public void setColor(int option) {
            swap(color, option);
            swap(colorV, option);
        }

        public void setLine(int option) {
            swap(line, option);
            swap(lineV, option);
        }

        public void setShow(int option) {
            swap(show, option);
            swap(showV, option);
        }

        public void setFilter(int option) {
            swap(filter, option);
            swap(filterV, option);
        }

        public DrawType getDrawType() {
            return drawType;
        }

        public void setDrawType(DrawType drawType) {
            this.drawType = drawType;
        }

        public boolean isRubber() {
            return isRubber;
        }

        public void setRubber(boolean rubber) {
            isRubber = rubber;
        }

        private int redoFilter = REDO_FILTER_NONE;

        public int getRedoFilter() {
            return redoFilter;
        }

        public void setRedoFilter(int redoFilter) {
            this.redoFilter = redoFilter;
        }
    }


    /**
     * Creates and shows a new dialog on each call. It is not stored, so onDestroy does not close
     * it.
     */
    public void showFailSignDialog(String title, String message, String errorCode) {

        AlertSignDialog alertSignDialog =new AlertSignDialog(getActivity(),title,message,errorCode,"");
        alertSignDialog.show();

    }

    /**
     * Only sets the flag and sends code 21; the toolbar change happens in setRubberAfterChoose,
     * which reads this flag.
     */
    @Override
    public void setRubber() {
        isRubber = true;
        activityView.onEvent(21, 0);
    }

    /*
    本地创建的绘图名称
     */
    private DrawType nowDrawType;

    /**
     * 设置绘图类型点击事件
     */
    private void setGraphDrawType(View menu, int viewId, final DrawType drawType) {
        // Choosing a shape stores it, marks the shape button active, sends code 23 with the
        // DrawType and closes the popup held in window.
        menu.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowDrawType = drawType;
                //图形绘制处于点击状态
                setGraphBg();
                activityView.onEvent(23, nowDrawType);
                window.dismiss();
            }
        });
    }

    /**
     * 设置是否在绘图模式
     */
    private void setGraphBg() {
        // Both isGraph and the shape button's background follow nowDrawType, so callers must set
        // nowDrawType before calling this.
        if (nowDrawType == null) {
            isGraph = false;
            btnPackage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.course_util_background));
        } else {
            isGraph = true;
            btnPackage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.redo_shape));
        }
    }

    /**
     * The shared option handler sends the menu's code with the 1-based option, then dismisses the
     * popup held in window.
     */
    private void setHandViewStyle(View menu, int viewId, final int styleType, final int option) {
        menu.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityView.onEvent(styleType, option);
                window.dismiss();
            }
        });
    }

    /**
     * Resets all four segments to their plain look, with rounded ends on option1 and option4 and
     * flat fills between them. It then highlights the segment for redoFilterType; for example, 3
     * (REDO_FILTER_UNREVIEW) darkens option3. NONE, or any value outside 1 to 4, leaves every
     * segment plain.
     */
    public void initRedoMenu(View menu) {
        menu.findViewById(R.id.option1).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.redo_left_round));
        menu.findViewById(R.id.option2).setBackgroundColor(Color.parseColor("#DADADA"));
        menu.findViewById(R.id.option3).setBackgroundColor(Color.parseColor("#DADADA"));
        menu.findViewById(R.id.option4).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.redo_right_round));

        switch (redoFilterType) {
            case MenuInfo.REDO_FILTER_ALL:
                menu.findViewById(R.id.option1).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.redo_left_round_choose));
                break;
            case MenuInfo.REDO_FILTER_REVIEW:
                menu.findViewById(R.id.option2).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_deep));
                break;
            case MenuInfo.REDO_FILTER_UNREVIEW:
                menu.findViewById(R.id.option3).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_deep));
                break;
            case MenuInfo.REDO_FILTER_UNSEND:
                menu.findViewById(R.id.option4).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.redo_right_round_choose));
                break;
        }
    }
}

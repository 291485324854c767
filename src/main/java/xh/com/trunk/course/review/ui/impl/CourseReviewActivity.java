/*
 * Runs one course's detail screen: a question bar on the left, and on the right either the chosen
 * question's content and answers or the course PPT. The course id from the intent feeds the
 * presenter, and the presenter drives the screen back through the ICourseReviewView methods.
 * Toolbar taps, fragment events and EventBus events all end in onEvent or in direct presenter
 * calls. The two question-bar fragments are added once and only toggled by showMode, while the PPT
 * fragment is created on the first switch to PPT mode and kept. Work handed over while fragments
 * are not resumed is queued and run in onResumeFragments, and dialogs live in fields so they can
 * be replaced, closed by presenter callbacks and closed in onDestroy.
 */
package xh.com.trunk.course.review.ui.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.xh.common.base.AbstractWsBaseActivity;
import com.xh.common.db.DbUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.DialogUtils;
import com.xh.common.util.FileUtil;
import com.xh.common.widget.AlertDialogOpenSameVision;
import com.xh.common.widget.AlertSignHandleDialog;
import com.xh.common.widget.CheckNumbersDialog;
import com.xh.common.widget.CheckTypeDialog;
import com.xh.common.widget.CopyCourseDialog;
import com.xh.common.widget.DeleteTipicDialog;
import com.xh.common.widget.DownloadPieView;
import com.xh.common.widget.ImageCheckoutDialog;
import com.xh.common.widget.TitleMoreDialog;
import com.xh.common.widget.TopicTypeDialog;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.greendao.WorkZdStateDao;
import com.pelnotor.xh_handwriting.DrawType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.Bind;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.eventbus.ClassPptChangedEvent;
import xh.com.trunk.bean.eventbus.ClassRoomDeletedEventBus;
import xh.com.trunk.bean.eventbus.ClasssQuestionChangedEvent;
import xh.com.trunk.bean.eventbus.QuestionUpdateEvent;
import xh.com.trunk.bean.eventbus.RefreshEvent;
import xh.com.trunk.bean.eventbus.SendAllCorrectionEvent;
import xh.com.trunk.bean.eventbus.UploadQuestionTopicEventBus;
import xh.com.trunk.bean.eventbus.UploadTopicImageEventBus;
import xh.com.trunk.bean.response.WorkZdState;
import xh.com.trunk.classroom.ui.impl.PptFragment;
import xh.com.trunk.classroom.ui.impl.SameVisionActivity;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.FileFromWhereCallback;
import xh.com.trunk.course.review.adapter.RecycleViewAdapter;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;
import xh.com.trunk.course.review.presenter.impl.QuestionListFragmentPresenter;
import xh.com.trunk.course.review.presenter.impl.QuestionPptFragmentPresenter;
import xh.com.trunk.course.review.ui.ICourseReviewView;
import xh.com.trunk.course.review.ui.impl.workview.list.BaseWorkView;
import xh.com.trunk.other.ui.impl.EditClassRoomActivity;

/**
 * 课堂详情：左侧题目列表（默认模式）或PPT题目栏（PPT模式），右侧题目内容与作答/批改，或课堂PPT。
 */
public class CourseReviewActivity extends AbstractWsBaseActivity<ICourseReviewView, CourseReviewPresenter> implements ICourseReviewView {

    public static final String TAG = "CourseReview";
    /**
     * Spinner positions of the in-school mode, the same values the presenter's lock/unlock use.
     */
    private static final int INSCHOOL_POSITION_CLOSE = 0;
    private static final int INSCHOOL_POSITION_OPEN = 1;
    /**
     * onActivityResult handles a cropped PPT page only when a result comes back with this request
     * code, so whatever starts the crop screen must use it.
     */
    private static final int REQUEST_CROP = 10005;

    @Bind(R.id.course_toolbar_back)
    ImageView back;
    @Bind(R.id.course_toolbar_news)
    ImageButton btnNews;
    @Bind(R.id.course_toolbar_title)
    TextView title;
    @Bind(R.id.course_toolbar_title_num)
    TextView num;
    @Bind(R.id.course_toolbar_action_export)
    ImageButton btnExport;
    @Bind(R.id.course_toolbar_action_copy)
    ImageButton btnCopyClass;
    @Bind(R.id.course_toolbar_action_tip)
    ImageButton btnTip;
    @Bind(R.id.course_toolbar_action_refresh_work)
    ImageButton btnRefreshWork;
    @Bind(R.id.course_toolbar_action_remove_class)
    ImageButton btnRemoveClass;
    @Bind(R.id.course_toolbar_action_setting_class)
    ImageButton btnSettingClass;
    @Bind(R.id.course_toolbar_action_rank)
    ImageButton btnActionRank;
    @Bind(R.id.course_toolbar_action_search)
    ImageButton btnSearch;
    @Bind(R.id.toolbar_news_num)
    TextView newsText;
    @Bind(R.id.ppt_show_button)
    ImageView pptShow;
    @Bind(R.id.fram_questBar)
    FrameLayout questBar;
    @Bind(R.id.fram_ppt)
    FrameLayout framppt;
    @Bind(R.id.ppt_show_bn)
    ImageView pptclose;
    @Bind(R.id.btn_show_ppt)
    TextView btnShowPPT;
    @Bind(R.id.course_toolbar_action_more)
    ImageButton toolbarmore;
    /**
     * Shown while the whole network is down; while it is visible, setWsState and setBoxState keep
     * the center and box indicators hidden.
     */
    @Bind(R.id.course_toolbar_net_bad)
    ImageView netBad;
    @Bind(R.id.frame_ppt_cont)
    FrameLayout framePPTCont;
    @Bind(R.id.course_toolbar_action_screen)
    ImageButton btnSameVision;
    @Bind(R.id.txt_refresh)
    TextView txtRefresh;
    /**
     * Shown when the ws connection is reported closed, unless netBad already covers it.
     */
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    /**
     * Shown when the box connection is reported closed, unless netBad already covers it.
     */
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;
    /**
     * Its positions are the INSCHOOL_POSITION values. It is disabled for micro courses until
     * boxIsHealth is called.
     */
    @Bind(R.id.inschool_state)
    Spinner inschoolState;
    @Bind(R.id.inschool_mode_linear)
    LinearLayout inschoolModeLinear;
    /**
     * Shows PPT download progress and is hidden on any PPT state change.
     */
    @Bind(R.id.downloadPieView)
    DownloadPieView downloadPieView;
    /**
     * Tapping it hides it and starts loadPPT for this course again.
     */
    @Bind(R.id.ppt_fail_down_retry)
    ImageView pptFailDownretry;

    /**
     * Read from the intent in initPresenter. If the extra is missing it is null, and the class-id
     * checks in the event handlers never match.
     */
    private String classId;
    /**
     * Which right-hand layout is shown. It changes only in showMode, and the PPT button reads it
     * to request the other mode.
     */
    private int mode = MODE_DEFAULT;
    private QuestionListFragment questionListFragment;
    private QuestionPptFragment questionPptFragment;
    private PptFragment pptFragment;
    /**
     * The in-school state last set by the presenter; a selection equal to it is not a request.
     */
    private int spinnerState = INSCHOOL_POSITION_CLOSE;
    /**
     * True from onResumeFragments until onPause and exposed through getFragmentResumed. Callables
     * handed to addPendingCallable wait in pendingCallables until the next resume.
     */
    private boolean fragmentResumed = false;
    /**
     * Filled by addPendingCallable and emptied by onResumeFragments, which runs the callables in
     * the order they were added.
     */
    private final List<Callable<Object>> pendingCallables = new ArrayList<>();
    /**
     * Paths of temporary images registered through addTmpImgPath; all of them are deleted and the
     * list is cleared when a crop result arrives.
     */
    private final List<String> tmpImgPath = new ArrayList<>();
    /**
     * The work views of the current subjective work list, as reported back by that fragment; the
     * search dialog takes its student names from here.
     */
    private List<BaseWorkView> workViewList = new ArrayList<>();
    /**
     * Sort order of the work list. The rank button flips it, and it is reloaded from the saved
     * state for each subjective question shown.
     */
    private int workOrder = QuestionSubjectiveWorkListFragment.DESC;

    /**
     * Dialogs are kept in fields so that a new one can replace an old one, presenter callbacks can
     * close them, and onDestroy can close whatever is still open.
     */
    TopicTypeDialog topicTypeDialog;
    CheckTypeDialog checkTypeDialog;
    CheckNumbersDialog checkNumbersDialog;
    ImageCheckoutDialog imageCheckoutDialog;
    DeleteTipicDialog deleteQuestionDialog;
    DeleteTipicDialog removeClassDialog;
    CopyCourseDialog copyCourseDialog;
    TitleMoreDialog titleMoreDialog;
    AlertDialog exportDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_course_review;
    }

    @Override
    public CourseReviewPresenter initPresenter() {
        classId = getIntent().getStringExtra(RecycleViewAdapter.KEY_COURSE_ID);
        // The presenter gets the course id here, so every request it makes is for this course.
        return new CourseReviewPresenter(this, classId);
    }

    @Override
    public void initView() {
        initToolbar();
        initInschoolSpinner();
        // Both question lists stay attached for the whole screen: the presenter talks to them in
        // either mode, so switching only hides one of them.
        questionListFragment = new QuestionListFragment();
        questionListFragment.setFramentView(classId, new QuestionListFragment.FramentView() {
            @Override
            public void onEvent(int action, Object data) {
                CourseReviewActivity.this.onEvent(action, data);
            }

            @Override
            public void setPresenter(QuestionListFragmentPresenter listPresenter) {
                presenter.setQuestionListFragmentPresenter(listPresenter);
            }

            @Override
            public int getCurrentQuestionState() {
                return presenter.getCurrentQuestionState();
            }
        });
        questionPptFragment = new QuestionPptFragment();
        questionPptFragment.setView(classId, new QuestionPptFragment.FragmentView() {
            @Override
            public void onEvent(int what, Object obj) {
                CourseReviewActivity.this.onEvent(what, obj);
            }

            @Override
            public void setPresenter(QuestionPptFragmentPresenter pptPresenter) {
                presenter.setQuestionPptFragmentPresenter(pptPresenter);
            }
        });
        // commitNow attaches both fragments at once, so the transaction in showMode below can hide
        // and show them straight away.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fram_questBar, questionListFragment)
                .add(R.id.fram_questBar, questionPptFragment)
                .hide(questionPptFragment)
                .commitNow();
        // pptFragment is still null here, so the posted list rebuild in showMode's default branch
        // does not run on first display.
        showMode(MODE_DEFAULT);

        // getClassRoom is read right after this call; if it is still null, the box-health check
        // below is skipped.
        presenter.getClassDetail();
        ClassRoom classRoom = presenter.getClassRoom();
        if (classRoom != null && classRoom.getMicroCourse()) {
            // In-school mode is only usable once the box answers.
            inschoolState.setEnabled(false);
            showProgress();
            presenter.getBoxHealth();
        }
        showProgress();
        // Only this first load passes true; reloadQuestionList always passes false.
        presenter.getQuestionList(classId, true, new CallBack() {
            @Override
            public void success(Object data) {
                // The join requests and members are asked once the course is known to exist: a
                // course deleted on the service gets its own prompt, which closes the screen.
                presenter.getApplyData();
                presenter.getAllIdList(classId);
            }

            // A failed first load does nothing here, so join requests and members are not
            // requested until a later load.
            @Override
            public void fail(String title, int code, String msg) {
            }
        });
    }

    /**
     * Each toolbar button either opens another screen with the course id or goes straight to the
     * presenter or a dialog of this screen.
     */
    private void initToolbar() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // StudentApplyActivity receives the course id under its own key constant.
                intent.putExtra(StudentApplyActivity.KEY_COURSE_ID, classId);
                XHActivityUtil.startActivity(CourseReviewActivity.this, StudentApplyActivity.class, intent);
            }
        });
        btnSettingClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(EditClassRoomActivity.KEY_COURSE_ID, classId);
                XHActivityUtil.startActivity(CourseReviewActivity.this, EditClassRoomActivity.class, intent);
            }
        });
        btnCopyClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCopyDialog();
            }
        });
        btnRemoveClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveClassDialog();
            }
        });
        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExportDialog();
            }
        });
        btnRefreshWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshWork();
            }
        });
        btnActionRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between DESC and ASC; the presenter receives the rank button together with
                // the new order.
                workOrder = workOrder == QuestionSubjectiveWorkListFragment.DESC
                        ? QuestionSubjectiveWorkListFragment.ASC : QuestionSubjectiveWorkListFragment.DESC;
                presenter.workOrdeList(btnActionRank, workOrder);
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });
        btnSameVision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sameVision();
            }
        });
        btnShowPPT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassRoom classRoom = presenter.getClassRoom();
                // Entering PPT mode needs a course with a non-empty PPT URL; leaving PPT mode
                // (mode is already PPT) is always allowed.
                if (mode == MODE_DEFAULT && (classRoom == null || TextUtils.isEmpty(classRoom.getPptUrl()))) {
                    showToast(getString(R.string.course_review_no_ppt));
                    return;
                }
                // The switch is requested from the presenter rather than done here; showMode runs
                // when the view's setMode is called.
                presenter.setMode(mode == MODE_DEFAULT ? MODE_PPT : MODE_DEFAULT);
            }
        });
        txtRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadQuestionList();
            }
        });
        pptFailDownretry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry icon goes away at once; onPPTDownloading hides it again and
                // showRetryIcon brings it back if the new attempt fails.
                pptFailDownretry.setVisibility(View.GONE);
                presenter.loadPPT(classId);
            }
        });
    }

    private void initInschoolSpinner() {
        // The entries come from a resource array whose positions must match
        // INSCHOOL_POSITION_CLOSE and INSCHOOL_POSITION_OPEN.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.course_review_inschool_modes, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inschoolState.setAdapter(adapter);
        inschoolState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // setSpinnerState stores the state before it selects it, so a selection made for
                // the presenter equals spinnerState and sends no request, and neither does the
                // first call for the initial position 0. Only a user pick that differs does: with
                // spinnerState 0, choosing position 1 calls getConnectState(1).
                if (position != spinnerState) {
                    presenter.getConnectState(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @OnClick(R.id.course_toolbar_action_tip)
    public void helper() {
        XHActivityUtil.startActivity(this, HelperActivity.class);
    }

    /**
     * In PPT mode the question list is folded away; this opens it over the PPT.
     */
    @OnClick(R.id.ppt_show_button)
    public void setQuestionListBigModeShow() {
        // Only the bar and the two toggle icons change; the PPT under it stays as it is.
        questBar.setVisibility(View.VISIBLE);
        pptShow.setVisibility(View.GONE);
        pptclose.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.ppt_show_bn)
    public void setQuestionListBigModeClose() {
        // The reverse of the method above; showMode also calls it on entering PPT mode, so the bar
        // always starts folded there.
        questBar.setVisibility(View.GONE);
        pptclose.setVisibility(View.GONE);
        pptShow.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.course_toolbar_action_more)
    public void setToolbarmore(View view) {
        ClassRoom classRoom = presenter.getClassRoom();
        // A new dialog replaces the field on every tap; with no course loaded the description
        // shown is an empty string.
        titleMoreDialog = new TitleMoreDialog(this, classRoom == null ? "" : classRoom.getClassDesc());
        titleMoreDialog.setCopyClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.copyCourse();
            }
        });
        titleMoreDialog.setDeleteClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteClass();
            }
        });
        titleMoreDialog.showAsDropDown(view);
    }

    @OnClick(R.id.course_toolbar_net_bad)
    public void setNetBad() {
        showNetBadDialog();
    }

    @Override
    protected void setWsState(boolean open) {
        // A reported open state always hides centerBad. A closed state shows it only while netBad
        // is not visible, because netBad already covers a network loss.
        if (centerBad != null) {
            if (open) {
                centerBad.setVisibility(View.GONE);
            } else if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                centerBad.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setBoxState(boolean open) {
        // Same rule as setWsState, for the box indicator.
        if (boxBad != null) {
            if (open) {
                boxBad.setVisibility(View.GONE);
            } else if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                boxBad.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showNetToast() {
        super.showNetToast();
        // A network loss takes over from both specific indicators, so they are hidden while netBad
        // shows.
        netBad.setVisibility(View.VISIBLE);
        if (centerBad != null) {
            centerBad.setVisibility(View.GONE);
        }
        if (boxBad != null) {
            boxBad.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideNetToast() {
        super.hideNetToast();
        // Hiding netBad does not bring back centerBad or boxBad; they show again only on the next
        // closed state from setWsState or setBoxState.
        netBad.setVisibility(View.GONE);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        fragmentResumed = true;
        // Work the presenter queued while the screen was in the background runs in order.
        List<Callable<Object>> pending = new ArrayList<>(pendingCallables);
        pendingCallables.clear();
        for (Callable<Object> callable : pending) {
            try {
                callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so getFragmentResumed reports false from the start of
        // pausing.
        fragmentResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Each dialog that may still be open is closed; titleMoreDialog is dismissed directly
        // after a null check.
        DialogUtils.tryCloseDialog(topicTypeDialog);
        DialogUtils.tryCloseDialog(checkTypeDialog);
        DialogUtils.tryCloseDialog(checkNumbersDialog);
        DialogUtils.tryCloseDialog(imageCheckoutDialog);
        DialogUtils.tryCloseDialog(deleteQuestionDialog);
        DialogUtils.tryCloseDialog(removeClassDialog);
        DialogUtils.tryCloseDialog(copyCourseDialog);
        DialogUtils.tryCloseDialog(exportDialog);
        if (titleMoreDialog != null) {
            titleMoreDialog.dismiss();
        }
        super.onDestroy();
    }

    //================================ 题目 ================================

    private void reloadQuestionList() {
        // Reloads with false and ignores both outcomes. The refresh text, the retry dialog and the
        // content-update events use it.
        presenter.getQuestionList(classId, false, new CallBack() {
            @Override
            public void success(Object data) {
            }

            @Override
            public void fail(String title, int code, String msg) {
            }
        });
    }

    private void replaceFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets presenter callbacks swap fragments even after the state is
        // saved; such a change can be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    private void removeFragment(int containerId) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
        // An empty container is left alone, so tipEmpty can call this whatever is shown.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The work tools of the toolbar apply to subjective questions only.
     */
    private void setWorkToolsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        btnRefreshWork.setVisibility(visibility);
        btnSearch.setVisibility(visibility);
        btnActionRank.setVisibility(visibility);
    }

    @Override
    public void updateQuestionContentSubjective(Question question) {
        // A fresh fragment each time; the replace drops the previous question's content fragment.
        QuestionSubjectiveFragment fragment = new QuestionSubjectiveFragment();
        fragment.setActivityView(this);
        fragment.setQuestion(question);
        replaceFragment(R.id.course_review_question_content, fragment);
    }

    @Override
    public void updateQuestionCorrectSubjective(Question question) {
        setWorkToolsVisible(true);
        // Emptied first so the search dialog cannot list the previous question's students before
        // the new list reports its views.
        workViewList = new ArrayList<>();
        // The rank toggle starts from the order saved for this question.
        workOrder = readWorkOrder(question);
        QuestionSubjectiveWorkListFragment fragment = new QuestionSubjectiveWorkListFragment();
        fragment.setActivityView(this);
        fragment.setQuestion(question);
        // The fragment gets the search and rank buttons, and reports its work views through
        // getWorkList, which replaces workViewList.
        fragment.setWorkListData(btnSearch, btnActionRank, new QuestionSubjectiveWorkListFragment.WorkListData() {
            @Override
            public void getWorkList(List<BaseWorkView> list) {
                workViewList = list;
            }
        });
        replaceFragment(R.id.course_review_question_work, fragment);
    }

    /**
     * The work order chosen for a question is kept by the work list; with none saved it is
     * newest first.
     */
    private int readWorkOrder(Question question) {
        // Looks up the saved state by question id; unique() allows at most one row per question.
        // No row or stateZD true gives DESC, and stateZD false gives ASC.
        WorkZdState state = DbUtil.getWorkZdStateDaoFunction().queryBuilder()
                .where(WorkZdStateDao.Properties.QuestionId.eq(question.getQuestionId())).unique();
        if (state == null || state.getStateZD()) {
            return QuestionSubjectiveWorkListFragment.DESC;
        }
        return QuestionSubjectiveWorkListFragment.ASC;
    }

    @Override
    public void updateQuestionContentObjective(Question question) {
        QuestionObjectiveFragment fragment = new QuestionObjectiveFragment();
        fragment.setActivityView(this);
        fragment.setQuestion(question);
        replaceFragment(R.id.course_review_question_content, fragment);
    }

    @Override
    public void updateQuestionAnswerObjective(Question question) {
        // The statistics fragment takes the place of the work list in the same container.
        setWorkToolsVisible(false);
        ObjectiveQuestionStatisticsMainFragment fragment =
                ObjectiveQuestionStatisticsMainFragment.newInstance(classId, question.getQuestionId());
        fragment.setActivityView(this);
        replaceFragment(R.id.course_review_question_work, fragment);
    }

    @Override
    public void tipEmpty(boolean isEmpty) {
        // With no questions, both right-hand fragments are removed and the refresh prompt shows.
        // false only hides the prompt and leaves the fragments for the next update calls to
        // replace.
        txtRefresh.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            removeFragment(R.id.course_review_question_content);
            removeFragment(R.id.course_review_question_work);
            setWorkToolsVisible(false);
        }
    }

    @Override
    public void onEvent(int event, Object data) {
        switch (event) {
            case E_ADD_QUESTION:
            case E_ADD_PPT_QUESTION:
                presenter.chooseQuestType();
                break;
            case E_QUESTION_CHOOSE:
                presenter.setQuestionCurrent((Integer) data);
                break;
            case E_QUESTION_ORDER_CLICK:
                presenter.clickCurrentQuestion();
                break;
            case E_INPUT_SET:
                presenter.setInput((Integer) data);
                break;
            case E_COLOR_SET:
                presenter.setColor((Integer) data);
                break;
            case E_LINE_SET:
                presenter.setLine((Integer) data);
                break;
            case E_SHOW_SET:
                presenter.setShow((Integer) data);
                break;
            case E_FILTER_SET:
                presenter.setFilter((Integer) data);
                break;
            case E_SEND_ALL_CORRECTION:
                presenter.sendAllCorrection();
                break;
            case E_ANSWER_STATUS_UPDATE:
                presenter.updateAnswerStatus((Question) data);
                break;
            case E_DELETE_PPT_QUESTION:
                presenter.pptClickCurrentQuestion((Integer) data);
                break;
            case E_SET_MODE:
                presenter.setMode((Integer) data);
                break;
            case E_CHANGE_QUESTION_ORDER:
            case E_FILTER_ORDE:
                presenter.updateQuestionList((List<Question>) data, true);
                break;
            // A content change reloads the whole list from the service instead of changing one
            // item.
            case E_QUESTION_CONTENT_UPDATE:
                reloadQuestionList();
                break;
            case E_RUBBER_SET:
                presenter.setRubber((Integer) data);
                break;
            case E_RUBBER_RESET:
                // A reset restores both the input and the draw type, in that order.
                presenter.resetInput();
                presenter.resetDrawType();
                break;
            case E_DRAWTYPE:
                presenter.setDrawType((DrawType) data);
                break;
            case E_REDO:
                presenter.setRedoFilter((Integer) data);
                break;
            default:
                break;
        }
    }

    @Override
    public void showDeleteQuestionConfirmDialog(final int position) {
        // Any earlier delete dialog is closed first. The question is looked up by position only
        // when the user confirms, so the list must still hold that index then.
        DialogUtils.tryCloseDialog(deleteQuestionDialog);
        deleteQuestionDialog = new DeleteTipicDialog(this, getString(R.string.course_review_delete_question),
                null, null, null) {
            @Override
            public void submit() {
                presenter.deleteQuestion(presenter.getQuestionList().get(position));
            }
        };
        deleteQuestionDialog.show();
    }

    @Override
    public void dismissDeleteConfirmDialog() {
        // Closes both delete dialogs and the delete dialog inside titleMoreDialog, whichever
        // started the delete.
        DialogUtils.tryCloseDialog(deleteQuestionDialog);
        DialogUtils.tryCloseDialog(removeClassDialog);
        if (titleMoreDialog != null) {
            titleMoreDialog.closeDeleteDialog();
        }
    }

    @Override
    public void showQuestTypeOption() {
        topicTypeDialog = new TopicTypeDialog(this);
        topicTypeDialog.setSetter(new TopicTypeDialog.QuestionTypeSetter() {
            @Override
            public void setQuestionType(int type) {
                // The type dialog is dismissed before the type goes to the presenter.
                topicTypeDialog.dismiss();
                presenter.updateQuestionType(type);
            }
        });
        topicTypeDialog.show();
    }

    @Override
    public void createQuestContent(int typeId) {
        // An image question opens a picker dialog here, while text and audio open their own
        // screens; any other type id does nothing.
        if (typeId == CourseReviewPresenter.QUESTION_TYPE_IMAGE) {
            imageCheckoutDialog = new ImageCheckoutDialog(this);
            imageCheckoutDialog.show();
        } else if (typeId == CourseReviewPresenter.QUESTION_TYPE_TEXT) {
            XHActivityUtil.startActivity(this, AddTopicInputActivity.class);
        } else if (typeId == CourseReviewPresenter.QUESTION_TYPE_AUDIO) {
            XHActivityUtil.startActivity(this, AddTopicAudioActivity.class);
        }
    }

    @Override
    public void showQuestCateOption() {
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
                // Closing the dialog with no category chosen cancels the pending question.
                if (presenter.getQuestionCate() <= 0) {
                    presenter.setAskFlag(false);
                }
            }
        });
        checkTypeDialog.show();
    }

    @Override
    public void showQuestSubNumberSelector() {
        // The category dialog is closed first, so only the count dialog is open while the count is
        // chosen.
        DialogUtils.tryCloseDialog(checkTypeDialog);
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
                // Same rule as the category dialog: closing without a count of at least 1 cancels
                // the pending question.
                if (presenter.getQuestionSubCount() <= 0) {
                    presenter.setAskFlag(false);
                }
            }
        });
        checkNumbersDialog.show();
    }

    @Override
    public void finishQuestionChoose(int cate) {
        // Objective questions end after the count dialog and subjective ones after the category
        // dialog, so only the last dialog shown for that category is closed.
        if (cate == CourseReviewPresenter.QUESTION_CATE_OBJECTIVE) {
            DialogUtils.tryCloseDialog(checkNumbersDialog);
        } else if (cate == CourseReviewPresenter.QUESTION_CATE_SUBJECTIVE) {
            DialogUtils.tryCloseDialog(checkTypeDialog);
        }
    }

    @Override
    public void addQuestionSuc(int typeId) {
        // A newly added question means the list is no longer empty, so the refresh prompt is
        // hidden.
        tipEmpty(false);
    }

    /**
     * The media of a new question is uploaded (image, text or audio screen); the category is
     * asked next.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicMediaUploaded(UploadTopicImageEventBus event) {
        // If no question type has been chosen (at or below QUESTION_TYPE_NONE), the event is
        // dropped and no dialog changes.
        if (presenter.getQuestionType() <= CourseReviewPresenter.QUESTION_TYPE_NONE) {
            return;
        }
        DialogUtils.tryCloseDialog(imageCheckoutDialog);
        // The kind of question follows from the event's content: a path list for images, an audio
        // path together with its duration, and otherwise text content and its URL.
        if (event.getPathList() != null) {
            presenter.setQuestMediaUrl(event.getPathList());
        } else if (event.getAudioPath() != null) {
            List<String> urls = new ArrayList<>();
            urls.add(event.getAudioPath());
            presenter.setQuestMediaUrl(urls);
            presenter.setAudioTacks(event.getAudiotime());
        } else {
            presenter.setQuestContent(event.getContent());
            presenter.setTextQuestionContentUrl(event.getTextContentUrl());
        }
        // The source of the file is stored for every kind before the category is asked.
        presenter.setFileFromWhere(event.getFromWhere());
        presenter.chooseQuestCate();
    }

    /**
     * A question's media was edited and saved on the scrawl screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuestionTopicUpdated(UploadQuestionTopicEventBus event) {
        // Handled like an edit from the question fragments: the whole list is reloaded.
        onEvent(E_QUESTION_CONTENT_UPDATE, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuestionUpdated(QuestionUpdateEvent event) {
        // Flag 0 means only the answer status changed, and the question goes to the presenter; any
        // other flag reloads the list.
        if (event.getUpdateTypeFlag() == 0) {
            onEvent(E_ANSWER_STATUS_UPDATE, event.getQuestion());
        } else {
            onEvent(E_QUESTION_CONTENT_UPDATE, event.getQuestion());
        }
    }

    /**
     * Sending all corrections finished: the work list shows the sent state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllCorrectionSent(SendAllCorrectionEvent event) {
        // Only a count of zero unsent corrections refreshes the work; a partial send leaves the
        // list as it is.
        if (event.getUnSendNum() == 0) {
            refreshWork();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassQuestionChanged(ClasssQuestionChangedEvent event) {
        // Only events for this course reload the list; equals also returns false when the event's
        // id is null.
        if (classId != null && classId.equals(event.getClassId())) {
            reloadQuestionList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyRefresh(RefreshEvent event) {
        // Only op code 110 starts a new read of the join requests; other RefreshEvents are ignored
        // here.
        if (event.getOpCode() == 110) {
            presenter.getApplyData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassPptChanged(ClassPptChangedEvent event) {
        // The event carries no class id check here, so a PPT change of any course re-reads this
        // course's detail.
        presenter.getClassDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassRoomDeleted(ClassRoomDeletedEventBus event) {
        if (classId != null && classId.equals(event.getClassId())) {
            // Open delete dialogs are closed first so none is left over the finishing screen, and
            // RESULT_OK is set before finish.
            dismissDeleteConfirmDialog();
            setResult(RESULT_OK);
            finish();
        }
    }

    //================================ 模式 / PPT ================================

    @Override
    public void setMode(int mode) {
        // The only path from the presenter into showMode.
        showMode(mode);
    }

    private void showMode(int mode) {
        // The mode is stored first, so the PPT button reads the new mode even before the
        // transaction is done.
        this.mode = mode;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mode == MODE_PPT) {
            // A PPT already unpacked gives its folder at once, so a new PptFragment starts with it;
            // a download hands the folder to the fragment when done.
            presenter.loadPPT(classId);
            transaction.hide(questionListFragment).show(questionPptFragment);
            // The PPT fragment is created once and then kept; later switches only show its
            // container again, since default mode hides the container and not the fragment.
            if (pptFragment == null) {
                pptFragment = new PptFragment();
                pptFragment.setActivityView(this);
                pptFragment.setClassId(classId);
                pptFragment.setPptPath(presenter.getPptPath());
                transaction.add(R.id.course_review_ppt, pptFragment);
            }
            // Committed at once, so the fragments are in place before the views below change.
            transaction.commitNowAllowingStateLoss();
            framppt.setVisibility(View.GONE);
            framePPTCont.setVisibility(View.VISIBLE);
            // PPT mode always starts with the question bar folded and the open icon showing.
            setQuestionListBigModeClose();
            btnShowPPT.setText(R.string.course_review_show_question);
        } else {
            transaction.hide(questionPptFragment).show(questionListFragment).commitNowAllowingStateLoss();
            framePPTCont.setVisibility(View.GONE);
            framppt.setVisibility(View.VISIBLE);
            questBar.setVisibility(View.VISIBLE);
            pptShow.setVisibility(View.GONE);
            pptclose.setVisibility(View.GONE);
            btnShowPPT.setText(R.string.course_review_show_ppt);
            if (pptFragment != null) { // back from PPT mode, which leaves the lists untouched: shown as they now are
                framppt.post(new Runnable() { // posted: a tap on the PPT bar switches back, and this rebuilds the bar under it
                    @Override
                    public void run() {
                        presenter.updateQuestionList(presenter.getQuestionList(), true);
                    }
                });
            }
        }
    }

    @Override
    public boolean getIsPPTTurn() {
        ClassRoom classRoom = presenter.getClassRoom();
        // Only an uploaded-PPT flag of exactly 1 counts; with no course loaded the answer is
        // false.
        return classRoom != null && classRoom.getUploadedPptFlag() == 1;
    }

    @Override
    public void onPPTDownloading(float progress) {
        // Any download progress hides the retry icon and shows the pie with the progress passed as
        // given.
        pptFailDownretry.setVisibility(View.GONE);
        downloadPieView.setVisibility(View.VISIBLE);
        downloadPieView.setDownloadPencent(progress);
    }

    @Override
    public void updatePPTResourceState(int state) {
        // Every state change hides the pie. Only the ready state also hides the retry icon and
        // ends the progress display; other states leave them for showRetryIcon.
        downloadPieView.setVisibility(View.GONE);
        if (state == CourseReviewPresenter.PPT_STATE_READY) {
            pptFailDownretry.setVisibility(View.GONE);
            hideProgress();
        }
    }

    @Override
    public void showRetryIcon() {
        pptFailDownretry.setVisibility(View.VISIBLE);
    }

    @Override
    public void addTmpImgPath(String path) {
        // Paths are only collected here; the next crop result deletes them.
        tmpImgPath.add(path);
    }

    /**
     * A question asked from the PPT: the cropped page is uploaded and becomes an image question.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            // The cropped file's path is read from the "data" extra.
            String fileUrl = data.getStringExtra("data");
            // All registered temporary images are deleted and the list is cleared; the upload
            // below keeps its own file on success, because deletion on success is turned off.
            for (String path : tmpImgPath) {
                File f = new File(path);
                if (f.exists()) {
                    f.delete();
                }
            }
            tmpImgPath.clear();
            new FileUtil.Uploader()
                    .withDeleteFileOnSuccess(false)
                    .withForceUpload(true)
                    .withCallback(new FileFromWhereCallback() {
                        @Override
                        public void success(Object data, String fileFrom) {
                            List<String> resourceIds = new ArrayList<>();
                            // The upload result is taken as the resource id string of the new
                            // image question.
                            resourceIds.add((String) data);
                            presenter.setQuestionType(CourseReviewPresenter.QUESTION_TYPE_IMAGE);
                            presenter.setQuestMediaUrl(resourceIds);
                            presenter.setFileFromWhere(fileFrom);
                            // Unlike the dialog flow, the ask flag is set here directly, and the
                            // category is then asked as for any new question.
                            presenter.setAskFlag(true);
                            presenter.chooseQuestCate();
                        }

                        @Override
                        public void fail(String title, int errorCode, String errorMsg) {
                            // An upload failure only shows a message; the presenter's question
                            // state is not touched.
                            CommonDialogUtil.showDialogOrToast(CourseReviewActivity.this, title, errorCode, errorMsg);
                        }
                    })
                    .upload(new File(fileUrl));
        }
    }

    @Override
    public void gotoSameVision() {
        // A stored "sameVisionNeverShow" value of true skips the prompt. The default is false, so
        // without a stored value the prompt always shows.
        if (XHSPUtil.get("sameVisionNeverShow", false)) {
            startSameVision();
            return;
        }
        // The same-vision screen starts only from the dialog's onCheck callback.
        AlertDialogOpenSameVision dialog = AlertDialogOpenSameVision.getInstance(this,
                getString(R.string.course_review_same_vision), null, null);
        dialog.setSameVisionClickListener(new AlertDialogOpenSameVision.SameVisionClickListener() {
            @Override
            public void onCheck() {
                startSameVision();
            }
        });
        dialog.show();
    }

    private void startSameVision() {
        Intent intent = new Intent();
        // The course id goes under the literal key "KEY_CLASS_ID".
        intent.putExtra("KEY_CLASS_ID", classId);
        XHActivityUtil.startActivity(this, SameVisionActivity.class, intent);
    }

    //================================ 课堂 ================================

    @Override
    public void updateClassDetail(ClassRoom classRoom) {
        // The title, student count and in-school state all come from the same course object.
        title.setText(classRoom.getClassDesc());
        num.setText(getString(R.string.course_review_num, classRoom.getStdTotalNum()));
        // Going through setSpinnerState keeps spinnerState equal to the selection, so the listener
        // sends no connect request for it.
        setSpinnerState(classRoom.getMicroCourse() ? INSCHOOL_POSITION_OPEN : INSCHOOL_POSITION_CLOSE);
    }

    @Override
    public void setRedPointState(boolean isShow) {
        // Shows or hides the count badge on the join-requests button.
        newsText.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshWork() {
        // Called by the refresh button and after all corrections have been sent.
        presenter.getWorkNew();
    }

    @Override
    public void setSpinnerState(int state) {
        // The field must be set before setSelection, because the listener compares the selected
        // position against it.
        spinnerState = state;
        inschoolState.setSelection(state);
    }

    @Override
    public void boxIsHealth() {
        // Undoes the disable done in initView for micro courses, once the box answers.
        inschoolState.setEnabled(true);
    }

    /**
     * Opening in-school mode failed for an emergency reason: the class can still be synced to the
     * box by hand.
     */
    @Override
    public void showEmergencyDialog() {
        AlertSignHandleDialog dialog = new AlertSignHandleDialog(this,
                getString(R.string.course_review_emergency), getString(R.string.course_review_cancel),
                getString(R.string.course_review_emergency_open), true, "") {
            @Override
            public void submit() {
                // super.submit runs first, then the class is added to the box.
                super.submit();
                presenter.addToBox();
            }
        };
        dialog.show();
    }

    @Override
    public void showRetryDialog(String title, int code, String message, String confirmText) {
        // The dialog's one button reloads the question list.
        CommonDialogUtil.showNoNegativeDialog(this, title, message, code, confirmText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadQuestionList();
            }
        });
    }

    @Override
    public void showFailSignDialog(String title, int code, String message, String confirmText) {
        // The button's listener does nothing, so the dialog only informs.
        CommonDialogUtil.showFailSignDialog(this, title, code, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void showCopyDialog() {
        ClassRoom classRoom = presenter.getClassRoom();
        // Without a loaded course the description passed is null.
        copyCourseDialog = new CopyCourseDialog(this, getString(R.string.course_review_copy_class),
                classRoom == null ? null : classRoom.getClassDesc(), null) {
            @Override
            public void submit() {
                // The same presenter call as the copy entry of the more menu; closeCopyDialog
                // closes both.
                presenter.copyCourse();
            }
        };
        copyCourseDialog.show();
    }

    @Override
    public void closeCopyDialog() {
        DialogUtils.tryCloseDialog(copyCourseDialog);
        if (titleMoreDialog != null) {
            titleMoreDialog.closeCopyDialog();
        }
    }

    @Override
    public void onCopyClassSuccess() {
        showToast(getString(R.string.course_review_copy_success));
        // RESULT_OK is set, but the screen stays open.
        setResult(RESULT_OK);
    }

    private void showRemoveClassDialog() {
        ClassRoom classRoom = presenter.getClassRoom();
        // A confirm calls deleteClass; the dialog is closed later through
        // dismissDeleteConfirmDialog or onClassRoomDeleted.
        removeClassDialog = new DeleteTipicDialog(this, getString(R.string.course_review_remove_class), null,
                classRoom == null ? null : classRoom.getClassDesc(), null) {
            @Override
            public void submit() {
                presenter.deleteClass();
            }
        };
        removeClassDialog.show();
    }

    private void showExportDialog() {
        // The address box is built in code, and its hint text doubles as the toast shown for an
        // empty address.
        final EditText email = new EditText(this);
        email.setHint(R.string.course_review_export_hint);
        exportDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.course_review_export)
                .setView(email)
                .setNegativeButton(R.string.course_review_cancel, null)
                .setPositiveButton(R.string.course_review_ok, null)
                .create();
        // The positive button's listener is replaced only after show, because AlertDialog creates
        // its buttons then. The builder's own handling would close the dialog on every tap.
        exportDialog.show();
        // The dialog stays open until the presenter reports the result through closeExportDialog.
        exportDialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the trimmed text goes to the presenter as it is.
                String address = email.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    showToast(getString(R.string.course_review_export_hint));
                } else {
                    presenter.exportToEmail(address);
                }
            }
        });
    }

    @Override
    public void closeExportDialog(int type) {
        // Both the toolbar's export dialog and the one in the more menu are closed, and only type
        // 0 shows the success toast.
        DialogUtils.tryCloseDialog(exportDialog);
        if (titleMoreDialog != null) {
            titleMoreDialog.closeEailDialog();
        }
        if (type == 0) {
            showToast(getString(R.string.course_review_export_success));
        }
    }

    /**
     * Lists the students of the shown work list; the chosen one is scrolled to.
     */
    private void showSearchDialog() {
        // With no work views there is nothing to search, and a toast shows instead.
        if (workViewList == null || workViewList.isEmpty()) {
            showToast(getString(R.string.course_review_no_work));
            return;
        }
        // Names keep the order of workViewList, so the tapped index goes to setNamePs as a
        // position in that list.
        String[] names = new String[workViewList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = workViewList.get(i).getWork().getStudentName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.course_review_search)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.setNamePs(which);
                    }
                })
                .show();
    }

    //================================ 其他 ================================

    @Override
    public CourseReviewPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Resources getResourses() {
        return getResources();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean getFragmentResumed() {
        // Read through the view interface; true only between onResumeFragments and onPause.
        return fragmentResumed;
    }

    @Override
    public void addPendingCallable(Callable<Object> callable) {
        // Callables added here run at the next onResumeFragments, in the order they were added.
        pendingCallables.add(callable);
    }
}

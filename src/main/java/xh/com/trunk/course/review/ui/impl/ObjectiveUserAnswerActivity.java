/*
 * Shows one student's answers to an objective question, with the course, question and student ids
 * taken from intent extras. initView builds a header with a back button, a credit icon and a "重做"
 * (redo) action, checks the local classroom table to see whether the student is still in class,
 * and asks the presenter for the answer list and the username. The credit icon switches the
 * student's credit through IntegralRankModel. The redo action first makes sure answering is open,
 * updating the question if needed, and then confirms before presenter.redo runs. Once redoResult
 * reports success, leaving by either back path posts ObjectiveStatisticsUpdatedEvent and sets
 * RESULT_REDO. The network, center and box icons are coordinated so that the network-bad icon
 * takes precedence.
 */
package xh.com.trunk.course.review.ui.impl;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.xh.common.base.AbstractWsBaseActivity;
import com.xh.common.db.DbUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.DialogUtils;
import com.xh.common.util.DoubleClick;
import com.xh.common.widget.DeleteTipicDialog;
import com.xh.common.widget.HeaderView;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.ClassRoomDao;
import com.lannenor.aarrepo.utils.StringUtil;
import com.lannenor.aarrepo.utils.helper.UltimateRecyclerViewHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.eventbus.ObjectiveStatisticsUpdatedEvent;
import xh.com.trunk.bean.eventbus.QuestionUpdateEvent;
import xh.com.trunk.bean.response.GetObjectiveUserAnswerOutput;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.adapter.ObjectiveUserAnswerAdapter;
import xh.com.trunk.course.review.model.ICourseReviewModel;
import xh.com.trunk.course.review.model.IIntegralRankModel;
import xh.com.trunk.course.review.model.impl.IntegralRankModel;
import xh.com.trunk.course.review.presenter.impl.ObjectiveUserAnswerPresenter;
import xh.com.trunk.course.review.ui.IObjectiveUserAnswerView;

/**
 * 错题解析
 *
 */
public class ObjectiveUserAnswerActivity extends AbstractWsBaseActivity<IObjectiveUserAnswerView, ObjectiveUserAnswerPresenter> implements IObjectiveUserAnswerView {


    @Bind(R.id.objective_user_answer_recycle_view)
    UltimateRecyclerView objectiveUserAnswerRecycleView;
    private ObjectiveUserAnswerAdapter adapter;
    private static final String TAG = "UserAnswer";
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;

    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;

    /**
     * Computed once in initView. The redo action only proceeds while it is true, and the action
     * text is greyed when it is false.
     */
    private boolean isStuIn = false; // 判断该学生是不是在课堂里

    /**
     * Set by showUserAnswerList. The credit callback writes into it, so a credit tap that succeeds
     * before the first list arrives would dereference null.
     */
    GetObjectiveUserAnswerOutput list;
    private HeaderView mHeaderView;//头布局
    /**
     * Taken from isAdd() for each result and flipped after every successful credit request.
     */
    boolean canAddScore = false; // 记录学生的学分状态，是否可以加分
    // 点击返回回调方法回调事件
    private View.OnClickListener mLeftlayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 如果发生过重做，则需要刷新题目统计和错题统计；如果没有发生过重做，则不需要
            XHLog.d(TAG, "0039 redoSuccess=" + redoSuccess);
            // redoSuccess only becomes true through redoResult, so leaving without a successful
            // redo sets no result and posts no event.
            if (redoSuccess) {
                EventBus.getDefault().post(new ObjectiveStatisticsUpdatedEvent());
                // setResult runs before finish so the caller receives RESULT_REDO.
                setResult(RESULT_REDO);
            }
            finish();
        }
    };

    final static public String COURSE_ID = "course_id";
    final static public String QUESTION_ID = "question_id";
    final static public String STUDENT_ID = "student_id";

    final static public int RESULT_NONE = 0;
    final static public int RESULT_REDO = 1;

    // 点击显示积分的监听
    private View.OnClickListener mImageTitleIntegralOnClickListener = DoubleClick.createOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IIntegralRankModel m = new IntegralRankModel();
            String classId = getIntent().getStringExtra(COURSE_ID);
            String quesId = getIntent().getStringExtra(QUESTION_ID);
            // The long student id is narrowed to int for the model call, and 0 is used when the
            // extra is missing.
            int userId = (int) getIntent().getLongExtra(STUDENT_ID,0);
            // The state is captured when the request starts, so the callback flips and displays
            // relative to what was actually requested, even if canAddScore changes meanwhile.
            final boolean addFlag = canAddScore;
            m.setInteGral(quesId, userId, classId, addFlag, new CallBack() {
                @Override
                public void success(Object o) {
                    // 网络请求成功时回调，将积分图标点亮或者按压状态切换
                    canAddScore = addFlag ? false : true;
                    if (canAddScore) {
                        mHeaderView.setTitleImage(R.mipmap.award_white);
                    } else {
                        mHeaderView.setTitleImage(R.mipmap.award_press);
                    }
                    // For example, addFlag true gives credits 2 and the pressed icon, while false
                    // gives 0 and the white icon. This matches what showUserAnswerList shows for
                    // isAdd false and true.
                    int i = addFlag ? 2 : 0;
                    list.setCredits(i);
                    mHeaderView.settoolbartitleright(String.valueOf(list.getCredits()), getResources().getColor(R.color.gray_dark));
                }

                @Override
                public void fail(String title, int code, String msg) {
                    CommonDialogUtil.showDialogOrToast(ObjectiveUserAnswerActivity.this, title, code, msg);
                }
            });
        }
    }, 1000);


    /*
    *点击重做的监听
     */
    private View.OnClickListener mImageTitleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isStuIn) {
                // The question comes from the "q" extra, and tryReworkOption dereferences it
                // directly.
                final Question q = (Question) getIntent().getSerializableExtra("q");
                tryReworkOption(q, new CallBack() {
                    @Override
                    public void success(Object o) {
                        // On the path that reopens answering, this hides the progress shown in
                        // that dialog's submit. When answering was already open, no progress was
                        // shown and hideProgress is still called.
                        hideProgress();
                        sendRedo();
                    }

                    @Override
                    public void fail(String title, int code, String msg) {
                        showToast(msg);
                    }
                });
            } else {
                Toast.makeText(ObjectiveUserAnswerActivity.this, "该学生已不在课堂内", Toast.LENGTH_LONG).show();
            }
        }
    };
    String title;
    DeleteTipicDialog showSendRedoDialog;
    DeleteTipicDialog tryReWorkOptionDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_objective_user_answer;
    }


    @Override
    public void initView() {
        // The header is built before the classroom check so the redo action can be greyed.
        mHeaderView = new HeaderView(this);
        mHeaderView.setLeftImage(R.drawable.iv_back).setLeftlayoutOnClickListener(mLeftlayoutOnClickListener).
                setTitleImage(R.mipmap.award_white).setImageTitleOnClickListener(mImageTitleIntegralOnClickListener).setAction0("重做").setAction0OnClickListener(this.mImageTitleOnClickListener);

        isStuIn = isStuIn();
        if(!isStuIn)
            mHeaderView.getAction0().setTextColor(Color.GRAY);
        // The layout's own back view shares the header's back listener, so both paths apply the
        // same redo result handling.
        findViewById(R.id.toolbar_back).setOnClickListener(mLeftlayoutOnClickListener);
        presenter.getUserAnswerList();
        presenter.getUsername();
    }

    private boolean isStuIn() {
        // Rooms are filtered by course id and only the first match is examined. Its allStudentId
        // is treated as a comma-separated id list.
        List<ClassRoom> classRooms = DbUtil.getClassRoomService().queryBuilder().where(ClassRoomDao.Properties.CourseId.eq(getCourseId())).list();
        if(null != classRooms && classRooms.size() >0){
            ClassRoom classRoom = classRooms.get(0);
            String[] stuIds = classRoom.getAllStudentId().split(",");
            if(null != stuIds && stuIds.length > 0){
                for(int i = 0;i < stuIds.length;i++){
                    String stuId = stuIds[i];
                    // The long id is compared as decimal text against each token. For example,
                    // student 34 matches within "12,34,56", but a token with surrounding spaces
                    // such as " 34" would not.
                    if((getStudentId() + "").equals(stuId)){
                        XHLog.d(TAG, "学生：" + stuId + "还在课堂内");
                        return true;
                    }
                }
            }
        }
        // When there is no room or no matching token, the student counts as absent.
        return false;
    }

    @Override
    public ObjectiveUserAnswerPresenter initPresenter() {
        return new ObjectiveUserAnswerPresenter(this);
    }

    @Override
    public String getCourseId() {
        return getIntent().getStringExtra(COURSE_ID);
    }

    @Override
    public String getQuestionId() {
        return getIntent().getStringExtra(QUESTION_ID);
    }

    @Override
    public long getStudentId() {
        // Returns 0 when the extra is absent.
        return getIntent().getLongExtra(STUDENT_ID, 0);
    }

    @Override
    public void showUserAnswerList(GetObjectiveUserAnswerOutput l) {
        // The output is kept for the credit callback, which later overwrites its credits.
        list = l;
        if (adapter == null) {
            adapter = new ObjectiveUserAnswerAdapter(this, l.getAnswerList());
            UltimateRecyclerViewHelper.init(objectiveUserAnswerRecycleView);
            objectiveUserAnswerRecycleView.setLayoutManager(new LinearLayoutManager(this));
            objectiveUserAnswerRecycleView.setAdapter(adapter);
        } else {
            adapter.setDataList(l.getAnswerList());
        }
        // isAdd false means the credit is already given, so the header shows "2" with the pressed
        // icon. isAdd true shows "0" with the white icon.
        canAddScore = l.isAdd();
        if (!canAddScore) {
            mHeaderView.settoolbartitleright("2", getResources().getColor(R.color.gray_dark));
            mHeaderView.setTitleImage(R.mipmap.award_press);
        } else {
            mHeaderView.settoolbartitleright("0", getResources().getColor(R.color.gray_11));
            mHeaderView.setTitleImage(R.mipmap.award_white);
        }
    }

    @Override
    public void showTitle(String t) {
        // The raw title is kept for the redo confirmation text, while the header shows it after
        // parseString has been applied twice.
        title = t;
        String s = StringUtil.parseString(t);
        mHeaderView.setTitle(StringUtil.parseString(s));
    }

    @Override
    public void hideDialog() {
        // Dismisses the confirmation dialog created by sendRedo.
        showSendRedoDialog.dismiss();
    }

    public void sendRedo() {
        // The message is the ok string, then the question title, then the redo_topic string.
        showSendRedoDialog = new DeleteTipicDialog(this, getResources().getString(R.string.ok) + title + getResources().getString(R.string.redo_topic), null,
                null, getResources().getString(R.string.what)) {

                    // This guards against duplicate redo requests. The first submit calls redo and
                    // moves the state to 1, later submits only show a "please wait" toast, and
                    // back resets the state to 0.
                    private int status = 0;

                    @Override
                    public void submit() {

                        switch (status) {
                            case 0:
                                presenter.redo();
                                status = 1;
                                break;

                            case 1:
                                showToast(getResources().getString(R.string.hold_on_net));
                                break;
                        }

                    }

                    @Override
                    public void back() {
                        status = 0;
                        showSendRedoDialog.dismiss();
                    }
                };

        showSendRedoDialog.show();
    }


    @Override
    public void tryReworkOption(final Question question, final CallBack callBack) {
        // If answering is already open, the flow continues at once, with no dialog and no
        // progress.
        if (question.isAnswerStatus()) {
            callBack.success(null);

        } else {
            // Any earlier reopen dialog is closed before a new one replaces it.
            DialogUtils.tryCloseDialog(tryReWorkOptionDialog);
            tryReWorkOptionDialog = new DeleteTipicDialog(this, "重做前需要重新开放答题，是否将该小题答题重新开启？", null, null, getResources().getString(R.string.what)) {

                @Override
                public void submit() {
                    tryReWorkOptionDialog.dismiss();
                    showProgress();
                    // Only a copy is changed and sent, and the original question is updated only
                    // in success. After a failed update, the local question keeps its old status.
                    Question q = question.copy();
                    q.setAnswerStatus(true);
                    q.setPublishStatus(false);
                    ICourseReviewModel.CallBack callBackUpdateQuestion = new ICourseReviewModel.CallBack() {
                        @Override
                        public void success(Object object) {
                            question.setAnswerStatus(true);
                            question.setPublishStatus(false);
                            QuestionUpdateEvent event = new QuestionUpdateEvent();
                            event.setQuestion(question);
                            // Other screens are told about the reopened question before the redo
                            // flow continues through callBack.
                            EventBus.getDefault().post(event);
                            callBack.success(null);
                        }

                        @Override
                        public void failed(String title, int code, String msg) {
                            // On failure the progress shown by submit is hidden here.
                            hideProgress();
                            showToast(msg);
                        }
                    };
                    presenter.updateQuestion(q, callBackUpdateQuestion);
                }

                @Override
                public void back() {
                    tryReWorkOptionDialog.dismiss();
                }
            };
            tryReWorkOptionDialog.show();
        }
    }

    boolean redoSuccess = false;

    @Override
    public void redoResult(int code) {
        // The flag is sticky: codes 0 then 5 still leave it true, and any single 0 is enough.
        redoSuccess = redoSuccess || code == 0;
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before the activity is torn down.
        DialogUtils.tryCloseDialog(showSendRedoDialog);
        DialogUtils.tryCloseDialog(tryReWorkOptionDialog);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // This mirrors the header back listener, so the hardware back key reports a successful
        // redo the same way.
        if (redoSuccess) {
            EventBus.getDefault().post(new ObjectiveStatisticsUpdatedEvent());
            setResult(RESULT_REDO);
        }
        super.onBackPressed();
    }

    @Override
    protected void setWsState(boolean open) {
        // Open hides the center icon. Closed shows it only while the network-bad icon is not
        // visible, so network trouble takes precedence.
        if (centerBad != null) {
            if (open) {
                centerBad.setVisibility(View.GONE);
            } else {
                if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                    centerBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void setBoxState(boolean open) {
        // This follows the same precedence as setWsState, applied to the box icon.
        if (boxBad != null) {
            if (open) {
                boxBad.setVisibility(View.GONE);
            } else {
                if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                    boxBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showNetToast() {
        super.showNetToast();
        // The network-bad icon replaces the other two, which are hidden while it shows.
        netBad.setVisibility(View.VISIBLE);
        if (centerBad != null) centerBad.setVisibility(View.GONE);
        if (boxBad != null) boxBad.setVisibility(View.GONE);
    }


    @Override
    public void hideNetToast() {
        super.hideNetToast();
        // Only the network icon is hidden here. The center and box icons reappear only through
        // later setWsState or setBoxState calls.
        netBad.setVisibility(View.GONE);
    }

    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad() {
        showNetBadDialog();
    }
}

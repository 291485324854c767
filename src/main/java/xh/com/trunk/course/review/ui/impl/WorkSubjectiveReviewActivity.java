/*
 * Shows the submitted works for one question as pager pages, one work view per student, and lets
 * the teacher annotate, favourite, add to a board, send corrections, request a redo and toggle
 * scoring. initView reads the work id, order and question from the intent. For image questions it
 * loads the background bitmaps first, and then it asks the presenter for the works. The presenter
 * answers through updateWorkList, which builds the ImageAdapter and calls updatePosition to
 * refresh the arrows and header buttons for the shown work. Page changes, arrow taps and onPause
 * save strokes through the presenter or the current work view. The pen input, colour, line and
 * graph menus are popups built in showMenu, whose option clicks go to the presenter.
 */
package xh.com.trunk.course.review.ui.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.AbstractWsBaseActivity;
import com.xh.common.db.DbUtil;
import com.xh.common.db.entity.Collect;
import com.xh.common.db.entity.WorkBoard;
import com.xh.common.util.AbstractOnFastClickListener;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.DialogUtils;
import com.xh.common.util.DoubleClick;
import com.xh.common.util.GraphPackageUtil;
import com.xh.common.util.WindowUtil;
import com.xh.common.widget.DeleteTipicDialog;
import com.xh.common.widget.HeaderView;
import com.xh.common.widget.UnPagingViewPager;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.ClassRoomDao;
import com.zalnerex.greendao.HomeworkShowDao;
import com.zalnerex.greendao.QuestionDao;
import com.zalnerex.greendao.WorkBoardDao;
import com.zalnerex.greendao.WorkDao;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.HomeworkShow;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.StrokeUpdatedEvent;
import xh.com.trunk.bean.Work;
import xh.com.trunk.bean.eventbus.QuestionUpdateEvent;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.model.ICourseReviewModel;
import xh.com.trunk.course.review.model.IIntegralRankModel;
import xh.com.trunk.course.review.model.impl.IntegralRankModel;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;
import xh.com.trunk.course.review.presenter.impl.ObjectiveUserAnswerPresenter;
import xh.com.trunk.course.review.presenter.impl.WorkObjectiveReviewPresenter;
import xh.com.trunk.course.review.ui.IWorkObjectiveReviewView;
import xh.com.trunk.course.review.ui.impl.workview.single.BaseWorkView;

/**
 * 习题详情界面
 */
public class WorkSubjectiveReviewActivity extends AbstractWsBaseActivity<IWorkObjectiveReviewView, WorkObjectiveReviewPresenter> implements IWorkObjectiveReviewView {
    /**
     * These are intent extra keys. KEY_CLASSID is read only by the score toggle, KEY_FILTER by
     * initView, and KEY_QUESTION by both initView and initPresenter; initView reads the work id
     * through the same literal "WORK_ID" that KEY_WORK_ID holds.
     */
    public static final String KEY_CLASSID = "CLASSID";
    public static final String KEY_QUESTION = "q";
    public static final String KEY_WORK = "work";
    public static final String KEY_WORK_ID = "WORK_ID";
    public static final String KEY_ORDER = "ORDER";
    public static final String KEY_WORK_POSITION = "KEY_WORK_POSITION";
    /**
     * This is a send result passed to updateSendCorrectState, next to 0, which shows the success
     * toast, and 1, which shows the error toast.
     */
    public static final int STATE_NOT_CORRECTED = 10001;
    public static final String TAG = "WorkObj";
    public static final String KEY_FILTER = "KEY_FILTER";
    /**
     * One page per work; its adapter is replaced on every updateWorkList call.
     */
    @Bind(R.id.viewpager)
    UnPagingViewPager pager;
    @Bind(R.id.leftArrow)
    ImageView left;
    @Bind(R.id.rightArrow)
    ImageView right;

    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;
    @Bind(R.id.btn_moreInput)
    RelativeLayout btnMoreInput;
    @Bind(R.id.btn_rubber)
    RelativeLayout btnRubber;
    @Bind(R.id.btn_moreLine)
    RelativeLayout btnMoreLine;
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
    @Bind(R.id.btn_moreColor)
    RelativeLayout btnMoreColor;
    @Bind(R.id.btn_moreColor1)
    RelativeLayout btnMoreColor1;
    @Bind(R.id.btn_download)
    RelativeLayout btnDownload;
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.linear_correct_opreate)
    LinearLayout linearCorrectOpreate;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;


    /**
     * True while a graph draw type is chosen. Only setGraphBg writes it, and the pen input menu
     * reads it to suppress its popup.
     */
    private boolean isGraph = false;

    private boolean isStuIn = false;
    //经过过滤需要显示的学生姓名
    private boolean isShowName = true;
    @Bind(R.id.tools_show_iv)
    ImageView toolsShowIv;

    /**
     * Null until updateWorkList runs, and after that it is the same object as the pager's adapter.
     * The right arrow and the score toggle read this field and check it for null.
     */
    ImageAdapter adapter;
    @Bind(R.id.btn_zoom)
    RelativeLayout btnZoom;

    /**
     * The eraser flag is static, so every instance of this activity shares it. setRubber sets it,
     * and opening the pen input menu clears it.
     */
    private static boolean IS_RUBBER = false;
    private HeaderView mHeaderView;
    DeleteTipicDialog showReWorkOptionDialog;
    DeleteTipicDialog tryReWorkOptionDialog;
    /**
     * Work id from the intent extras, 0 when absent. isStuIn() looks the Work row up by it, and it
     * is passed to getWorkByQuestion.
     */
    private long workId;
    int workOrder;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_work_objective_review;
    }

    @Override
    public List<Bitmap> getBackgroundBitmapList() {
        return backgroundBitmapList;
    }

    @Override
    public void dismissOpreateLinear() {
        linearCorrectOpreate.setVisibility(View.GONE);
        toolsShowIv.setVisibility(View.GONE);
    }

    @Override
    protected void setWsState(boolean open) {
        if (centerBad != null) {
            if (open)
                centerBad.setVisibility(View.GONE);
            else {
                if (netBad != null && netBad.getVisibility() != View.VISIBLE)
                    centerBad.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setBoxState(boolean open) {
        if (boxBad != null) {
            if (open)
                boxBad.setVisibility(View.GONE);
            else {
                if (netBad != null && netBad.getVisibility() != View.VISIBLE)
                    boxBad.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 重载，网络坏了设置信号
     */
    @Override
    public void showNetToast() {
        // Net-bad wins over the other two indicators: it is shown and both others are hidden.
        // setWsState and setBoxState will not re-show them while it stays visible.
        super.showNetToast();
        netBad.setVisibility(View.VISIBLE);
        if (centerBad != null)
            centerBad.setVisibility(View.GONE);
        if (boxBad != null)
            boxBad.setVisibility(View.GONE);
    }

    @Override
    public void hideNetToast() {
        // Only net-bad is hidden here. The centre and box icons come back only on a later
        // setWsState or setBoxState call with open false.
        super.hideNetToast();
        netBad.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        // getExtras is dereferenced without a check, so the activity must be started with extras.
        // workId and workOrder default to 0 when their keys are missing.
        Bundle bundle = getIntent().getExtras();
        workId = bundle.getLong("WORK_ID", 0);
        workOrder = bundle.getInt(KEY_ORDER, 0);
        // This is the sort order string for the presenter. The switch below maps workOrder 1 to
        // "ASC" and every other value, including the default 0, to "DESC".
        String workodrder = "DESC";
        // Converts the dp_8 dimension to whole pixels by truncation; the result is kept in the dp8
        // field.
        dp8 = (int) getResources().getDimension(R.dimen.dp_8);
        XHLog.d(TAG, "0049 workorder 3 =" + workOrder);
        // Header back posts StrokeUpdatedEvent before leaving. The left layout listener and
        // onBackPressed do the same, so each of these exits posts the event.
        mHeaderView = new HeaderView(WorkSubjectiveReviewActivity.this) {
            @Override
            public void back() {
                EventBus.getDefault().post(new StrokeUpdatedEvent());
                super.back();
            }
        };
        mHeaderView.setLeftImage(R.drawable.iv_back)
                .setLeftlayoutOnClickListener(mLeftlayoutOnClickListener)
                .setTitleImage(R.mipmap.award_white)
                .setImageTitleOnClickListener(mImageTitleIntegralOnClickListener)
                .setAction1("收藏")
                .setAction1OnClickListener(mAction1OnClickListener)
                .setAction2("展示").setAction2OnClickListener(mAction2OnClickListener)
                .setAction0("发送").setAction0OnClickListener(mAction0OnClickListener)
                .setAction6("重做")
                .setAction6OnclickLIstener(mImageTitleOnClickListener); // 重做
        // The extra single-view action is added only on devices without a pen, and its click goes
        // to presenter.gotoZoom.
        if (CommonUtil.isDeviceWithoutPen())
             mHeaderView.setAction7("单批")
                     .setAction7OnclickLIstener(mAction7OnClickListener);
        // isStuIn is computed here for the opened work and recomputed in updatePosition for the
        // work being shown. The send, redo and header button states all read this value.
        isStuIn = isStuIn();
        // Send and redo are greyed out when the student is not in class, but both stay enabled so
        // their listeners can show the explanatory toast.
        if (!isStuIn) {
            TextView send = mHeaderView.getAction0();
            TextView redo = mHeaderView.getAction6();
            send.setTextColor(Color.GRAY);
            redo.setTextColor(Color.GRAY);
        }
        initMenu();

        // The question extra is required: its id is dereferenced right below. It is also kept in
        // the question field, which the redo listener uses.
        final Question q = (Question) getIntent().getSerializableExtra(KEY_QUESTION);
        question = q;
        // Only the first HomeworkShow row for the question is read. With no rows, isShowName keeps
        // its default of true and student names are shown.
        List<HomeworkShow> homeworkShowList = DbUtil.getHomeworkShowFunction().queryBuilder().where(HomeworkShowDao.Properties.QuestionId.eq(question.getQuestionId())).list();
        if (homeworkShowList.size() > 0) {
            HomeworkShow homeworkShow = homeworkShowList.get(0);
            isShowName = homeworkShow.getIsShow();
        }
        // filter is -1 when the extra is missing and is passed on unchanged to getWorkByQuestion.
        final int filter = getIntent().getIntExtra(KEY_FILTER, -1);
        switch (workOrder) {
            case 0:
                workodrder = "DESC";
                break;
            case 1:
                workodrder = "ASC";
                break;
            default:
                workodrder = "DESC";
                break;
        }
        XHLog.d(TAG, "");
        // Image questions need their background bitmaps before the works are requested, so the
        // presenter call is chained after the load. If the load fails, no works are requested and
        // the pager stays without an adapter.
        if (question.getQuestType() == CourseReviewPresenter.QUESTION_TYPE_IMAGE) {
            final String workOrderFinal = workodrder;
            showProgress();
            QuestionSubjectiveWorkListFragment.loadQuestionBitmap(this, question, new CallBack() {
                @Override
                public void success(Object object) {
                    // The list is stored in backgroundBitmapList before the works are requested,
                    // so getBackgroundBitmapList already returns it by the time the presenter is
                    // called.
                    List<Bitmap> list = (List<Bitmap>) object;
                    backgroundBitmapList = list;
                    hideProgress();
                    presenter.getWorkByQuestion(q, filter, workId, workOrderFinal);
                }

                @Override
                public void fail(String title, int code, String msg) {
                    hideProgress();
                    CommonDialogUtil.showDialogOrToast(WorkSubjectiveReviewActivity.this, "获取题目图片失败", code, msg);
                }
            });
        } else {
            presenter.getWorkByQuestion(q, filter, workId, workodrder);
        }



        /**
         * 布局监听暂为空实现
         */
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
        // This listener keeps the presenter, adapter, header and stroke state in step with
        // whichever page becomes current.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            // Index of the page that was current before this selection. It is read from
            // adapter.position before that field is overwritten.
            int positionPre = -1;
            @Override
            public void onPageSelected(int position) {
                // Strokes are saved on every selection; a failure is only logged.
                presenter.saveStroke(new CallBack() {
                    @Override
                    public void success(Object object) {
                    }

                    @Override
                    public void fail(String title, int code, String msg) {
                        XHLog.d(TAG, "019 保存笔迹失败");
                    }
                });
                ImageAdapter adapter = (ImageAdapter) pager.getAdapter();
                // After goLeft or goRight, adapter.position already holds the new index and the
                // old view's strokes are already saved. In that case positionPre equals position
                // and the block at the end is skipped; for any other page change it holds the
                // previous index.
                positionPre = adapter.position;
                adapter.position = position;
                // Both the presenter and updatePosition get the new index, so later saves and the
                // header buttons target the shown work.
                presenter.setPosition(position);
                updatePosition(position);
                AdapterObjWork obj = adapter.objs.get(adapter.position);
                if (isShowName) {
                    mHeaderView.setTitle(obj.workView.getWork().getStudentName());
                } else {
                    mHeaderView.setTitle("");
                }
                // The commit count is shown in parentheses after the title, for example "(2次)" for
                // a work submitted twice.
                mHeaderView.setCommitTimes("(" + obj.workView.getWork().getCommitCount() + "次)");
                // A work that cannot take more score shows the pressed award icon and "2". One
                // that can shows the white icon and "0", which is the same mapping updateWorkList
                // uses.
                if (!obj.workView.getWork().getCanAddScore()) {
                    mHeaderView.setTitleImage(R.mipmap.award_press);
                    mHeaderView.settoolbartitleright("2",getResources().getColor(R.color.gray_dark));
                } else {
                    mHeaderView.settoolbartitleright("0",getResources().getColor(R.color.gray_11));
                    mHeaderView.setTitleImage(R.mipmap.award_white);
                }
                obj.workView.onPageSelected(position);//触发view的pageselected
                if (position != positionPre) {//不相等，才刷新代表翻页
                    AdapterObjWork objPre = adapter.objs.get(positionPre);
                    objPre.workView.updateStroke();//此处保存老view的笔迹
                    obj.workView.setPenStyle();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Both arrows are wrapped by DoubleClick with a 700 interval. Left reads the pager's
        // adapter and right reads the adapter field; both are null until updateWorkList runs, and
        // both cases are checked.
        left.setOnClickListener(DoubleClick.createOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageAdapter adapter = (ImageAdapter) pager.getAdapter();
                if (adapter != null)
                    adapter.goLeft();
            }
        }, 700));
        right.setOnClickListener(DoubleClick.createOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null)
                    adapter.goRight();
            }
        }, 700));
        // After the fast-click check, each click starts a new TaskThread, so
        // presenter.downloadWork runs off the click handler and the handler returns at once.
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClick.isFastDoubleClick())
                    return;
                new TaskThread().start();
            }
        });
        // Zoom is handed straight to the presenter without a fast-click check.
        btnZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.zoomWorkImg();
            }
        });
    }


    /**
     * 判断学生是否还在课堂内
     */
    private boolean isStuIn() {
        // Returns false when no stored Work has workId. Otherwise the first matching row decides,
        // through isStuIn(Work).
        List<Work> list = DbUtil.getWorkDao().queryBuilder().where(WorkDao.Properties.Id.eq(workId)).list();
        return list != null && list.size() > 0 && isStuIn(list.get(0));
    }

    /**
     * 判断指定作业的学生是否还在课堂内
     */
    private boolean isStuIn(Work work) {
        // Follows a chain: the work's question id gives the first Question row, its class id gives
        // the first ClassRoom by course id, and that gives the comma-separated student ids. Any
        // missing link returns false.
        boolean isIn = false;
        List<Question> queslist = DbUtil.getClassReviewService().queryBuilder().where(QuestionDao.Properties.QuestionId.eq(work.getQuestionId())).list();
        if (queslist != null && queslist.size() > 0) {
            Question question = queslist.get(0);
            List<ClassRoom> classRoomList = DbUtil.getClassRoomService().queryBuilder().where(ClassRoomDao.Properties.CourseId.eq(question.getClassId())).list();
            if (classRoomList != null && classRoomList.size() > 0) {
                ClassRoom classRoom = classRoomList.get(0);
                String[] stuIds = classRoom.getAllStudentId().split(",");
                if (stuIds != null && stuIds.length > 0) {
                    for (int i = 0; i < stuIds.length; i++) {
                        String stuId = stuIds[i];
                        // The student id is compared as text. For example, with allStudentId
                        // "5,12,30" and student 12, "12" equals the second entry and the result is
                        // true; an entry written " 12" would not match.
                        if (("" + work.getStudentId()).equals(stuId)) {
                            XHLog.d(TAG, "学生：" + stuId + "还在课堂内");
                            isIn = true;//学生还没离开
                            break;
                        }
                    }
                }
            }
        }
        return isIn;
    }

    @Override
    @OnClick({R.id.tools_show_iv, R.id.toolbar_left_net_bad})
    public void onClick(View view) {
        // Only the two ids wired in the binder reach this switch; any other id does nothing.
        switch (view.getId()) {
            case R.id.tools_show_iv:
                // A VISIBLE row is hidden. Any other state goes through showTools, which only acts
                // on INVISIBLE.
                if (linearCorrectOpreate != null) {
                    if (linearCorrectOpreate.getVisibility() == View.VISIBLE) {
                        hideTools();
                    } else {
                        showTools();
                    }
                }
                break;
            case R.id.toolbar_left_net_bad:
                showNetBadDialog();
                break;
        }
    }

    public void showTools() {
        // The icon always switches to the shown state, but the row becomes visible only from
        // INVISIBLE. A row made GONE by dismissOpreateLinear stays gone.
        if (toolsShowIv != null && linearCorrectOpreate != null) {
            toolsShowIv.setImageResource(R.mipmap.icon_tools_show);
            if (linearCorrectOpreate.getVisibility() == View.INVISIBLE)
                linearCorrectOpreate.setVisibility(View.VISIBLE);
        }
    }

    public void hideTools() {
        // INVISIBLE is used rather than GONE, so the row keeps its layout space and showTools can
        // bring it back.
        if (toolsShowIv != null && linearCorrectOpreate != null) {
            toolsShowIv.setImageResource(R.mipmap.icon_tools_hide);
            if (linearCorrectOpreate.getVisibility() == View.VISIBLE)
                linearCorrectOpreate.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void tryReworkOption(final Question question, final CallBack callBack) {
        if (question.isAnswerStatus()) {//如果已经是开放状态，则不需要操作
            callBack.success(null);
            return;
        }
        // Any previous dialog is closed before a new one is built, so only one is ever tracked in
        // tryReWorkOptionDialog.
        DialogUtils.tryCloseDialog(tryReWorkOptionDialog);
        tryReWorkOptionDialog = new DeleteTipicDialog(WorkSubjectiveReviewActivity.this, "重做前需要重新开放答题，是否将该小题答题重新开启？", null, null, getResources().getString(R.string.what)) {
            @Override
            public void submit() {
                tryReWorkOptionDialog.dismiss();
                showProgress();
                // The update is sent on a copy, so the shared question object changes only after
                // the server accepts it. On failure it keeps its closed answering state.
                Question q = question.copy();
                q.setAnswerStatus(true);//答题
                q.setPublishStatus(false);//非发布
                ICourseReviewModel.CallBack callBackUpdateQuestion = new ICourseReviewModel.CallBack() {
                    @Override
                    public void success(Object object) {
                        //更新本地数据库
                        question.setAnswerStatus(true);
                        question.setPublishStatus(false);
                        // Persists and broadcasts the updated question, then lets the caller
                        // continue. The progress shown in submit stays up until the caller hides
                        // it.
                        DbUtil.getClassReviewService().insertOrUpdate(question);
                        QuestionUpdateEvent event = new QuestionUpdateEvent();
                        event.setQuestion(question);
                        EventBus.getDefault().post(event);
                        callBack.success(null);
                    }

                    @Override
                    public void failed(String title, int code, String msg) {
                        hideProgress();
                        CommonDialogUtil.showDialogOrToast(WorkSubjectiveReviewActivity.this, title, code, msg);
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

    @Override
    public void updateAddFavoriteState(int state, int code, String errorMsg) {
        TextView textViewAddFavorite = mHeaderView.getAction1();
        if (state == 0) {
            hideProgress();
            showToast("收藏成功");
            textViewAddFavorite.setEnabled(false);
            textViewAddFavorite.setTextColor(Color.GRAY);
        } else if (state == 1) {
            hideProgress();
            CommonDialogUtil.showDialogOrToast(WorkSubjectiveReviewActivity.this, "收藏失败", code, errorMsg);
            textViewAddFavorite.setEnabled(true);
            textViewAddFavorite.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void updateAddBoardState(int state) {
        TextView textViewAddBoard = mHeaderView.getAction2();
        if (state == 0) {
            textViewAddBoard.setEnabled(false);
            textViewAddBoard.setTextColor(Color.GRAY);
            hideProgress();
            showToast(getString(R.string.collect_success));
        } else if (state == 1) {
            textViewAddBoard.setEnabled(true);
            textViewAddBoard.setTextColor(Color.WHITE);
            hideProgress();
            showToast("添加展板失败");
        }
    }

    @Override
    public void updateSendCorrectState(int state) {
        TextView btnSend = mHeaderView.getAction0();
        // STATE_NOT_CORRECTED re-enables sending like a failure but shows a different message.
        // hideProgress runs for every state, including unknown ones.
        if (state == 0) {
            // On success the label also changes to the already-sent text. updatePosition resets
            // the label per work from the work's state.
            btnSend.setEnabled(false);
            btnSend.setTextColor(Color.GRAY);
            showToast(getResources().getString(R.string.correct_send_succeed));
            btnSend.setText(btnSend.getResources().getString(R.string.work_btn_send_already));
        } else if (state == 1) {
            showToast(getResources().getString(R.string.correct_send_error));
            btnSend.setEnabled(true);
            btnSend.setTextColor(Color.WHITE);
            btnSend.setText(btnSend.getResources().getString(R.string.work_btn_send));
        } else if (state == STATE_NOT_CORRECTED) {
            showToast(getResources().getString(R.string.correct_first));
            btnSend.setEnabled(true);
            btnSend.setTextColor(Color.WHITE);
            btnSend.setText(btnSend.getResources().getString(R.string.work_btn_send));
        }
        hideProgress();
    }
    /**
     * Puts the send action back to its enabled, white, unsent form, whatever the current work's
     * state or the student's presence.
     */
    public void resetSendButton() {
        TextView btnSend = mHeaderView.getAction0();
        btnSend.setEnabled(true);
        btnSend.setTextColor(Color.WHITE);
        btnSend.setText(btnSend.getResources().getString(R.string.work_btn_send));
    }

    @Override
    public void updateReworkState(int state) {
        TextView btnRework = mHeaderView.getAction6();
        if (state == 0) {
            btnRework.setEnabled(false);
            btnRework.setTextColor(Color.GRAY);
        } else if (state == 1) {
            btnRework.setEnabled(true);
            btnRework.setTextColor(Color.WHITE);
        }
    }

    /**
     * Confirms a redo for the current page's work. Any null link from the adapter down to the work
     * aborts without a message.
     */
    public void showReworkOption() {
        ImageAdapter adapter = (ImageAdapter) pager.getAdapter();
        if (adapter == null || adapter.objs == null || adapter.objs.size() == 0)
            return;
        AdapterObjWork adapterObjWork = adapter.objs.get(adapter.position);
        if (adapterObjWork == null) {
            return;
        }
        BaseWorkView workView = adapterObjWork.workView;
        if (workView == null) {
            return;
        }
        final Work work = workView.getWork();
        if (work == null)
            return;
        showReWorkOptionDialog = new DeleteTipicDialog(WorkSubjectiveReviewActivity.this, getResources().getString(R.string.ok) + workView.getWork().getStudentName() + getResources().getString(R.string.redo_topic), null, null, getResources().getString(R.string.what)) {
            // status guards against repeated submits. The first submit calls rework and sets it to
            // 1, and later submits only show a wait toast until back resets it. The dialog stays
            // open after submit until closeReWorkOption or showRedoToast dismisses it.
            int status = 0;

            @Override
            public void submit() {
                switch (status) {
                    case 0:
                        presenter.rework(work);
                        status = 1;
                        break;
                    case 1:
                        showToast(getResources().getString(R.string.hold_on_net));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void back() {
                status = 0;
                showReWorkOptionDialog.dismiss();
            }
        };
        showReWorkOptionDialog.show();
    }

    @Override
    public void closeReWorkOption() {
        // Safe to call when no redo dialog was created or it is already closed; it does nothing in
        // those cases.
        if (showReWorkOptionDialog != null && showReWorkOptionDialog.isShowing())
            this.showReWorkOptionDialog.dismiss();
    }

    @Override
    public void showRedoToast(int msg) {
        if (msg == 0) {
            showToast(getResources().getString(R.string.succeed_send));
        }
        if (msg == ObjectiveUserAnswerPresenter.ERROR_CODE_AUTH) {
            showToast(getResources().getString(R.string.std_no_classroom));
        }
        if (msg != 0 && msg != ObjectiveUserAnswerPresenter.ERROR_CODE_AUTH) {
            showToast(getResources().getString(R.string.net_error_redo));
        }

        showReWorkOptionDialog.dismiss();
    }

    /**
     * Uploads the current page's image first and passes the returned URLs to addFavorite. The
     * progress shown here is hidden either by updateAddFavoriteState or by the upload failure;
     * each missing link on the way to the work view just hides it.
     */
    View.OnClickListener mAction1OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (DoubleClick.isFastDoubleClick())
                return;
            showProgress(getResources().getString(R.string.upload_loading));
            ImageAdapter adapter = (ImageAdapter) pager.getAdapter();
            if (adapter == null)
                hideProgress();
            else {
                if (adapter.objs == null || adapter.objs.size() == 0)
                    hideProgress();
                else {
                    AdapterObjWork adapterObjWork = adapter.objs.get(adapter.position);
                    if (adapterObjWork == null)
                        hideProgress();
                    else {
                        if (adapterObjWork.workView == null)
                            hideProgress();
                        else {
                            adapterObjWork.workView.uploadBitmap(new CallBack() {
                                @Override
                                public void success(Object object) {
                                    List<String> imageUrlList = (List<String>) object;
                                    presenter.addFavorite(imageUrlList);
                                }

                                @Override
                                public void fail(String title, int code, String msg) {
                                    hideProgress();
                                    // An empty failure message is replaced by a fixed
                                    // favourite-error text before the dialog is shown.
                                    if (TextUtils.isEmpty(msg))
                                        msg = "添加收藏夹错误";
                                    CommonDialogUtil.showDialogOrToast(WorkSubjectiveReviewActivity.this, title, code, msg);
                                }
                            });
                        }
                    }
                }
            }
        }
    };
    /**
     * Same flow as the favourite action, but the uploaded URLs go to addBoard and the result
     * arrives in updateAddBoardState.
     */
    View.OnClickListener mAction2OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (DoubleClick.isFastDoubleClick())
                return;
            showProgress(getResources().getString(R.string.upload_loading));
            ImageAdapter adapter = (ImageAdapter) pager.getAdapter();
            if (adapter == null)
                hideProgress();
            else {
                if (adapter.objs == null || adapter.objs.size() == 0)
                    hideProgress();
                else {
                    AdapterObjWork adapterObjWork = adapter.objs.get(adapter.position);
                    if (adapterObjWork == null)
                        hideProgress();
                    else {
                        if (adapterObjWork.workView == null)
                            hideProgress();
                        else {
                            adapterObjWork.workView.uploadBitmap(new CallBack() {
                                @Override
                                public void success(Object object) {
                                    List<String> imageUrlList = (List<String>) object;
                                    presenter.addBoard(imageUrlList);
                                }

                                @Override
                                public void fail(String title, int code, String msg) {
                                    hideProgress();
                                    if (TextUtils.isEmpty(msg))
                                        msg = "添加展板错误";
                                    CommonDialogUtil.showDialogOrToast(WorkSubjectiveReviewActivity.this, title, code, msg);
                                }
                            });
                        }
                    }
                }
            }

        }
    };
    /**
     * Reads the cached isStuIn value, which updatePosition refreshes on every page change. A
     * student who is not in class only gets a long toast, and nothing is sent.
     */
    View.OnClickListener mAction0OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (DoubleClick.isFastDoubleClick())
                return;
            //先检查学生是否在课堂内；
            if (isStuIn)
                presenter.sendCorrection();
            else
                Toast.makeText(WorkSubjectiveReviewActivity.this, "该学生已不在课堂内", Toast.LENGTH_LONG).show();
        }
    };
    View.OnClickListener mAction7OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (DoubleClick.isFastDoubleClick())
                return;
           presenter.gotoZoom();
        }
    };
    /**
     * Does nothing when question is null. Otherwise the student must be in class. tryReworkOption
     * opens answering if needed, and its success hides any progress it left and then shows the
     * redo confirmation.
     */
    View.OnClickListener mImageTitleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (DoubleClick.isFastDoubleClick())
                return;
            if (question != null) {
                if (isStuIn) {
                    tryReworkOption(question, new CallBack() {
                        @Override
                        public void success(Object object) {
                            hideProgress();
                            showReworkOption();
                        }

                        @Override
                        public void fail(String title, int code, String msg) {
                        }
                    });
                } else {
                    Toast.makeText(WorkSubjectiveReviewActivity.this, "该学生已不在课堂，且学生端不会收到重做提醒消息。", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Toggles whether the current work can get added score through IntegralRankModel, then mirrors
     * the new flag locally and in the header.
     */
    View.OnClickListener mImageTitleIntegralOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (DoubleClick.isFastDoubleClick())
                return;
            if (adapter == null)
                return;
            // The adapter's current position is used as the index into workViewList, which
            // updateWorkList set together with the adapter.
            final int position = adapter.position;
            if (workViewList == null || workViewList.size() == 0)
                return;
            final BaseWorkView workView = workViewList.get(position);
            if (workView == null || workView.getWork() == null)
                return;
            String classId = getIntent().getStringExtra(WorkSubjectiveReviewActivity.KEY_CLASSID);
            final IIntegralRankModel mode = new IntegralRankModel();
            String quesId = workViewList.get(position).getWork().getQuestionId();
            int userId = workViewList.get(position).getWork().getStudentId();
            // addFlag is the flag before the toggle. It is sent to the server as it is, and
            // success stores its negation.
            final boolean addFlag = workView.getWork().isCanAddScore();
            mode.setInteGral(quesId, userId, classId, addFlag, new CallBack() {
                @Override
                public void success(Object object) {
                    boolean addFlagNew = (!addFlag);
                    Work work = workView.getWork();
                    work.setCanAddScore(addFlagNew);
                    int scoreAll = work.getScoreAll();
                    // scoreAll follows the old flag. From true, it becomes 2 and canAddScore
                    // false, so the header shows "2". From false, it becomes 0 and canAddScore
                    // true, so the header shows "0".
                    work.setScoreAll(addFlag ? 2 : 0);
                    DbUtil.getWorkService().insertOrUpdate(work);
                    if (addFlagNew) {
                        mHeaderView.setTitleImage(R.mipmap.award_white);
                    } else {
                        mHeaderView.setTitleImage(R.mipmap.award_press);
                    }
                    mHeaderView.settoolbartitleright(work.getCanAddScore() ? "0" : "2", getResources().getColor(R.color.gray_dark));
                }

                @Override
                public void fail(String title, int code, String msg) {
                    CommonDialogUtil.showDialogOrToast(WorkSubjectiveReviewActivity.this, title, code, msg);
                }
            });
        }
    };

    /**
     * The toolbar's left layout closes the screen after posting StrokeUpdatedEvent, just like
     * header back and the system back key.
     */
    View.OnClickListener mLeftlayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            XHLog.d(TAG, "0056 onclick finish");
            EventBus.getDefault().post(new StrokeUpdatedEvent());
            finish();
        }
    };
    /**
     * Pixel size of dp_8, set in initView.
     */
    int dp8;
    /**
     * Pen input icon ids. Index 0 is the current choice shown on the toolbar, and 1..2 fill the
     * popup options. setInput reorders the array by swapping the chosen slot with slot 0.
     */
    int[] input = new int[]{R.mipmap.btn_pen, R.mipmap.btn_pen_slim, R.mipmap.btn_pen_oversize};
    /**
     * Eight colour icons: index 0 is shown on the toolbar and 1..7 fill the colour popup. setColor
     * swaps the chosen slot with slot 0.
     */
    int[] color = new int[]{R.mipmap.btn_pen_red_normal, R.mipmap.btn_pen_orange_normal, R.mipmap.btn_pen_blue_normal,
            R.mipmap.btn_pen_deep_blue_normal, R.mipmap.btn_pen_green_normal, R.mipmap.btn_pen_purple_normal,
            R.mipmap.btn_pen_shallow_blue_normal, R.mipmap.btn_pen_yellow_normal};
    /**
     * Four line icons: index 0 is on the toolbar and 1..3 are in the line popup. setLine swaps the
     * chosen slot with slot 0.
     */
    int[] line = new int[]{R.mipmap.btn_curve, R.mipmap.btn_beeline, R.mipmap.btn_dashed, R.mipmap.btn_arrows};

    /**
     * The single popup in use. showMenu dismisses any previous one. setInput, setColor and setLine
     * read its content view, so they need it to exist.
     */
    PopupWindow window;
    /**
     * Work views from the last updateWorkList call. The score toggle indexes it by the adapter
     * position.
     */
    List<BaseWorkView> workViewList = new ArrayList<>();
    List<Bitmap> backgroundBitmapList;

    /**
     * The question from the intent, set in initView. The redo listener reads it, and
     * tryReworkOption updates its answering state.
     */
    Question question;


    /**
     * Sets the shared fast-click delay and wires the four menu buttons. Each button disables
     * itself before opening its popup, and the popup's dismiss listener re-enables it, so a button
     * cannot stack a second popup over its own.
     */
    void initMenu() {
        // MIN_CLICK_DELAY_TIME is assigned through the class name, so this 1000 value applies to
        // every AbstractOnFastClickListener, not only the ones created here.
        AbstractOnFastClickListener.MIN_CLICK_DELAY_TIME = 1000;
        btnMoreInput.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View v) {
                btnMoreInput.setClickable(false);
                showMenu(1, v);
            }
        });
        btnMoreColor.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View v) {
                btnMoreColor.setClickable(false);
                showMenu(2, v);
            }
        });
        btnMoreLine.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View v) {
                btnMoreLine.setClickable(false);
                showMenu(3, v);
            }
        });
        btnPackage.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View v) {
                btnPackage.setClickable(false);
                showMenu(7, v);
            }
        });

        // The eraser opens no popup; it switches on directly through setRubber.
        btnRubber.setOnClickListener(new AbstractOnFastClickListener() {
            @Override
            public void onFastClick(View v) {
                setRubber();
            }
        });
    }

    /**
     * menuType 1 is pen input, 2 colour, 3 line and 7 the graph package. Any other value leaves
     * layoutId at 0 and nothing happens.
     */
    void showMenu(final int menuType, final View view) {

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
        }
        if (layoutId != 0) {
            View menuView = LayoutInflater.from(this).inflate(layoutId, null);
            if (window != null)
                window.dismiss();
            // Focusable, together with outside touch and a transparent background, lets a tap
            // outside close the popup, which runs the dismiss listener that re-enables the button.
            window = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setTouchable(true);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setOutsideTouchable(true);
            window.setAnimationStyle(android.R.style.Animation);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    switch (menuType) {
                        case 1:
                            btnMoreInput.setClickable(true);
                            break;
                        case 2:
                            btnMoreColor.setClickable(true);
                            break;
                        case 3:
                            btnMoreLine.setClickable(true);
                            break;
                        case 7:
                            btnPackage.setClickable(true);
                            break;
                    }
                }
            });
            switch (menuType) {
                case 1:
                    // The input popup is not shown while the eraser or a graph tool is active, and
                    // the button is re-enabled because no dismiss will follow. In both cases the
                    // draw type is cleared, the eraser is turned off and input 0 is applied.
                    if (!IS_RUBBER&&!isGraph) {
                        // The x offset of minus twice the anchor width puts the popup to the
                        // anchor's left; for example, a 60 px button shifts it 120 px left. The y
                        // offset of minus the anchor height lifts it level with the anchor's top.
                        window.showAsDropDown(view, -view.getWidth() * 2, -view.getHeight());
                    } else {
                        btnMoreInput.setClickable(true);
                    }
                    nowDrawType = null;
                    setGraphBg();
                    presenter.setDrawType(nowDrawType);
                    if (IS_RUBBER) {
                        IS_RUBBER = false;
                        presenter.setRubber(IS_RUBBER);
                    }
                    presenter.setInput(0);
                    setHandViewStyle(menuType, 1, R.id.option1,menuView);
                    setHandViewStyle(menuType, 2, R.id.option2,menuView);
                    break;
                case 2:
                    // The colour popup opens whatever the eraser state. setColor(0) redraws the
                    // eight icons without swapping, and options 1..7 get click listeners.
                    window.showAsDropDown(view, -view.getWidth() * 7, -view.getHeight());
                    setColor(0);
                    setHandViewStyle(menuType, 1, R.id.option1,menuView);
                    setHandViewStyle(menuType, 2, R.id.option2,menuView);
                    setHandViewStyle(menuType, 3, R.id.option3,menuView);
                    setHandViewStyle(menuType, 4, R.id.option4,menuView);
                    setHandViewStyle(menuType, 5, R.id.option5,menuView);
                    setHandViewStyle(menuType, 6, R.id.option6,menuView);
                    setHandViewStyle(menuType, 7, R.id.option7,menuView);
                    break;
                case 3:
                    // Opening the line menu also clears any graph draw type before the popup
                    // shows.
                    nowDrawType = null;
                    setGraphBg();
                    presenter.setDrawType(nowDrawType);
                    window.showAsDropDown(view, -view.getWidth() * 3, -view.getHeight());
                    setLine(0);
                    setHandViewStyle(menuType, 1, R.id.option1,menuView);
                    setHandViewStyle(menuType, 2, R.id.option2,menuView);
                    setHandViewStyle(menuType, 3, R.id.option3,menuView);
                    break;
                case 7:
                    // The popup is measured before it is shown, so its width is known and it can
                    // be placed fully to the left of the button, raised by twice the button's
                    // height.
                    View contentView = window.getContentView();
                    contentView.measure(WindowUtil.makeDropDownMeasureSpec(window.getWidth()),
                            WindowUtil.makeDropDownMeasureSpec(window.getHeight()));
                    window.showAsDropDown(view, -window.getContentView()
                            .getMeasuredWidth(), -view.getHeight() * 2);
                    menuView.findViewById(R.id.view_menu_graph_root).setBackgroundResource(R.drawable.graph_pachage_left);
                    setDrawType(menuView, R.id.graph_num_linear, DrawType.ARROW);
                    setDrawType(menuView, R.id.graph_num_intervel_linear, DrawType.NUMBER_AXIS);
                    setDrawType(menuView, R.id.graph_coordinate_linear, DrawType.COORDINATE);
                    setDrawType(menuView, R.id.graph_rect_linear, DrawType.RECTANGLE);
                    setDrawType(menuView, R.id.graph_triangle_linear, DrawType.TRIANGLE);
                    setDrawType(menuView, R.id.graph_circle_linear, DrawType.OVAL);
                    setDrawType(menuView, R.id.graph_trape_linear, DrawType.TRAPEZIUM);
                    GraphPackageUtil.initGraphState(menuView, this, nowDrawType);
                    break;
            }
        }
    }

    @Override
    public void setInput(int menuOption) {
        if (menuOption != 0) {
            int originInputResId = input[0];
            input[0] = input[menuOption];
            input[menuOption] = originInputResId;

        }
        // Three views match input's three entries: the toolbar icon and the popup's option1 and
        // option2. window must still be showing the input menu.
        View[] views = new View[]{findViewById(R.id.current_input),
                window.getContentView().findViewById(R.id.option1), window.getContentView().findViewById(R.id.option2)};
        for (int i = 0; i < input.length; i++) {
            ((ImageView) views[i]).setImageDrawable(getResources().getDrawable(input[i]));
        }
        // Choosing an input leaves eraser mode in the toolbar. The normal colour, line and package
        // buttons come back, and all eraser variants are hidden.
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

    private void setRubberAfterChoose() {
        int inputLine = presenter.getLine();
        // These two lines run whatever IS_RUBBER is, so after this method btnMoreColor1 is visible
        // and btnMoreColor is gone.
        btnMoreColor1.setVisibility(View.VISIBLE);
        btnMoreColor.setVisibility(View.GONE);
        if (IS_RUBBER && inputLine == 2) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine1.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine1.setVisibility(View.GONE);
        }
        if (IS_RUBBER && inputLine == 1) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine2.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine2.setVisibility(View.GONE);
        }
        if (IS_RUBBER && inputLine == 3) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine3.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine3.setVisibility(View.GONE);
        }
        if (IS_RUBBER && inputLine == 4) {
            btnMoreLine.setVisibility(View.GONE);
            btnmoreLine4.setVisibility(View.VISIBLE);
        } else {
            btnmoreLine4.setVisibility(View.GONE);
        }
        if (!IS_RUBBER) {
            btnMoreLine.setVisibility(View.VISIBLE);
        }
        // In eraser mode the package button is replaced by its unclickable twin; otherwise the
        // normal one is restored.
        if (IS_RUBBER) {
            btnPackage.setVisibility(View.GONE);
            btnPackageUnclick.setVisibility(View.VISIBLE);
        } else {
            btnPackage.setVisibility(View.VISIBLE);
            btnPackageUnclick.setVisibility(View.GONE);
        }
    }

    @Override
    public void setColor(int option) {
        if (option != 0) {
            int originInputResId = color[0];
            color[0] = color[option];
            color[option] = originInputResId;
        }
        View[] views = new View[]{findViewById(R.id.current_color), window.getContentView().findViewById(R.id.option1),
                window.getContentView().findViewById(R.id.option2), window.getContentView().findViewById(R.id.option3),
                window.getContentView().findViewById(R.id.option4), window.getContentView().findViewById(R.id.option5),
                window.getContentView().findViewById(R.id.option6), window.getContentView().findViewById(R.id.option7)};
        for (int i = 0; i < color.length; i++) {
            ((ImageView) views[i]).setImageDrawable(getResources().getDrawable(color[i]));
        }

    }

    @Override
    public void setLine(int option) {
        if (option != 0) {
            int originInputResId = line[0];
            line[0] = line[option];
            line[option] = originInputResId;
        }
        View[] views = new View[]{findViewById(R.id.current_line), window.getContentView().findViewById(R.id.option1),
                window.getContentView().findViewById(R.id.option2), window.getContentView().findViewById(R.id.option3)};
        for (int i = 0; i < line.length; i++) {
            ((ImageView) views[i]).setImageDrawable(getResources().getDrawable(line[i]));
        }
    }

    @Override
    public void setPenStyle() {
        ImageAdapter adapter = (ImageAdapter) pager.getAdapter();
        // Nothing is applied until a non-empty work list is loaded.
        if (adapter == null || adapter.objs == null || adapter.objs.size() == 0)
            return;
        // adapter.position picks the page that receives the current pen settings.
        if (adapter.objs.get(adapter.position).workView != null)
            adapter.objs.get(adapter.position).workView.setPenStyle();
    }


    @Override
    public void updateStroke() {
        ImageAdapter adapter = (ImageAdapter) pager.getAdapter();
        if (adapter == null || adapter.objs == null || adapter.objs.size() == 0) {
            return;
        }
        AdapterObjWork obj = adapter.objs.get(adapter.position);
        if (obj == null) {
            return;
        }
        obj.workView.updateStroke();
        obj.workView.setPenStyle();
    }

    @Override
    protected void onPause() {
        presenter.saveStroke(new CallBack() {
            @Override
            public void success(Object object) {
            }

            @Override
            public void fail(String title, int code, String msg) {
                showToast(getResources().getString(R.string.put_correct_error));
            }
        });
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new StrokeUpdatedEvent());
        super.onBackPressed();
    }

    @Override
    public void updatePosition(int position_) {
        int position = position_;
        if (position <= 0) {
            left.setImageDrawable(getResources().getDrawable(R.mipmap.btn_previous_page_false));
            left.setClickable(false);
        } else {
            left.setImageDrawable(getResources().getDrawable(R.drawable.btn_next_page));
            left.setClickable(true);
        }
        ImageAdapter adapter = (ImageAdapter) pager.getAdapter();
        if (position >= adapter.objs.size() - 1) {
            right.setImageDrawable(getResources().getDrawable(R.mipmap.btn_next_page_false));
            right.setClickable(false);

        } else {
            right.setImageDrawable(getResources().getDrawable(R.drawable.btn_next_right));
            right.setClickable(true);
        }
        if (adapter.objs == null || adapter.objs.size() == 0) {
            return;
        }
        AdapterObjWork adapterObjWork = adapter.objs.get(position);
        if (adapterObjWork == null) {
            return;
        }
        BaseWorkView workView = adapterObjWork.workView;
        if (workView == null) {
            return;
        }
        final Work work = workView.getWork();
        if (work == null) {
            return;
        }
        // Favourite and board are disabled when a Collect or WorkBoard row already exists for this
        // question and student pair.
        Collect collect = DbUtil.getCollectFunction().getCollect(work.getQuestionId(), work.getStudentId());
        TextView textViewAddFavorite = mHeaderView.getAction1();
        if (collect != null) {
            textViewAddFavorite.setEnabled(false);
            textViewAddFavorite.setTextColor(Color.GRAY);
        } else {
            textViewAddFavorite.setEnabled(true);
            textViewAddFavorite.setTextColor(Color.WHITE);
        }
        List<WorkBoard> workBoardList = DbUtil.getWorkBoardFunction().queryBuilder().where(WorkBoardDao.Properties.QuestionId.eq(work.getQuestionId()), WorkBoardDao.Properties.StudentId.eq(work.getStudentId())).list();
        TextView textViewWorkdBoard = mHeaderView.getAction2();
        if (workBoardList.size() > 0) {
            textViewWorkdBoard.setEnabled(false);
            textViewWorkdBoard.setTextColor(Color.GRAY);
        } else {
            textViewWorkdBoard.setEnabled(true);
            textViewWorkdBoard.setTextColor(Color.WHITE);
        }
        TextView btnSend = mHeaderView.getAction0();
        TextView btnRework = mHeaderView.getAction6();
        // This recomputes the cached flag for the shown work, which the send and redo listeners
        // read.
        isStuIn = isStuIn(work);
        if (isStuIn) {
            // State 3 is treated as already sent, and a reworkCount above 0 disables rework. When
            // the student is out of class the colours are greyed but both buttons stay enabled;
            // the click handlers block the action instead.
            if (work.getState() == 3) {
                btnSend.setEnabled(false);
                btnSend.setTextColor(Color.GRAY);
                btnSend.setText(btnSend.getResources().getString(R.string.work_btn_send_already));
            } else {
                btnSend.setEnabled(true);
                btnSend.setTextColor(Color.WHITE);
                btnSend.setText(btnSend.getResources().getString(R.string.work_btn_send));
            }

            if (work.getReworkCount() > 0) {
                btnRework.setEnabled(false);
                btnRework.setTextColor(Color.GRAY);
            } else {
                btnRework.setEnabled(true);
                btnRework.setTextColor(Color.WHITE);
            }
        } else {
            btnSend.setEnabled(true);
            btnSend.setTextColor(Color.GRAY);
            btnSend.setText(btnSend.getResources().getString(R.string.work_btn_send));
            btnRework.setEnabled(true);
            btnRework.setTextColor(Color.GRAY);
        }
    }

    @Override
    public WorkObjectiveReviewPresenter initPresenter() {
        WorkObjectiveReviewPresenter presenter = new WorkObjectiveReviewPresenter(this);
        presenter.setActivityView(this);
        Question q = (Question) getIntent().getSerializableExtra(WorkSubjectiveReviewActivity.KEY_QUESTION);//get question
        presenter.setQuestion(q);
        return presenter;
    }

    @Override
    public void updateWorkList(List<BaseWorkView> workViewList, int position) {
        // position must be a valid index when the list is non-empty: workViewList.get(position)
        // is called below without a bounds check.
        this.workViewList = workViewList;
        // A new adapter replaces the old one on every call. Its position starts at 0 and is set to
        // the given position after setCurrentItem.
        adapter = new ImageAdapter(AdapterObjWork.getListFromWorks(workViewList), this);
        adapter.setInflater(getLayoutInflater());
        pager.setAdapter(adapter);
        // The initial page gets onPageSelected explicitly here; it only runs when the list is
        // non-empty.
        if (workViewList.size() > 0)
            workViewList.get(position).onPageSelected(position);
        pager.setCurrentItem(position, false);
        adapter.position = position;
        // The title and commit count are set only when position is inside the list, using the same
        // isShowName rule as onPageSelected.
        if (workViewList.size() > position) {
            String studentName = workViewList.get(position).getWork().getStudentName();
            if (isShowName) {
                mHeaderView.setTitle(studentName);
            } else {
                mHeaderView.setTitle("");
            }
            mHeaderView.setCommitTimes("(" + workViewList.get(position).getWork().getCommitCount() + "次)");
        }
        updatePosition(position);
        // The score icon is skipped for an empty list; updatePosition above has already handled
        // that case.
        if (workViewList.size() == 0)
            return;
        int scoreAll = workViewList.get(position).getWork().getScoreAll();
        if (workViewList != null) {
            if (!workViewList.get(position).getWork().getCanAddScore()) {
                mHeaderView.setTitleImage(R.mipmap.award_press);
                mHeaderView.settoolbartitleright("2",getResources().getColor(R.color.gray_dark));
            } else {
                mHeaderView.settoolbartitleright("0",getResources().getColor(R.color.gray_11));
                mHeaderView.setTitleImage(R.mipmap.award_white);
            }
        }
    }
    @Override
    public void setRubber() {
        this.IS_RUBBER = true;
        setRubberAfterChoose();
        presenter.setRubber(IS_RUBBER);
        setPenStyle();
    }

    /**
     * Pager adapter over AdapterObjWork items. position tracks the shown page and is written by
     * onPageSelected, goLeft, goRight and updateWorkList.
     */
    class ImageAdapter extends PagerAdapter {
        private static final String TAG = "imageAdapter";
        List<AdapterObjWork> objs;
        Context context;
        int position = 0;
        LayoutInflater inflater;

        ImageAdapter(List<AdapterObjWork> objs_, Context context_) {
            this.objs = objs_;
            this.context = context_;
        }

        public void setInflater(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return objs.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AdapterObjWork obj = objs.get(position);
            View v = obj.workView.instantiateItem(container, inflater);
            obj.workView.setPenStyle();
            return v;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            AdapterObjWork obj = objs.get(position);
            obj.workView.clearMemory();
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity with the view that instantiateItem returned.
            return view == object;
        }

        /**
         * Does nothing at index 0 or when position is outside the list. Otherwise it saves the
         * current page's strokes, moves back one page with animation and refreshes the arrows and
         * header buttons.
         */
        public void goLeft() {
            if (position > 0 && objs != null && position < objs.size()) {
                AdapterObjWork obj = objs.get(position);
                if (obj != null && obj.workView != null) {
                    obj.workView.updateStroke();
                    obj.workView.setPenStyle();
                    position--;
                    pager.setCurrentItem(position, true);
                    updatePosition(position);
                }
            }
        }

        /**
         * Mirror of goLeft: it saves strokes and moves forward one page, and does nothing on the
         * last page.
         */
        public void goRight() {
            if (position < objs.size() - 1 && objs != null && objs.size() != 0) {
                AdapterObjWork obj = objs.get(position);
                if (obj != null && obj.workView != null) {
                    obj.workView.updateStroke();
                    obj.workView.setPenStyle();
                    position++;
                    pager.setCurrentItem(position, true);
                    updatePosition(position);
                }
            }
        }
    }


    /**
     * 为菜单选项设置点击事件
     */
    private void setHandViewStyle(final int type, final int value,
                                  final int viewId, View menu) {
        // Option clicks pass their option index to the presenter and close the popup. Type 1 is
        // input, 2 colour and 3 line; any other type attaches no listener.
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
     * Choosing a shape records it, marks the package button, passes the shape to the presenter and
     * re-applies the pen style, then closes the popup.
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
     * Null means freehand drawing. setDrawType sets it, and the input and line menus clear it.
     */
    private DrawType nowDrawType;

    /**
     * 画笔本身有可能是非选中状态，在画笔上需要加选中边框
     */
    private void setGraphBg() {
        // isGraph mirrors whether a draw type is set, and the input menu checks it before opening.
        if (nowDrawType == null) {
            isGraph = false;
            btnPackage.setBackground(ContextCompat.getDrawable(this, R.drawable.menu_bg_holo));
        } else {
            isGraph = true;
            btnPackage.setBackground(ContextCompat.getDrawable(this, R.drawable.redo_rect_shape));
        }
    }
    /**
     * 后台下载作业
     */
    class TaskThread extends Thread {
        @Override
        public void run() {
            // presenter.downloadWork runs on this new thread rather than on the thread that
            // handled the click.
            presenter.downloadWork();
        }
    }
}

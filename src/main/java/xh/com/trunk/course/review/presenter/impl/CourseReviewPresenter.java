/*
 * Drives the course-detail screen for one class: it creates questions from the type, category and
 * media chosen in the view, loads the class's question list from the server into the local
 * database, and keeps the current question in step across the question list, PPT, subjective and
 * objective child presenters. It also switches the in-school (box) mode by checking the box,
 * locking or unlocking the course, or sending a full snapshot of the class built from local tables
 * to the box or back to the server. It downloads and unpacks the class PPT archive into a
 * per-class folder. The shared state is questionList plus the index position, which the pen-menu
 * setters and getQuestion read without bounds checks. Child presenters are wired through setters
 * after construction, and several paths use questionListFragmentPresenter without a null check, so
 * it must be set before questions are loaded, added or selected.
 */
package xh.com.trunk.course.review.presenter.impl;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.xh.common.base.XhApplication;
import com.xh.common.constants.Constants;
import com.xh.common.db.DbUtil;
import com.xh.common.db.entity.CourseStudent;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.AbstractChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.ErrorCodeConstants;
import com.xh.common.util.FileType;
import com.xh.common.util.FileUtil;
import com.xh.common.widget.AlertSignHandleDialog;
import com.xh.common.widget.MediaManager;
import com.xh.networkclient.HttpRequest;
import com.xh.view.ToastUtil;
import com.xh.view.XHAlertDialog;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.ClassRoomDao;
import com.zalnerex.greendao.QuestionDao;
import com.zalnerex.greendao.UserDao;
import com.zalnerex.service.box.BoxServer;
import com.pelnotor.xh_handwriting.DrawType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.User;
import xh.com.trunk.bean.eventbus.ClassRoomDeletedEventBus;
import xh.com.trunk.bean.eventbus.MainEvent;
import xh.com.trunk.bean.request.CreateQuestionReqBean;
import xh.com.trunk.bean.request.SyncToBoxReq;
import xh.com.trunk.bean.response.BoxAble;
import xh.com.trunk.bean.response.QuestionDetail;
import xh.com.trunk.bean.response.StudentApply;
import xh.com.trunk.classroom.model.ISameVisionModel;
import xh.com.trunk.classroom.model.impl.SameVisionModel;
import xh.com.trunk.classroom.presenter.PptFragmentPresenter;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.ModelCallback;
import xh.com.trunk.course.review.model.ICourseReviewModel;
import xh.com.trunk.course.review.model.IStudentApplyModel;
import xh.com.trunk.course.review.model.IStudentInfoModel;
import xh.com.trunk.course.review.model.impl.CourseReviewModel;
import xh.com.trunk.course.review.model.impl.StudentApplyModel;
import xh.com.trunk.course.review.model.impl.StudentInfoModel;
import xh.com.trunk.course.review.presenter.ICourseReviewPresenter;
import xh.com.trunk.course.review.ui.ICourseReviewView;
import xh.com.trunk.course.review.ui.impl.CourseReviewActivity;
import xh.com.trunk.tabfour.model.IPersonalModel;
import xh.com.trunk.tabfour.model.impl.PersonalModel;

/**
 * 课堂详情---presenter
 */
public class CourseReviewPresenter extends XhBasePresenter<ICourseReviewView> implements ICourseReviewPresenter {

    /**
     * Question content types; updateQuestionType and addQuestion branch on these, and the same
     * value is sent to the server as questType.
     */
    public static final int QUESTION_TYPE_NONE = 0;//未选择
    public static final int QUESTION_TYPE_AUDIO = 1;//音频
    public static final int QUESTION_TYPE_IMAGE = 2;//图片
    public static final int QUESTION_TYPE_TEXT = 3;//文本
    /**
     * Question categories: subjective becomes ifActiveQuest true on the request, while objective
     * first asks the view for a sub-question count before anything is created.
     */
    public static final int QUESTION_CATE_SUBJECTIVE = 1;//主观题
    public static final int QUESTION_CATE_OBJECTIVE = 2;//客观题
    /**
     * Values passed to the view's updatePPTResourceState once the PPT folder is loaded or its
     * download fails.
     */
    public static final int PPT_STATE_READY = 1;
    public static final int PPT_STATE_FAIL = 2;

    public static final String TAG = "presenter";
    /**
     * Values of currentQuestionState; clickCurrentQuestion moves from choose to operate, and a
     * second click in operate offers deletion.
     */
    public static final int STATE_CHOOSE = 1;//题目选择阶段
    public static final int STATE_OPERATE = 2;//题目操作阶段

    /**
     * These values double as spinner positions, so each failure path passes the opposite value to
     * setSpinnerState to roll the switch back.
     */
    public static final int INSCHOOL_OPEN = 1;//开启校园开关
    public static final int INSCHOOL_CLOSE = 0;//关闭校园开关

    /**
     * Model for question creation and deletion, box connection checks, course lock and unlock, and
     * the box and server sync calls.
     */
    ICourseReviewModel model;


    /**
     * 学生信息model
     */
    IStudentInfoModel modelStudentInfo;
    /**
     * 学生申请model
     */
    IStudentApplyModel studentApplyModel;

    ISameVisionModel sameVisionModel;
    /**
     * 教师信息model
     */
    IPersonalModel personalModel;
    /**
     * Used only to read resource strings and to show toasts.
     */
    Context context;
    /**
     * Copied into every question detail JSON as fromWhere; it keeps this default until
     * setFileFromWhere is called.
     */
    private String fileFromWhere = "from_no_data";

    /**
     * Only stores the class id and builds the models; mView comes from the base presenter and may
     * be null, which is why most callbacks test it.
     */
    public CourseReviewPresenter(Context context, String classId) {
        this.classId = classId;
        this.context = context;
        model = new CourseReviewModel();
        personalModel = new PersonalModel();
        modelStudentInfo = new StudentInfoModel();
        studentApplyModel = new StudentApplyModel();
        sameVisionModel = new SameVisionModel();
    }

    //=========================================分区================================================

    /**
     * 主观题作业列表子presenter
     */
    QuestionSubjectiveWorkListFragmentPresenter questionSubjectiveWorkListFragmentPresenter;

    /**
     * 客观题操作子presenter
     */
    QuestionObjectiveFragmentPresenter questionObjectiveFragmentPresenter;
    /**
     * 主观题操作子presenter
     */
    QuestionSubjectiveFragmentPresenter questionSubjectiveFragmentPresenter;

    /**
     * Several methods call this presenter without a null check (setItemClickState, resetQuestion,
     * refreshQuestionPosition, setMode, getQuestionPosition and the addQuestion success path), so
     * it has to be set first.
     */
    QuestionListFragmentPresenter questionListFragmentPresenter;
    QuestionPptFragmentPresenter questionPptFragmentPresenter;
    PptFragmentPresenter pptFragmentPresenter;

    /**
     * Each setter only stores the reference; methods that use the subjective presenters without a
     * check, such as the pen-menu setters and sendAllCorrection, need them set first.
     */
    public void setQuestionSubjectiveWorkListFragmentPresenter(QuestionSubjectiveWorkListFragmentPresenter questionSubjectiveWorkListFragmentPresenter) {
        this.questionSubjectiveWorkListFragmentPresenter = questionSubjectiveWorkListFragmentPresenter;
    }

    public void setQuestionObjectiveFragmentPresenter(QuestionObjectiveFragmentPresenter questionObjectiveFragmentPresenter) {
        this.questionObjectiveFragmentPresenter = questionObjectiveFragmentPresenter;
    }

    public void setQuestionSubjectiveFragmentPresenter(QuestionSubjectiveFragmentPresenter questionSubjectiveFragmentPresenter) {
        this.questionSubjectiveFragmentPresenter = questionSubjectiveFragmentPresenter;
    }

    public void setQuestionListFragmentPresenter(QuestionListFragmentPresenter questionListFragmentPresenter) {
        this.questionListFragmentPresenter = questionListFragmentPresenter;
    }

    public void setQuestionPptFragmentPresenter(QuestionPptFragmentPresenter questionPptFragmentPresenter) {
        this.questionPptFragmentPresenter = questionPptFragmentPresenter;
    }

    //===================增加问题数据======================================
    /**
     * 课堂ID
     */
    String classId;

    public String getClassId() {
        return classId;
    }

    /**
     * 题目类别
     */
    int questionCate = 0;

    /**
     * questionCate starts at 0, which matches neither category, until setQuestionCate is called.
     */
    public int getQuestionCate() {
        return questionCate;
    }

    /**
     * 题目类型
     */
    int questionType = -1;

    /**
     * 选择题目类型
     *
     * @param questionType
     */
    public void updateQuestionType(int questionType) {
        // Routes the chosen type: NONE sends the user back to the category choice, each media type
        // asks the view for its content editor, and any other value is stored with no UI action;
        // for example, updateQuestionType(2) stores 2 and calls createQuestContent(2).
        this.questionType = questionType;
        if (questionType == QUESTION_TYPE_NONE) {
            chooseQuestCate();
        } else if (questionType == QUESTION_TYPE_IMAGE) {
            mView.createQuestContent(QUESTION_TYPE_IMAGE);
        } else if (questionType == QUESTION_TYPE_TEXT) {
            mView.createQuestContent(QUESTION_TYPE_TEXT);
        } else if (questionType == QUESTION_TYPE_AUDIO) {
            mView.createQuestContent(QUESTION_TYPE_AUDIO);
        }
    }


    /**
     * Stores the type without the view calls that updateQuestionType makes.
     */
    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }


    public int getQuestionType() {
        return questionType;
    }

    /**
     * Objective questions are created later, from setQuestionSubCount, once the count is chosen;
     * subjective ones are created at once with the current questionSubCount, 1 unless it was
     * changed.
     */
    public void setQuestionCate(int questionCate) {
        this.questionCate = questionCate;
        if (questionCate == QUESTION_CATE_OBJECTIVE) {
            mView.showQuestSubNumberSelector();
        } else if (questionCate == QUESTION_CATE_SUBJECTIVE) {
            addQuestion();
        }
    }

    /**
     * Audio length, sent as audioLength in the audio question detail.
     */
    int audioTacks;

    public void setAudioTacks(int audioTacks) {
        this.audioTacks = audioTacks;
    }

    String questContent;

    public void setQuestContent(String questContent) {
        this.questContent = questContent;
    }

    /**
     * Sent as textUrl in the detail of a text question.
     */
    String textQuestionContentUrl;

    public void setTextQuestionContentUrl(String textQuestionContentUrl) {
        this.textQuestionContentUrl = textQuestionContentUrl;
    }

    /**
     * For audio the whole list is sent as audioURL; for image each entry becomes one
     * ImageJson.Image. The getter returns this live list, while the setter replaces the reference.
     */
    List<String> questMediaUrl = new ArrayList<>();

    public List<String> getQuestMediaUrl() {
        return questMediaUrl;
    }

    public void setQuestMediaUrl(List<String> questMediaUrl) {
        this.questMediaUrl = questMediaUrl;
    }

    /**
     * Sent as topicNum and reset to 1 after each create call, whether it succeeds or fails.
     */
    int questionSubCount = 1;//当前题目的数量

    public int getQuestionSubCount() {
        return questionSubCount;
    }

    /**
     * Choosing the count is the trigger that creates an objective question.
     */
    public void setQuestionSubCount(int questionSubCount) {
        this.questionSubCount = questionSubCount;
        addQuestion();
    }


    /**
     * Builds the create request from the presenter's stored fields. Its detail JSON depends on
     * questionType: audio gets keys audioLength, audioURL and fromWhere, image gets a data array
     * of images, and text gets textUrl and fromWhere. Any other type keeps the empty detail. For
     * example, audio of length 12 with one URL gives audioLength 12, audioURL as a one-item array,
     * and the current fromWhere.
     */
    public void addQuestion() {
        if (mView != null) {
        }
        CreateQuestionReqBean reqBean = new CreateQuestionReqBean();
        reqBean.setTopicNum(questionSubCount);

        reqBean.setQuestionDetail("");
        Gson gson = new Gson();
        if (questionType == QUESTION_TYPE_AUDIO) {
            Map<String, Object> jsonObj = new HashMap<>();
            jsonObj.put("audioLength", audioTacks);
            jsonObj.put("audioURL", questMediaUrl);
            jsonObj.put("fromWhere", fileFromWhere);
            reqBean.setQuestionDetail(gson.toJson(jsonObj));
        } else if (questionType == QUESTION_TYPE_IMAGE) {
            // Gson leaves out null fields by default, so each image carries only url, fromWhere
            // and the primitive scrawlRestored as false.
            reqBean.setQuestionDetail(gson.toJson(ImageJson.fromUrl(questMediaUrl, fileFromWhere)));
        } else if (questionType == QUESTION_TYPE_TEXT) {
            Map<String,Object> obj = new HashMap<>();
            obj.put("textUrl", textQuestionContentUrl);
            obj.put("fromWhere", fileFromWhere);
            reqBean.setQuestionDetail(gson.toJson(obj));
            XHLog.d(TAG, "0034 请求 json=" + reqBean.getQuestionDetail());
        }
        // A new question always starts visible, with answers hidden and unpublished; only
        // subjective questions are marked active.
        reqBean.setIfActiveQuest(questionCate == QUESTION_CATE_SUBJECTIVE);
        reqBean.setQuestType(questionType);
        reqBean.setSightStatus(true);
        reqBean.setAnswerStatus(false);
        reqBean.setPublishStatus(false);
        model.addQuestion(classId, reqBean, new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object data) {
                // Reset so that the next question starts from a count of 1 again.
                questionSubCount = 1;
                questionListFragmentPresenter.setPPTState(true);
                // The model must hand back the created Question, because it is cast and appended
                // to the shared list.
                Question question = (Question) data;
                //成功
                questionList.add(question);
                if (askFlag) {
                    askFlag = false;
                }
                if (mView != null) {
                    setMode(ICourseReviewView.MODE_DEFAULT);
                    mView.finishQuestionChoose(questionCate);
                    //刷新题目列表
                    updateQuestionList(questionList, false);
                    setQuestionCurrent(questionList.size() - 1);
                    mView.addQuestionSuc(questionList.size() - 1);
                    if (questionPptFragmentPresenter != null)
                        questionPptFragmentPresenter.setQuestionCurrent(questionList.size() - 1);
                }

            }

            @Override
            public void failed(String title, int errorCode, String errorStr) {
                // The failure path clears the same state as success so that a retry starts clean,
                // and it returns the screen to default mode.
                questionSubCount = 1;
                askFlag = false;
                if (mView != null) {
                    mView.finishQuestionChoose(questionCate);
                    mView.hideProgress();
                    CommonDialogUtil.showDialogOrToast((CourseReviewActivity) mView, title, errorCode, errorStr);
                }
                setMode(ICourseReviewView.MODE_DEFAULT);
            }
        });
    }

    public ICourseReviewView getView() {
        return mView;
    }


    @Override
    public void chooseQuestType() {
        if (mView != null)
            mView.showQuestTypeOption();
    }

    @Override
    public void chooseQuestCate() {
        if (mView != null)
            mView.showQuestCateOption();
    }

    /**
     * Only the apply-list result is used: the red point shows when isHasNewInfo finds pending
     * applications. The model's own error callback shows the error, and applyError does nothing.
     */
    @Override
    public void getApplyData() {
        studentApplyModel.getStudentApplyList(classId, new ModelCallback<List<CourseStudent>>() {
            @Override
            public void onError(String title, int errorCode, String errorMsg) {
                if (mView != null) {
                    CommonDialogUtil.showDialogOrToast((CourseReviewActivity) mView, title, errorCode, errorMsg);
                    XHLog.e("getStudentApplyList", "errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                }
            }

            @Override
            public void onNext(@NonNull List<CourseStudent> courseStudents) {

            }

            @Override
            public void onCompleted() {

            }
        }, new IStudentApplyModel.OnGetApplylistener() {
            @Override
            public void applySuccess(List<StudentApply> studentApplyOutputs) {
                if (mView != null) {
                    boolean hasNewInfo = isHasNewInfo(studentApplyOutputs);
                    mView.setRedPointState(hasNewInfo);
                }
            }

            @Override
            public void applyError() {

            }
        }, true);
    }

    /**
     * The id list itself is not used here; only a failure is reported to the user.
     */
    @Override
    public void getAllIdList(String classId) {
        model.getAllIdList(classId, new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
            }

            @Override
            public void failed(String title, int errorCode, String errorStr) {
                if (mView != null) {
                    CommonDialogUtil.showDialogOrToast((CourseReviewActivity) mView, title, errorCode, errorStr);//获取学生列表失败提示用户
                }
            }
        });
    }

    /**
     * Forwards the sort button and order to the homework-list presenter and does nothing if that
     * presenter is not set.
     */
    @Override
    public void workOrdeList(ImageButton rank, int workOrder) {
        if (questionSubjectiveWorkListFragmentPresenter != null) {
            XHLog.d(TAG, "0049 workOrder 1=" + workOrder);
            questionSubjectiveWorkListFragmentPresenter.workOrdeListUpdate(rank, workOrder);
        }
    }

    /**
     * Checks the box before switching. When the box reports isRedis, the requested state goes to
     * lockCourse or unLockCourse. Otherwise, or on a failed check, the spinner goes back to the
     * other state; for example, asking for 1 with the box not ready sets the spinner to 0 and
     * shows the failure text.
     */
    @Override
    public void getConnectState(int state) {
        model.getBoxConnectState(new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
                BoxAble boxAble = (BoxAble) object;
                if (boxAble.isRedis()) {
                    if (state == INSCHOOL_OPEN) {
                        lockCourse(state);//开启校内模式
                    } else if (state == INSCHOOL_CLOSE) {
                        unLockCourse(state);//关闭校内模式
                    }
                } else {
                    if (mView != null) {
                        mView.setSpinnerState(state == INSCHOOL_OPEN ? INSCHOOL_CLOSE : INSCHOOL_OPEN);
                        CommonDialogUtil.showDialogOrToast((CourseReviewActivity) mView, "",
                                0, "抱歉，校内模式开启失败");
                    }
                }
            }

            @Override
            public void failed(String title, int errorCode, String errorStr) {
                if (mView != null) {
                    mView.setSpinnerState(state == INSCHOOL_OPEN ? INSCHOOL_CLOSE : INSCHOOL_OPEN);
                    CommonDialogUtil.showDialogOrToast((CourseReviewActivity) mView, "", errorCode, errorStr);
                }
            }
        });

    }

    /**
     * On success it moves the spinner to the requested state, marks the local class row's
     * microCourse flag, and posts a MainEvent with "complete". On failure it rolls the spinner
     * back and shows the emergency dialog for the two emergency codes, or the normal error display
     * otherwise.
     */
    @Override
    public void lockCourse(int state) {
        model.lockCourse(getClassId(), new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
                if (mView != null) {
                    mView.setSpinnerState(state);
                    mView.showToast(context.getResources().getString(R.string.inschool_mode_open_success));
                    // unique() expects one class row for this course id, and the result is used
                    // directly, so the row must exist.
                    final ClassRoom classRoom = DbUtil.getClassRoomService().queryBuilder().where(
                            ClassRoomDao.Properties.CourseId.eq(getClassId())).unique();
                    classRoom.setMicroCourse(state == INSCHOOL_OPEN ? true : false);
                    MainEvent mainEvent = new MainEvent();
                    mainEvent.setMessage("complete");
                    EventBus.getDefault().post(mainEvent);
                }

            }

            @Override
            public void failed(String title, int errorCode, String errorStr) {
                if (mView != null) {
                    mView.setSpinnerState(state == INSCHOOL_OPEN ? INSCHOOL_CLOSE : INSCHOOL_OPEN);
                    if (errorCode == ErrorCodeConstants.EMERRGENCY_DIALOG_FIRST_CODE ||
                            errorCode == ErrorCodeConstants.EMERRGENCY_DIALOG_SECOND_CODE) {
                        mView.showEmergencyDialog();
                    } else {
                        CommonDialogUtil.showDialogOrToast((CourseReviewActivity) mView, title, errorCode, errorStr);
                    }
                }

            }
        });
    }

    /**
     * Mirrors lockCourse, but any failure goes to showInschoolErrorDialog instead of branching on
     * the error code.
     */
    @Override
    public void unLockCourse(int state) {
        model.unLockCourse(getClassId(), new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
                if (mView != null) {
                    mView.setSpinnerState(state);
                    mView.showToast(context.getResources().getString(R.string.inschool_mode_close_success));
                    final ClassRoom classRoom = DbUtil.getClassRoomService().queryBuilder().where(
                            ClassRoomDao.Properties.CourseId.eq(getClassId())).unique();
                    classRoom.setMicroCourse(state == INSCHOOL_OPEN ? true : false);
                    MainEvent mainEvent = new MainEvent();
                    mainEvent.setMessage("complete");
                    EventBus.getDefault().post(mainEvent);
                }
            }

            @Override
            public void failed(String title, int errorCode, String errorStr) {
                if (mView != null) {
                    mView.setSpinnerState(state == INSCHOOL_OPEN ? INSCHOOL_CLOSE : INSCHOOL_OPEN);
                    showInschoolErrorDialog();
                }
            }
        });
    }

    /**
     * Both success branches call boxIsHealth; the unhealthy case also opens the in-school error
     * dialog, while a failed check only opens the dialog.
     */
    @Override
    public void getBoxHealth() {
        model.getBoxConnectState(new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
                if (mView != null) {
                    mView.hideProgress();
                    BoxAble boxAble = (BoxAble) object;
                    if (boxAble.isRedis()) {
                        mView.boxIsHealth();
                    } else {
                        mView.boxIsHealth();
                        showInschoolErrorDialog();
                    }
                }
            }

            @Override
            public void failed(String title, int errorCode, String errorStr) {
                if (mView != null) {
                    mView.hideProgress();
                    showInschoolErrorDialog();
                }
            }
        });
    }

    /**
     * Switches to in-school mode by sending the box a full snapshot built from local tables: this
     * class's row, its teacher's user row, every question stored for the class, and every student
     * group from queryAll. Success sets the spinner to 1 and the microCourse flag to true, and
     * failure sets the spinner to 0. The class and user rows are used directly, so both must
     * exist.
     */
    @Override
    public void addToBox() {
        mView.showProgress();
        SyncToBoxReq syncToBoxReq = new SyncToBoxReq();
        final ClassRoom classRoom = DbUtil.getClassRoomService().queryBuilder().where(
                ClassRoomDao.Properties.CourseId.eq(this.classId)).unique();
        User user = DbUtil.getUserService().queryBuilder().where(UserDao.Properties.IUserId.eq(classRoom.getUserId())).unique();
        List<Question> questionList = DbUtil.getClassReviewService().queryBuilder().where(
                QuestionDao.Properties.ClassId.eq(this.classId)).list();
        List<StuGroup> stuGroupList = DbUtil.getStuGroupService().queryAll();
        List<SyncToBoxReq.ClazzIdsBean> clazzIdsBeanList = new ArrayList<>();
        List<SyncToBoxReq.QuestionsBean> questionsBeanList = new ArrayList<>();
        List<String> questionIds = new ArrayList<>();
        // Each group becomes one ClazzIdsBean, and its stored member id string is parsed into a
        // list of longs.
        for (StuGroup stuGroup : stuGroupList) {
            SyncToBoxReq.ClazzIdsBean clazzIdsBean = new SyncToBoxReq.ClazzIdsBean();
            clazzIdsBean.setAdmin(stuGroup.getAdmin());
            clazzIdsBean.setClazzId(stuGroup.getGroupId());
            clazzIdsBean.setMembers(CommonUtil.string2ListLong(stuGroup.getStdIdList()));
            clazzIdsBeanList.add(clazzIdsBean);
        }
        // Each local question is sent with empty answers, display and favorite lists and zero
        // times. Its questionType is 0 for an active (subjective) question and 1 otherwise, and
        // its id is also collected into questionIds.
        for (Question question : questionList) {
            SyncToBoxReq.QuestionsBean questionsBean = new SyncToBoxReq.QuestionsBean();
            questionsBean.setAnswerQuestion(question.getAnswerStatus());
            questionsBean.setAnswers(new ArrayList<>());
            questionsBean.setContentType(question.getQuestType());
            questionsBean.setCreateTime(0L);
            questionsBean.setDisplayList(new ArrayList<>());
            questionsBean.setFavoriteList(new ArrayList<>());
            questionsBean.setFromPPT(false);
            questionsBean.setIndex(question.getQtIndex());
            questionsBean.setName("");
            questionsBean.setPublishAnswer(question.isPublishStatus());
            questionsBean.setQuestionDetail(question.getQuestDetail());
            questionsBean.setQuestionId(question.getQuestionId());
            questionsBean.setQuestionType(question.isIfActiveQuest() ? 0 : 1);
            questionsBean.setTopicNum(question.getTopicNum());
            questionsBean.setUpdateTime(0L);
            questionsBean.setVisible(question.getSightStatus());
            questionsBeanList.add(questionsBean);
            questionIds.add(question.getQuestionId());
        }

        syncToBoxReq.setClazzIds(clazzIdsBeanList);
        syncToBoxReq.setCompleteIdList(new ArrayList<>());
        syncToBoxReq.setConvertState(classRoom.getUploadedPptFlag());
        syncToBoxReq.setCopy(classRoom.getCopyFlag());
        syncToBoxReq.setCourseId(classRoom.getCourseId());
        // The stored create time is multiplied by 1000, so a stored 5 is sent as 5000; the update
        // time below is sent unscaled.
        syncToBoxReq.setCreateTime(classRoom.getCreateTime() * 1000L);
        syncToBoxReq.setName(classRoom.getClassDesc());
        // A sign status of 0 means closed, and any other value means open.
        syncToBoxReq.setOpen(classRoom.getSignStatus() == 0 ? false : true);
        syncToBoxReq.setPptH5Url(classRoom.getPptUrl());
        syncToBoxReq.setPptOpenStatus(true);
        syncToBoxReq.setPptUrl(classRoom.getPptPath());
        syncToBoxReq.setQuestionIds(questionIds);
        syncToBoxReq.setQuestions(questionsBeanList);
        syncToBoxReq.setSerialNumber(classRoom.getClassIdChn());
        syncToBoxReq.setStudentIds(CommonUtil.string2ListLong(classRoom.getStdIdList()));
        syncToBoxReq.setTeacherId(classRoom.getUserId());
        syncToBoxReq.setTeacherName(user.getSUserName());
        syncToBoxReq.setTotalStudentIds(CommonUtil.string2ListLong(classRoom.getAllStudentId()));
        syncToBoxReq.setTotalTopicNum(0L);
        syncToBoxReq.setUpdateTime(classRoom.getUpdateTime());


        // Every snapshot sent marks PPT open status as true and totalTopicNum as 0.
        model.syncToBox(syncToBoxReq, new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.setSpinnerState(1);
                    mView.showToast(context.getResources().getString(R.string.inschool_mode_open_success));
                    final ClassRoom classRoom = DbUtil.getClassRoomService().queryBuilder().where(
                            ClassRoomDao.Properties.CourseId.eq(getClassId())).unique();
                    classRoom.setMicroCourse(true);
                    MainEvent mainEvent = new MainEvent();
                    mainEvent.setMessage("complete");
                    EventBus.getDefault().post(mainEvent);
                    if (mView != null) {
                        mView.boxIsHealth();
                    }
                }
            }

            @Override
            public void failed(String title, int errorCode, String errorStr) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.setSpinnerState(0);
                    mView.showToast(context.getResources().getString(R.string.inschool_model_emergency_failed));
                }
            }
        });
    }

    /**
     * Sends the same local snapshot through syncPadToIdc to leave in-school mode. Success sets the
     * spinner to 0 and microCourse to false. Failure keeps the spinner at 1, shows the
     * emergency-failure toast and closes the activity.
     */
    @Override
    public void addToIdc() {
        mView.showProgress();
        SyncToBoxReq syncToBoxReq = new SyncToBoxReq();
        final ClassRoom classRoom = DbUtil.getClassRoomService().queryBuilder().where(
                ClassRoomDao.Properties.CourseId.eq(this.classId)).unique();
        User user = DbUtil.getUserService().queryBuilder().where(UserDao.Properties.IUserId.eq(classRoom.getUserId())).unique();
        List<Question> questionList = DbUtil.getClassReviewService().queryBuilder().where(
                QuestionDao.Properties.ClassId.eq(this.classId)).list();
        List<StuGroup> stuGroupList = DbUtil.getStuGroupService().queryAll();
        List<SyncToBoxReq.ClazzIdsBean> clazzIdsBeanList = new ArrayList<>();
        List<SyncToBoxReq.QuestionsBean> questionsBeanList = new ArrayList<>();
        List<String> questionIds = new ArrayList<>();
        for (StuGroup stuGroup : stuGroupList) {
            SyncToBoxReq.ClazzIdsBean clazzIdsBean = new SyncToBoxReq.ClazzIdsBean();
            clazzIdsBean.setAdmin(stuGroup.getAdmin());
            clazzIdsBean.setClazzId(stuGroup.getGroupId());
            clazzIdsBean.setMembers(CommonUtil.string2ListLong(stuGroup.getStdIdList()));
            clazzIdsBeanList.add(clazzIdsBean);
        }
        for (Question question : questionList) {
            SyncToBoxReq.QuestionsBean questionsBean = new SyncToBoxReq.QuestionsBean();
            questionsBean.setAnswerQuestion(question.getAnswerStatus());
            questionsBean.setAnswers(new ArrayList<>());
            questionsBean.setContentType(question.getQuestType());
            questionsBean.setCreateTime(0L);
            questionsBean.setDisplayList(new ArrayList<>());
            questionsBean.setFavoriteList(new ArrayList<>());
            questionsBean.setFromPPT(false);
            questionsBean.setIndex(question.getQtIndex());
            questionsBean.setName("");
            questionsBean.setPublishAnswer(question.isPublishStatus());
            questionsBean.setQuestionDetail(question.getQuestDetail());
            questionsBean.setQuestionId(question.getQuestionId());
            questionsBean.setQuestionType(question.isIfActiveQuest() ? 0 : 1);
            questionsBean.setTopicNum(question.getTopicNum());
            questionsBean.setUpdateTime(0L);
            questionsBean.setVisible(question.getSightStatus());
            questionsBeanList.add(questionsBean);
            questionIds.add(question.getQuestionId());
        }

        syncToBoxReq.setClazzIds(clazzIdsBeanList);
        syncToBoxReq.setCompleteIdList(new ArrayList<>());
        syncToBoxReq.setConvertState(classRoom.getUploadedPptFlag());
        syncToBoxReq.setCopy(classRoom.getCopyFlag());
        syncToBoxReq.setCourseId(classRoom.getCourseId());
        syncToBoxReq.setCreateTime(classRoom.getCreateTime() * 1000L);
        syncToBoxReq.setName(classRoom.getClassDesc());
        syncToBoxReq.setOpen(classRoom.getSignStatus() == 0 ? false : true);
        syncToBoxReq.setPptH5Url(classRoom.getPptUrl());
        syncToBoxReq.setPptOpenStatus(true);
        syncToBoxReq.setPptUrl(classRoom.getPptPath());
        syncToBoxReq.setQuestionIds(questionIds);
        syncToBoxReq.setQuestions(questionsBeanList);
        syncToBoxReq.setSerialNumber(classRoom.getClassIdChn());
        syncToBoxReq.setStudentIds(CommonUtil.string2ListLong(classRoom.getStdIdList()));
        syncToBoxReq.setTeacherId(classRoom.getUserId());
        syncToBoxReq.setTeacherName(user.getSUserName());
        syncToBoxReq.setTotalStudentIds(CommonUtil.string2ListLong(classRoom.getAllStudentId()));
        syncToBoxReq.setTotalTopicNum(0L);
        // Unlike the box snapshot, this one scales the update time by 1000 as well as the create
        // time.
        syncToBoxReq.setUpdateTime(classRoom.getUpdateTime() * 1000L);

        model.syncPadToIdc(syncToBoxReq, new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.setSpinnerState(0);
                    mView.showToast(context.getResources().getString(R.string.inschool_mode_close_success));
                    final ClassRoom classRoom = DbUtil.getClassRoomService().queryBuilder().where(
                            ClassRoomDao.Properties.CourseId.eq(getClassId())).unique();
                    classRoom.setMicroCourse(false);
                    MainEvent mainEvent = new MainEvent();
                    mainEvent.setMessage("complete");
                    EventBus.getDefault().post(mainEvent);
                    if (mView != null) {
                        mView.boxIsHealth();
                    }
                }
            }

            @Override
            public void failed(String title, int errorCode, String errorStr) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.setSpinnerState(1);
                    mView.showToast(context.getResources().getString(R.string.dialog_inschool_emergency_fail));
                    ((CourseReviewActivity) mView).finish();
                }
            }
        });
    }

    /**
     * Forwards the selected name position to the homework-list presenter if it is set.
     */
    public void setNamePs(int position) {
        if (questionSubjectiveWorkListFragmentPresenter != null) {
            questionSubjectiveWorkListFragmentPresenter.setNamePiontion(position);
        }
    }

    //===================获取问题列表======================================
    private boolean isHasNewInfo(List<StudentApply> courseStudents) {
        // The result is false whenever the server list is null or empty or the local list is null.
        // When the counts differ, any server application with status 0 counts as new; when they
        // match, a local record with handleType 0 and isNewInfo 2 does. For example, 5 server
        // applications against 4 local records with one status-0 entry gives true.
        boolean isHasNewInfo = false;
        List<CourseStudent> courseStudentList = DbUtil.getCourseStudentFunction().getCourseStudentList(classId);
        if (courseStudents != null && courseStudentList != null && courseStudents.size() != 0) {
            //数量不一致时，以申请列表中是否存在状态为0的记录判断
            if (courseStudents.size() != courseStudentList.size()) {
                for (StudentApply courseStudent : courseStudents) {
                    if (courseStudent.getStatus() == 0) {
                        isHasNewInfo = true;
                        break;
                    }

                }
            } else {
                //数量一致时，以本地记录的处理状态判断
                for (CourseStudent courseStudent : courseStudentList) {
                    if (courseStudent.getHandleType() == 0 &&
                            courseStudent.getIsNewInfo() == 2) {
                        isHasNewInfo = true;
                        break;
                    }
                }
            }
        }
        return isHasNewInfo;
    }

    /**
     * Index of the current question in questionList, read by getQuestion and the pen-menu setters
     * without a bounds check.
     */
    int position;

    /**
     * 获取题目列表
     *
     * @param classId                课堂ID
     * @param isNeedHideProgress     是否需要隐藏progressbar
     * @param questionListCallBack
     */
    public void getQuestionList(String classId, final boolean isNeedHideProgress, CallBack questionListCallBack) {
        // Loads the class detail with a GET on the course URL. On success it stores the student
        // ids, reports success, then replaces the local questions with the server list and shows
        // them. In PPT-turn mode with no PPT URL, it shows a waiting message after one second. A
        // null body is reported as a data error and stops there.
        final CallBack callBack = questionListCallBack;
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(classId), HttpRequest.RequestMethod.GET,
                RequestUrls.courseManage(classId), null, new AbstractHttpCodeCallback<QuestionDetail>() {
                    @Override
                    public void success(QuestionDetail questionDetail) {
                        if (mView != null) {
                            if (isNeedHideProgress) {
                                mView.hideProgress();
                            }
                            if (questionDetail == null) {
                                if (mView != null) {
                                    CommonDialogUtil.showDialogOrToast((CourseReviewActivity) mView, "",
                                            ErrorCodeConstants.errorCode1002, "数据异常");
                                }
                                return;
                            }
                            // The class row gets its student ids and PPT-sync flag before the
                            // caller's success callback runs.
                            insertAllStudentId(questionDetail);
                            callBack.success("获取课堂详情成功");
                            // A null getQuestList() leaves the local questions as they are.
                            if (questionDetail.getQuestList() != null) {
                                List<Question> questionList = new ArrayList<>();
                                for (QuestionDetail.QuestListBean questListBean : questionDetail.getQuestList()) {
                                    questionList.add(Question.from(questListBean));
                                }
                                // The converted list is written to the local store and then read
                                // back through getQuestionListLocal, so the view shows the model's
                                // local copy.
                                model.updateQuestionLocal(questionList, classId);
                                if (mView != null) {
                                    updateQuestionList(model.getQuestionListLocal(classId), true);
                                }
                            }
                            // mView was checked above, so it is not null here.
                            if (mView.getIsPPTTurn()) {
                                if (TextUtils.isEmpty(questionDetail.getPptUrl())) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.showProgress(XhApplication.getXHApplication()
                                                    .getString(R.string.courseReview_waitPptTransform));
                                        }
                                    }, 1000);
                                }
                            }
                        }
                    }

                    @Override
                    public void convertFailed(int code, String msg) {
                        if (mView != null) {
                            mView.hideProgress();
                            callBack.fail("获取课堂详情失败", code, msg);
                            if (code == ErrorCodeConstants.CLASS_HAVE_BEEN_DELETE ||
                                    code == ErrorCodeConstants.CLASS_MISS) {
                                CommonDialogUtil.showNoNegativeDialog((CourseReviewActivity) mView,
                                        "获取问题列表失败",
                                        msg,code,
                                        "确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DbUtil.getClassRoomService().deleteByKey(classId);
                                                MainEvent mainEvent = new MainEvent();
                                                mainEvent.setMessage("complete");
                                                EventBus.getDefault().post(mainEvent);
                                                ((CourseReviewActivity) mView).finish();
                                            }
                                        });
                            }else {
                                List<Question> questionList = model.getQuestionListLocal(classId);
                                if (questionList != null && questionList.size() > 0 &&
                                        !CommonUtil.getRequestServerType(classId).equals("SA104002")) {
                                    updateQuestionList(model.getQuestionListLocal(classId), true);
                                } else {//什么问题都没有
                                    CommonDialogUtil.showDialogOrToast((CourseReviewActivity) mView, "获取问题列表失败", code, msg);
                                }
                            }



                        }
                    }
                });
    }

    /**
     * Converts the server's Integer id list to strings, joins them with list2String, and stores
     * them with their count on the class row found by the response's course id. A null list is
     * stored as empty with a count of 0, and nothing is written if the row is missing.
     */
    private void insertAllStudentId(QuestionDetail output) {
        if (output != null) {
            List<Integer> allIdList = output.getAllIdList();
            if (allIdList == null) {
                allIdList = new ArrayList<>();
            }
            List<String> allStudentId = new ArrayList<>();
            for (Integer integer : allIdList) {
                allStudentId.add(String.valueOf(integer));
            }
            String allStuIds = CommonUtil.list2String(allStudentId);
            ClassRoom unique = DbUtil.getClassRoomService().queryBuilder().where(
                    ClassRoomDao.Properties.CourseId.eq(output.getCourseId())).unique();
            if (unique != null) {
                unique.setAllStudentId(allStuIds);
                unique.setStdTotalNum(allIdList.size());
                //获取是否需要同步ppt
                unique.setNeedSyncPPT(output.isNeedSyncPPT());
                unique.setSubject(output.getSubject());
                DbUtil.getClassRoomService().insertOrUpdate(unique);
                if (allStuIds.length() <= 0) {
                }
            }
        }
    }

    /**
     * Also used by setQuestionCurrent to decide whether re-selecting index 0 is skipped.
     */
    boolean itemClickState = false;

    /**
     * 设置Item点击状态
     *
     * @param itemClickState
     */
    public void setItemClickState(boolean itemClickState) {
        this.itemClickState = itemClickState;
        questionListFragmentPresenter.setPPTState(itemClickState);
    }

    /**
     * 更新题目列表
     *
     * @param questionList
     */
    public void updateQuestionList(final List<Question> questionList, final boolean needRefresh) {
        // When the fragment is not resumed, the update is queued and later replayed with
        // needRefresh true, whatever was passed. Otherwise the list is stored, pushed to the list
        // and PPT presenters, and the empty hint is set. When refreshing, the position is clamped
        // to the last index; for example, position 5 with 3 questions refreshes index 2.
        if (mView != null) {
            if (!mView.getFragmentResumed()) {
                mView.addPendingCallable(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        updateQuestionList(questionList, true);
                        return null;
                    }
                });
            } else {
                this.questionList = questionList;
                // In mode 2 the list is stored but the sub-presenters and the empty hint are left
                // untouched; the activity's showMode calls again on leaving it.
                if (mode != 2) {
                    if (questionListFragmentPresenter != null) {
                        questionListFragmentPresenter.updateQuestionList(questionList, position);
                    }
                    if (questionPptFragmentPresenter != null) {
                        questionPptFragmentPresenter.upteQuestionList(questionList, position);
                    }
                    if (questionList.size() > 0) {
                        mView.tipEmpty(false);
                        if (needRefresh) {
                            refreshQuestionPosition(Math.min(position, questionList.size() - 1));
                        }
                    } else {
                        mView.tipEmpty(true);
                    }
                }
            }
        }
    }

    /**
     * 获取问题列表
     *
     * @return
     */
    public List<Question> getQuestionList() {
        return questionList;
    }

    /**
     * 题目操作状态
     */
    int currentQuestionState = STATE_CHOOSE;

    /**
     * 获取当前的题目页面状态
     *
     * @return
     */
    public int getCurrentQuestionState() {
        // currentQuestionState starts in the choose state and is reset to it on every refresh or
        // reset.
        return currentQuestionState;
    }

    /**
     * Returns to the choose state and re-highlights the given index in the list presenter without
     * re-rendering question content.
     */
    public void resetQuestion(int position) {
        currentQuestionState = STATE_CHOOSE;
        questionListFragmentPresenter.setQuestionCurrent(position);
    }

    /**
     * Requires a non-empty list and a position inside it.
     */
    public Question getQuestion() {
        return questionList.get(position);
    }

    /**
     * A non-zero index equal to the current one is ignored, while index 0 is ignored only when
     * itemClickState is true; for example, with the current index 0 and itemClickState false,
     * selecting 0 still re-renders it.
     */
    public void setQuestionCurrent(int position) {
        if ((position == 0 && itemClickState && position == this.position) || (position != 0 && position == this.position)) {
            return;
        }
        refreshQuestionPosition(position);
    }

    /**
     * Expects a non-empty list. An index past the end is clamped to the last one, and audio
     * playback of the previous question is paused before the switch. The new index goes to the
     * list and PPT presenters, and then subjective or objective content is rendered.
     */
    private void refreshQuestionPosition(int position) {
        if (position >= questionList.size()) {
            position = questionList.size() - 1;
        }
        // The old index can be past the end after deletions, so it is checked before the old
        // question is read.
        if (this.position < questionList.size()) {
            Question origin = questionList.get(this.position);
            if (origin.getQuestType() == QUESTION_TYPE_AUDIO) {
                MediaManager.pause();
            }
        }
        this.position = position;
        currentQuestionState = STATE_CHOOSE;
        questionListFragmentPresenter.setQuestionCurrent(position);
        if (questionPptFragmentPresenter != null) {
            questionPptFragmentPresenter.setQuestionCurrent(position);
        }
        Question question = questionList.get(position);
        if (question.isIfActiveQuest()) {
            if (questionSubjectiveWorkListFragmentPresenter != null) {
                // Strokes on the homework list are saved before the next subjective question is
                // shown; the result is ignored.
                questionSubjectiveWorkListFragmentPresenter.saveStroke(new CallBack() {
                    @Override
                    public void success(Object data) {

                    }

                    @Override
                    public void fail(String title, int code, String msg) {

                    }
                });
            }
            mView.updateQuestionContentSubjective(question);
            mView.updateQuestionCorrectSubjective(question);
        } else {
            mView.updateQuestionContentObjective(question);
            mView.updateQuestionAnswerObjective(question);
        }
    }

    /**
     * ppt中点击的题目
     *
     * @param pptDetelePosition
     */
    public void pptClickCurrentQuestion(int pptDetelePosition) {
        // Selects the question tapped in the PPT and then asks the user to confirm deleting it.
        resetQuestion(pptDetelePosition);
        confirmDeleteQuestion(pptDetelePosition);

    }

    /**
     * The first click on the current question enters operate state; the next click re-selects it
     * and asks to confirm deletion.
     */
    public void clickCurrentQuestion() {
        if (currentQuestionState == STATE_CHOOSE) {
            currentQuestionState = STATE_OPERATE;
        } else if (currentQuestionState == STATE_OPERATE) {
            resetQuestion(position);
            confirmDeleteQuestion(position);
        }
    }

    /**
     * 获取作业
     */
    public void getWorkNew() {
        // Does nothing with an empty list. A subjective question reloads homework through its
        // presenter, and an objective one redraws its answer counts.
        if (questionList.size() >= 1) {
            Question question = questionList.get(position);
            if (question.isIfActiveQuest()) {
                if (questionSubjectiveWorkListFragmentPresenter != null) {
                    questionSubjectiveWorkListFragmentPresenter.getWorkNew();
                }
            } else {
                //客观题： 已签到和总学生人数，已提交和总学生人数
                if (mView != null) {
                    mView.updateQuestionAnswerObjective(question);
                }
            }
        }
    }

    /**
     * Set from outside and cleared by addQuestion whether it succeeds or fails.
     */
    boolean askFlag = false;

    public boolean getAskFlag() {
        return askFlag;
    }

    public void setAskFlag(boolean askFlag) {
        this.askFlag = askFlag;
    }

    /**
     * Shared question list; updateQuestionList replaces the reference, while addQuestion and
     * deleteQuestion change it in place.
     */
    List<Question> questionList = new ArrayList<>();

    /**
     * 删除课堂
     */
    public void deleteClass() {
        // Deletes on the server first; only on success is the local class removed and a
        // ClassRoomDeletedEventBus with this class id posted.
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(classId), HttpRequest.RequestMethod.DELETE, RequestUrls.courseManage(classId), null, new AbstractHttpCodeCallback<Object>() {
            @Override
            public void success(Object o) {
                XHLog.d(TAG, "删除课堂成功");
                model.deleteClass(classId);
                ClassRoomDeletedEventBus event = new ClassRoomDeletedEventBus();
                event.setClassId(classId);
                EventBus.getDefault().post(event);
            }

            @Override
            public void convertFailed(int code, String msg) {
                XHLog.d(TAG, "删除课堂失败");
                if (mView != null) {
                    mView.dismissDeleteConfirmDialog();
                    CommonDialogUtil.showDialogOrToast((CourseReviewActivity) mView, "删除课堂失败", code, msg);
                }
            }
        });
    }

    /**
     * closeExportDialog gets 0 on success and 1 on failure; an empty-class error code shows its
     * own message instead of the generic error display.
     */
    public void exportToEmail(String email) {
        modelStudentInfo.sendEmall(classId, email, new CallBack() {
            @Override
            public void success(Object data) {
                if (mView != null) {
                    mView.closeExportDialog(0);
                }
            }

            @Override
            public void fail(String title, int code, String msg) {
                if (mView != null) {
                    mView.closeExportDialog(1);
                    if (code == Constants.CODE_ERROR_CLASS_IS_EMPTY) {
                        mView.showToast(mView.getResourses().getString(R.string.MSG_ERROR_CLASS_IS_EMPTY));
                    } else {
                        CommonDialogUtil.showDialogOrToast((CourseReviewActivity) mView, title, code, msg);
                    }
                }
            }
        });
    }


    /**
     * Requires the homework-list presenter to be set.
     */
    public void sendAllCorrection() {
        questionSubjectiveWorkListFragmentPresenter.sendAllCorrection();
    }

    /**
     * 更新答案状态
     *
     * @param question
     */
    public void updateAnswerStatus(Question question) {
        // Copies the answer status onto the first list entry with the same question id, then
        // forwards it to both detail presenters; if no id matches, only the forwarding happens.
        // The objective presenter also refreshes its publish status.
        String questionId = question.getQuestionId();
        for (Question q : questionList) {
            if (q.getQuestionId().equals(questionId)) {
                q.setAnswerStatus(question.getAnswerStatus());
                break;
            }
        }
        if (questionSubjectiveFragmentPresenter != null) {
            questionSubjectiveFragmentPresenter.updateAnswerStatus(question);
        }
        if (questionObjectiveFragmentPresenter != null) {
            questionObjectiveFragmentPresenter.updateAnswerStatus(question);
            questionObjectiveFragmentPresenter.updatePublishStatus(question);
        }
    }

    /**
     * Starts at 1; setMode acts only when the value changes, pushing it to the list presenter and
     * the view.
     */
    int mode = 1;

    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            questionListFragmentPresenter.setMode(mode);
            mView.setMode(mode);
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Reads the index kept by the list presenter, which can differ from this presenter's own
     * position.
     */
    public int getQuestionPosition() {
        return questionListFragmentPresenter.getPosition();
    }


    public void sameVision() {
        if (mView != null) {
            mView.gotoSameVision();
        }
    }

    /**
     * 通知列表改变了
     */
    public void notifyChangedQuestionList() {
        if (questionListFragmentPresenter != null) {
            questionListFragmentPresenter.notifyChanged();
        }
    }

    /**
     * 弹出删除题目确认框
     *
     * @param position 要删除的位置
     */
    public void confirmDeleteQuestion(int position) {
        // Only opens the dialog; deleteQuestion does the actual removal.
        if (mView != null) {
            mView.showDeleteQuestionConfirmDialog(position);
        }
    }

    /**
     * After the server deletes it, the question is removed from the shared list by equals, and the
     * list is refreshed with the index clamped to what remains.
     */
    public void deleteQuestion(final Question question) {
        model.deleteQuestion(question, new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object obj) {
                questionList.remove(question);
                if (mView != null) {
                    updateQuestionList(questionList, true);
                    mView.dismissDeleteConfirmDialog();
                    mView.showToast("题目删除成功");
                }
            }

            @Override
            public void failed(String title, int errorCode, String errorStr) {
                if (mView != null) {
                    mView.dismissDeleteConfirmDialog();
                    CommonDialogUtil.showDialogOrToast((CourseReviewActivity) mView, title, errorCode, errorStr);
                }

            }
        });
    }

    /**
     * Reads the class from the local store only; nothing is shown if the row is missing or the
     * view is gone.
     */
    public void getClassDetail() {
        ClassRoom classRoom = model.getClassDetail(classId);
        if (classRoom != null && mView != null) {
            mView.updateClassDetail(classRoom);
        }
    }

    /**
     * Pen-menu setters change the current question's menu info and notify both subjective
     * presenters, so they need a non-empty list and both presenters set. Choosing an input turns
     * the rubber off.
     */
    public void setInput(int option) {
        Question question = questionList.get(position);
        question.getMenuInfo().setInput(option);
        question.getMenuInfo().setRubber(false);
        questionSubjectiveFragmentPresenter.updateInput();
        questionSubjectiveWorkListFragmentPresenter.updatePenstyle();
    }

    /**
     * Clears only the rubber flag and notifies no presenter.
     */
    public void resetInput() {
        Question question = questionList.get(position);
        question.getMenuInfo().setRubber(false);
    }

    public void setColor(int option) {
        Question question = questionList.get(position);
        question.getMenuInfo().setColor(option);
        questionSubjectiveFragmentPresenter.updateColor();
        questionSubjectiveWorkListFragmentPresenter.updatePenstyle();
    }

    public void setLine(int option) {
        Question question = questionList.get(position);
        question.getMenuInfo().setLine(option);
        questionSubjectiveFragmentPresenter.updateLine();
        questionSubjectiveWorkListFragmentPresenter.updatePenstyle();
    }

    /**
     * The option value is ignored; the rubber is simply switched on.
     */
    public void setRubber(int option) {
        Question question = questionList.get(position);
        question.getMenuInfo().setRubber(true);
        questionSubjectiveFragmentPresenter.updateRubber();
        questionSubjectiveWorkListFragmentPresenter.updatePenstyle();
    }

    /**
     * The homework list is updated only for a non-zero option; option 0 changes just the question
     * view.
     */
    public void setShow(int option) {
        Question question = questionList.get(position);
        question.getMenuInfo().setShow(option);
        questionSubjectiveFragmentPresenter.updateShow();
        if (option != 0) {
            questionSubjectiveWorkListFragmentPresenter.updateShow();
        }
    }

    /**
     * The homework list is updated when the new filter or the existing redo filter is non-zero,
     * and a non-zero redo filter is reset first. For example, filter 0 with redo filter 3 resets
     * redo to 0, tells the subjective presenter, and updates the homework filter; filter 0 with
     * redo 0 updates only the question view.
     */
    public void setFilter(int option) {
        Question question = questionList.get(position);
        question.getMenuInfo().setFilter(option);
        questionSubjectiveFragmentPresenter.updateFilter();
        if (option != 0 || question.getMenuInfo().getRedoFilter() != 0) {
            if (question.getMenuInfo().getRedoFilter() != 0) {
                question.getMenuInfo().setRedoFilter(0);
                questionSubjectiveFragmentPresenter.updateRedoFilter(0);
            }
            questionSubjectiveWorkListFragmentPresenter.updateFilter();
        }
    }

    public void setRedoFilter(int option) {
        Question question = questionList.get(position);
        question.getMenuInfo().setRedoFilter(option);
        questionSubjectiveFragmentPresenter.updateRedoFilter(option);
        questionSubjectiveWorkListFragmentPresenter.updateReDoFilter();
    }

    //===================复制课堂======================================
    public void copyCourse() {
        // Both outcomes close the copy dialog first; only success reports the copy to the view.
        modelStudentInfo.copyCourse(classId, new CallBack() {
            @Override
            public void success(Object data) {
                if (mView != null) {
                    mView.closeCopyDialog();
                    mView.onCopyClassSuccess();
                }
            }

            @Override
            public void fail(String title, int code, String msg) {
                if (mView != null) {
                    mView.closeCopyDialog();
                    CommonDialogUtil.showDialogOrToast((CourseReviewActivity) mView, title, code, msg);
                }
            }
        });
    }

    public void setPptFragmentPresenter(PptFragmentPresenter pptFragmentPresenter) {
        this.pptFragmentPresenter = pptFragmentPresenter;
    }

    /**
     * Resolves the PPT URL through the box server; both the error and the success callback go on
     * to download from the returned path on a new thread.
     */
    public void extractPPT(String url, final String classId) {
        FileUtil.getBoxUrlOther(url, new BoxServer.Callback<String>() {
            @Override
            public void onError(int errorCode, String errorMsg, @Nullable String path) {
                XHLog.e("getBoxUrlOther", "err:" + path);
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        downLoad(path);
                    }
                }).start();

            }


            @Override
            public void onNext(@Nullable String path) {
                XHLog.e("getBoxUrlOther", "onNext:" + path);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downLoad(path);
                    }
                }).start();
            }
        });
    }

    /**
     * Downloads with ALWAYSUPDATE into the cache and unpacks into a per-class folder. An existing
     * folder is emptied first, and a folder that cannot be created ends the work with an error. A
     * 7z archive is unpacked asynchronously; any other archive is unpacked on the current thread.
     */
    private void downLoad(final String path) {
        final String pptUrl = path;
        AbstractChainCallBack chainCallBack = new AbstractChainCallBack(CacheUtil.ALWAYSUPDATE) {
            @Override
            public void success(final Object data) {
                final String filePath = (String) data;
                // For example, base path /b and class c1 give /b/onPPTUrlUpdate/c1.
                final String foldPath = String.format("%s/%s/%s", com.xh.common.db.FileUtil.getBaseFilePath(), "onPPTUrlUpdate", classId);
                File targetFold = new File(foldPath);
                if (targetFold.exists()) {
                    XHFileUtil.deleteFilesInDir(targetFold);
                    XHLog.d(TAG, "删除ppt文件目录：" + foldPath);
                } else {
                    boolean result = XHFileUtil.createOrExistsDir(targetFold);
                    if (!result) {
                        if (mView != null) {
                            XhApplication.mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    CommonDialogUtil.showDialogOrToast((CourseReviewActivity) mView, "",
                                            ErrorCodeConstants.errorCode1003, "创建本地ppt文件夹路径失败");
                                }
                            });
                        }
                        return;
                    }
                }
                if (FileUtil.getFileType(XHFileUtil.getFileByPath(filePath)) == FileType._7Z) {
                    FileUtil.unZip7zFolder(filePath, foldPath, new CallBack() {
                        @Override
                        public void success(Object data) {
                            XhApplication.mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null callback means a missing class row ends the work
                                    // without a message on this path.
                                    unZipSuccess(null, foldPath);
                                }
                            });
                        }

                        @Override
                        public void fail(String title, int code, String msg) {
                            XhApplication.mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    unZipFailClear(new RuntimeException(msg + code), targetFold);
                                }
                            });
                        }
                    });
                } else {
                    try {
                        FileUtil.unZipFolder(filePath, foldPath);
                    } catch (final Exception e) {
                        unZipFailClear(e, targetFold);
                        return;
                    }
                    // Passing this callback lets unZipSuccess report a missing class row through
                    // fail, which opens the retry dialog.
                    unZipSuccess(this, foldPath);
                }

            }

            @Override
            public void fail(String title, int code, String msg) {
                // Retry reloads the PPT for this class, and cancel shows the retry icon; either
                // way the view is marked as failed.
                XhApplication.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            CommonDialogUtil .showDoubleClickDialog((CourseReviewActivity) mView,msg,
                                    "重试","取消" ,
                                    new XHAlertDialog.DialogActionListener() {
                                        @Override
                                        public void onPositiveAction(Dialog dialog) {
                                            loadPPT(getClassId());
                                        }
                                        @Override
                                        public void onNegativeAction(Dialog dialog) {
                                            if(mView!=null){
                                                mView.showRetryIcon();
                                            }
                                        }

                                        @Override
                                        public void onReportAction(Dialog dialog) {

                                        }
                                    });
                            mView.updatePPTResourceState(PPT_STATE_FAIL);
                        }
                    }
                });
            }

            @Override
            public void onProgress(final double now, final double total) {
                super.onProgress(now, total);
                XhApplication.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is capped at 95 percent, with completion signalled by the READY
                        // state; for example, 50 of 100 shows 0.5, while 99 of 100 shows 0.95.
                        float percent = Math.min((float) (now / total), 0.95f);
                        if (mView != null) {
                            mView.onPPTDownloading(percent);
                        }
                    }
                });
            }
        };
        CacheUtil.download(pptUrl, chainCallBack, 2);
    }

    public String getPptPath() {
        return pptPath;
    }

    public void setPptPath(String pptPath) {
        this.pptPath = pptPath;
    }

    /**
     * Folder of the last unpacked PPT, set by unZipSuccess or by loadPPT when a usable local copy
     * exists.
     */
    String pptPath = "";

    /**
     * Empties and deletes the target folder so that the next load downloads again, then posts the
     * error message on the main handler.
     */
    public void unZipFailClear(final Exception e, File targetFold) {
        XHLog.d(TAG, "下载ppt错误：" + e.getMessage());
        if (targetFold.exists()) {
            XHFileUtil.deleteFilesInDir(targetFold);
            targetFold.delete();
        }
        if (mView != null) {
            XhApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommonDialogUtil.showDialogOrToast((CourseReviewActivity) mView, "",
                            ErrorCodeConstants.errorCode1004, "解压ppt文件出错：" + e.getMessage());
                }
            });
        }
    }

    /**
     * Stores the folder on the class row, saves and refreshes it, and caches it in pptPath; then,
     * on the main handler, it loads the PPT into its presenter and marks the view ready.
     */
    public void unZipSuccess(final AbstractChainCallBack chainCallBack, final String foldPath) {
        ClassRoom classRoom = DbUtil.getClassRoomService().queryBuilder().where(
                ClassRoomDao.Properties.CourseId.eq(classId)).unique();
        if (classRoom == null) {
            if (chainCallBack != null) {
                chainCallBack.fail("", 1, "课堂不存在");
            }
            return;
        }
        classRoom.setPptPath(foldPath);
        DbUtil.getClassRoomService().update(classRoom);
        DbUtil.getClassRoomService().refresh(classRoom);
        pptPath = foldPath;
        if (pptFragmentPresenter != null) {
            XhApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    pptFragmentPresenter.loadPPTFromHTML(foldPath);
                }
            });
        }
        if (mView != null) {
            XhApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.updatePPTResourceState(PPT_STATE_READY);
                }
            });
        }

    }

    /**
     * Requires the class row to exist. Nothing happens when the class has no PPT URL. The PPT is
     * downloaded again on a background thread when the stored folder is empty or holds no file
     * whose name contains .html; otherwise the stored folder is loaded at once.
     */
    public void loadPPT(final String classId) {
        XHLog.e("mine", System.currentTimeMillis() + "resume1");
        ClassRoom classRoom = DbUtil.getClassRoomService().queryBuilder().where(
                ClassRoomDao.Properties.CourseId.eq(classId)).unique();
        final String pptPath = classRoom.getPptPath();
        if (!TextUtils.isEmpty(classRoom.getPptUrl())) {
            XHLog.e("mine", System.currentTimeMillis() + "resume2");
            //本地ppt路径为空或本地文件不存在时重新下载
            boolean indexExist = indexExist(pptPath);
            XHLog.d(TAG, "pptPath:"+pptPath+",index.html是否存在："+indexExist);
            if (TextUtils.isEmpty(pptPath) || !indexExist) {
                final String pptUrl = classRoom.getPptUrl();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //在子线程中获取地址并下载ppt
                        extractPPT(pptUrl,classId);
                    }
                }).start();
                XHLog.e("mine", System.currentTimeMillis() + "resume3");
            } else {
                this.pptPath = pptPath;
                XHLog.d(TAG, "0061 pptpath=" + pptPath);
                if (pptFragmentPresenter != null) {
                    pptFragmentPresenter.loadPPTFromHTML(pptPath);
                }
                if (mView != null) {
                    mView.updatePPTResourceState(PPT_STATE_READY);
                }
            }

        }
    }

    /**
     * Searches the folder tree and returns true as soon as a folder directly holds a file whose
     * name contains .html, such as a/b/index.html. Results from subfolders are carried in flag,
     * and a null or non-directory path gives false.
     */
    private boolean indexExist(String path) {
        boolean flag = false;
        if (path == null) {
            return false;
        }
        File rootFile = new File(path);
        if (rootFile.exists() && rootFile.isDirectory()) {
            File[] files = rootFile.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    flag = indexExist(file.getPath());
                } else if (file.getName() != null && file.getName().contains(".html")) {
                    return true;
                }
            }

        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Returns null when the class has no local row.
     */
    public ClassRoom getClassRoom() {
        ClassRoom classRoom = DbUtil.getClassRoomService().queryBuilder().where(
                ClassRoomDao.Properties.CourseId.eq(classId)).unique();
        return classRoom;
    }

    /**
     * Affects only questions created after the call.
     */
    public void setFileFromWhere(String fileFromWhere) {
        this.fileFromWhere = fileFromWhere;
    }

    //**************************************教师手写画笔**********************

    @Override
    public void setDrawType(DrawType drawType) {
        // Stores the draw type on the current question and refreshes the homework pen style; the
        // list must be non-empty.
        Question question = questionList.get(position);
        question.getMenuInfo().setDrawType(drawType);
        questionSubjectiveWorkListFragmentPresenter.updatePenstyle();
    }



    /**
     * A null draw type clears the teacher's handwriting tool for the current question.
     */
    public void resetDrawType() {
        Question question = questionList.get(position);
        question.getMenuInfo().setDrawType(null);
    }

    /**
     * Dialog shown when in-school mode breaks. Its confirm button runs syncToIdc unless the class
     * row's microCourse flag is already false; success closes the mode. Failure opens an emergency
     * dialog whose submit falls back to the full snapshot in addToIdc and whose cancel closes the
     * screen. The dialog's other button closes the screen as well.
     */
    @Override
    public void showInschoolErrorDialog() {
        CommonDialogUtil.showDoubleClickDialog((CourseReviewActivity) mView, "校内模式已断开，请关闭校内模式", "关闭校内",
                "退出课堂", new XHAlertDialog.DialogActionListener() {
            @Override
            public void onPositiveAction(Dialog dialog) {
                if (mView != null && !getClassRoom().getMicroCourse()) {
                    ToastUtil.showLong(((CourseReviewActivity) mView), "校内模式已关闭，无需再关闭操作");
                } else {
                    if (mView != null) {
                        mView.showProgress("请稍后，本次等待\n时间最长约35s");
                    }
                    model.syncToIdc(classId, new ICourseReviewModel.CallBack() {
                        @Override
                        public void success(Object object) {
                            if (mView != null) {
                                mView.hideProgress();
                            }
                            ToastUtil.showLong(context,
                                    R.string.inschool_mode_close_success);
                            if (mView != null) {
                                mView.setSpinnerState(0);
                            }
                            final ClassRoom classRoom = DbUtil.getClassRoomService().queryBuilder().where(
                                    ClassRoomDao.Properties.CourseId.eq(classId)).unique();
                            classRoom.setMicroCourse(false);
                            MainEvent mainEvent = new MainEvent();
                            mainEvent.setMessage("complete");
                            EventBus.getDefault().post(mainEvent);
                            if (mView != null) {
                                mView.boxIsHealth();
                            }

                        }

                        @Override
                        public void failed(String title, int errorCode, String errorStr) {
                            if (mView != null) {
                                mView.hideProgress();
                                AlertSignHandleDialog alertSignHandleDialog = new AlertSignHandleDialog((CourseReviewActivity) mView,
                                        ((CourseReviewActivity) mView).getString(R.string.dialog_inschool_content),
                                        ((CourseReviewActivity) mView).getString(R.string.dialog_inschool_cancel),
                                        ((CourseReviewActivity) mView).getString(R.string.dialog_inschool_emergency_opreate),
                                        true, ((CourseReviewActivity) mView).getString(R.string.dialog_inschool_emergency_text)) {
                                    @Override
                                    public void submit() {
                                        super.submit();
                                        addToIdc();
                                    }

                                    @Override
                                    public void backCancel() {//失败 关闭此页面
                                        super.cancel();
                                        if (mView != null) {
                                            ((CourseReviewActivity) mView).finish();
                                        }
                                    }
                                };
                                alertSignHandleDialog.show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onNegativeAction(Dialog dialog) {
                if (mView != null) {
                    ((CourseReviewActivity) mView).finish();
                }
            }

            @Override
            public void onReportAction(Dialog dialog) {

            }
        });
    }

    /**
     * Plain holder for a created question's id and update value.
     */
    public static class CreateQuestionOutput {
        String questionId;
        long updateAt;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public long getUpdateAt() {
            return updateAt;
        }

        public void setUpdateAt(long updateAt) {
            this.updateAt = updateAt;
        }
    }

    /**
     * Read-only shape of the audio detail keys audioLength and audioURL that addQuestion writes;
     * Gson can fill its fields reflectively.
     */
    public static class QuestContentAudio {
        int audioLength;
        List<String> audioURL;

        public int getAudioLength() {
            return audioLength;
        }

        public List<String> getAudioURL() {
            return audioURL;
        }
    }

    /**
     * Image question detail, serialized as an object whose data array holds one entry per image.
     */
    public static class ImageJson {
        List<Image> data = new ArrayList<>();

        /**
         * Builds one Image per URL, all with the same fromWhere; an empty list yields an empty
         * data array.
         */
        public static ImageJson fromUrl(List<String> urls,String fromWhere) {
            ImageJson json = new ImageJson();
            for (String url : urls) {
                Image image = new Image();
                image.url = url;
                image.fromWhere = fromWhere;
                json.data.add(image);
            }
            return json;
        }

        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }

        public List<Image> getData() {
            return data;
        }

        public void setData(List<Image> data) {
            this.data = data;
        }

        /**
         * Image entry with its URL and optional stroke and whiteboard fields; Gson leaves out the
         * null ones when serializing.
         */
        public static class Image {
            String fromWhere;

            public String getImageScrawlUrl() {
                return imageScrawlUrl;
            }

            public void setImageScrawlUrl(String imageScrawlUrl) {
                this.imageScrawlUrl = imageScrawlUrl;
            }

            String imageScrawlUrl;

            public String getWhiteBoardStrokePath() {
                return whiteBoardStrokePath;
            }

            public String getWhiteBoardStrokeUrl() {
                return whiteBoardStrokeUrl;
            }

            public void setWhiteBoardStrokeUrl(String whiteBoardStrokeUrl) {
                this.whiteBoardStrokeUrl = whiteBoardStrokeUrl;
            }

            public void setWhiteBoardStrokePath(String whiteBoardStrokePath) {
                this.whiteBoardStrokePath = whiteBoardStrokePath;
            }

            String whiteBoardStrokePath,whiteBoardStrokeUrl;

            public String getWhiteBoardUrl() {
                return whiteBoardUrl;
            }

            public void setWhiteBoardUrl(String whiteBoardUrl) {
                this.whiteBoardUrl = whiteBoardUrl;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getStroke() {
                return stroke;
            }

            public void setStroke(String stroke) {
                this.stroke = stroke;
            }

            public String getWhiteBoardStroke() {
                return whiteBoardStroke;
            }

            public void setWhiteBoardStroke(String whiteBoardStroke) {
                this.whiteBoardStroke = whiteBoardStroke;
            }

            public String getStrokePath() {
                return strokePath;
            }

            public void setStrokePath(String strokePath) {
                this.strokePath = strokePath;
            }

            String strokePath,strokeUrl;

            public String getStrokeUrl() {
                return strokeUrl;
            }

            public void setStrokeUrl(String strokeUrl) {
                this.strokeUrl = strokeUrl;
            }

            String url, stroke,whiteBoardStroke,whiteBoardUrl;

            public boolean isScrawlRestored() {
                return scrawlRestored;
            }

            public void setScrawlRestored(boolean scrawlRestored) {
                this.scrawlRestored = scrawlRestored;
            }

            boolean scrawlRestored;

            public String getFromWhere() {
                return fromWhere;
            }

            public void setFromWhere(String fromWhere) {
                this.fromWhere = fromWhere;
            }
        }
    }

}

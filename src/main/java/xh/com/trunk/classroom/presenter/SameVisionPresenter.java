/*
 * Presenter for a screen that shows lesson slide pages with handwriting drawn over them; it also
 * holds the pen settings, creates questions on the server and sends screen-sync messages through
 * the websocket helper. Page rows come from the local database and are rebuilt through MainModel
 * when none exist. They fill two view lists, one for normal pages and one for full-screen pages.
 * switchPPT, saveStroke and reloadScreenChangePpt share one pptIndex across both lists, so the
 * view copies strokes into the current page object before the index moves. Server and database
 * results go back to the view through mView, which is null-checked in most places.
 */
package xh.com.trunk.classroom.presenter;

import com.google.gson.Gson;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.LogToFile;
import com.xh.common.util.WsUtil;
import com.xh.wslibrary.bean.MessageString;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.ClassPptDao;
import com.zalnerex.greendao.ClassRoomDao;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassPpt;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.eventbus.PptStrokeChangedEvent;
import xh.com.trunk.bean.request.CreateQuestionReqBean;
import xh.com.trunk.bean.ws.PptFullScreen;
import xh.com.trunk.bean.ws.PptSameVision;
import xh.com.trunk.bean.ws.WsBaseContent;
import xh.com.trunk.classroom.model.ISameVisionModel;
import xh.com.trunk.classroom.model.impl.SameVisionModel;
import xh.com.trunk.classroom.ui.ISameVisionView;
import xh.com.trunk.classroom.ui.impl.PptFragment;
import xh.com.trunk.classroom.ui.impl.SameVisionActivity;
import xh.com.trunk.course.review.model.ICourseReviewModel;
import xh.com.trunk.course.review.model.impl.CourseReviewModel;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;
import xh.com.trunk.other.model.impl.MainModel;

public class SameVisionPresenter extends XhBasePresenter<ISameVisionView> {

    public static final String TAG = "SameVision";
    public static final int BACK_NUM = 2;


    //轮询input可用数组
    int input[] = {INPUT_PEN, INPUT_SLIM, INPUT_OVERSIZE};
    //轮询color可用数组
    int color[] = {R.color.util_color_red, R.color.util_color_orange, R.color.util_color_blue,
            R.color.util_color_deep_blue, R.color.util_color_green, R.color.util_color_purple,
            R.color.util_color_shallow_blue, R.color.util_color_yellow};
    //轮询line可用数组
    int line[] = {LINE_CURVE, LINE_BEE, LINE_DASH, LINE_ARROW};

    //问题提问标志
    boolean askFlag = false;

    /**
     * Starts at -1, which matches none of the QUESTION_TYPE constants; addQuestion sends the value
     * as set, and only QUESTION_TYPE_IMAGE adds media detail to the request.
     */
    int questionType = -1;

    /**
     * Read only by addQuestion for image questions, where it is combined with fileFrom.
     */
    List<String> questMediaUrl = new ArrayList<>();

    /**
     * Normally 1; setQuestionSubCount raises it just for one submission and then puts it back.
     */
    int questionSubCount = 1;

    String classId;

    List<Question> questionList = new ArrayList<>();

    /**
     * Chosen category: 1 submits at once, 2 first asks the view for a sub-question count;
     * addQuestion compares it with CourseReviewPresenter.QUESTION_CATE_SUBJECTIVE.
     */
    int questionCate = 0;
    boolean classChanged = false; //是否有改变

    /**
     * Each list holds one view object per ClassPpt row and is filled by its own init method; the
     * two lists can differ in length.
     */
    List<PptFragment.ClassPptView> classPptViewList = new ArrayList<>();
    List<PptFragment.ClassPptView> classFullPPTViewList = new ArrayList<>();

    /**
     * Index of the page shown now, shared by both lists; -1 means no page yet, so the first
     * switchPPT has nothing to save.
     */
    int pptIndex = -1;
    private DrawType drawType;


    /**
     * mFirstTime and mBackNum back doublePressedClickHint: the time of the last back press and how
     * many presses fell inside the interval.
     */
    private long mFirstTime;
    private int mBackNum = 0;




    private String fileFrom;

    ISameVisionModel iSameVisionModel;

    public String getClassId() {
        return classId;
    }

    CourseReviewModel modelCourseReivew;

    /**
     * The models are created here, so every question request and page query uses the classId given
     * at construction.
     */
    public SameVisionPresenter(String classId) {
        this.classId = classId;
        iSameVisionModel = new SameVisionModel();
        modelCourseReivew = new CourseReviewModel();
    }


    /**
     * 交换数组让第一个数据成为目标数据
     *
     * @param arr
     * @param optionIndex
     */
    public static void swap(int[] arr, int optionIndex) {
        // The chosen option moves to slot 0, and getters read only slot 0. Example: {1,2,3} with
        // index 2 gives {3,2,1}. Because each swap reorders the array, an index refers to the
        // current order: index 2 again restores {1,2,3}.
        if (optionIndex != 0) {
            int origin = arr[0];
            arr[0] = arr[optionIndex];
            arr[optionIndex] = origin;
        }
    }

    /**
     * 获取当前的input,用于标记当前选择
     *
     * @return
     */
    public int getInput() {
        // Slot 0 always holds the current selection after setInput's swap.
        return input[0];
    }

    /**
     * 获取切换后的输入类型
     *
     * @param select true:橡皮,false:正常画笔
     * @return
     */
    public int getChangeInput(boolean select) {
        // Only CHANGE_INPUT_RUBBER and CHANGE_INPUT_PEN can come back from here.
        return select ? CHANGE_INPUT_RUBBER : CHANGE_INPUT_PEN;
    }

    /**
     * 设定input的值
     *
     * @param optionIndex
     */
    public void setInput(int optionIndex) {
        // The swap must come first so that setPenStyle, which follows, sees the new slot-0 value
        // through getInput.
        swap(input, optionIndex);
        mView.setInput(optionIndex);
        mView.setPenStyle();
        mView.updatePenFrame();
    }

    public int getColor() {
        return color[0];
    }

    /**
     * 设定color的值
     *
     * @param optionIndex
     */
    public void setColor(int optionIndex) {
        swap(color, optionIndex);
        mView.setColor(optionIndex);
        mView.setPenStyle();
        mView.updatePenFrame();
    }

    public int getLine() {
        return line[0];
    }

    public void setLine(int optionIndex) {
        swap(line, optionIndex);
        mView.setLine(optionIndex);
        mView.setPenStyle();
        mView.updatePenFrame();
    }


    public DrawType getDrawType() {
        return drawType;
    }

    public void setDrawType(DrawType drawType) {
        this.drawType = drawType;
    }

    public boolean getAskFlag() {
        return askFlag;
    }

    public void setAskFlag(boolean askFlag) {
        this.askFlag = askFlag;
    }


    public static final int QUESTION_TYPE_NONE = 0;
    public static final int QUESTION_TYPE_AUDIO = 1;
    public static final int QUESTION_TYPE_IMAGE = 2;
    public static final int QUESTION_TYPE_TEXT = 3;

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }


    //获取媒体url
    public List<String> getQuestMediaUrl() {
        return questMediaUrl;
    }

    //设置媒体url
    public void setQuestMediaUrl(List<String> questMediaUrl) {
        this.questMediaUrl = questMediaUrl;
    }

    /**
     * 点击问题按钮,选择问题类型
     */
    public void chooseQuestCate() {
        if (mView != null) {
            mView.showQuestCateOption();
        }
    }

    public void setQuestionCate(int cate) {
        questionCate = cate;
        // Any value other than 1 or 2 is only stored and submits nothing.
        if (cate == 2) {
            mView.showQuestSubNumberSelector();
        } else if (cate == 1) {
            addQuestion();
        }
    }

    /**
     * 当问题分类为细分是,分题数
     */
    public int getQuestionSubCount() {
        return questionSubCount;
    }

    public void setQuestionSubCount(int questionSubCount) {
        this.questionSubCount = questionSubCount;
        // The request object takes its topic count while it is built inside addQuestion, so
        // setting the count back to 1 right after does not change the request already sent.
        addQuestion();
        this.questionSubCount = 1;
    }


    /**
     * 提交问题
     */
    public void addQuestion() {
        // Question detail defaults to empty text; only image questions replace it with JSON built
        // from the media URLs and fileFrom.
        CreateQuestionReqBean reqBean = new CreateQuestionReqBean();
        reqBean.setTopicNum(questionSubCount);
        reqBean.setQuestionDetail("");
        Gson gs = new Gson();
        if (questionType == QUESTION_TYPE_IMAGE) {
            reqBean.setQuestionDetail(gs.toJson(CourseReviewPresenter.ImageJson.fromUrl(questMediaUrl, this.fileFrom)));
        }

        // The request also sets fixed statuses: visible, not answered, not published, and marked
        // as coming from a slide.
        reqBean.setIfActiveQuest(questionCate == CourseReviewPresenter.QUESTION_CATE_SUBJECTIVE);
        reqBean.setQuestType(questionType);

        reqBean.setSightStatus(true);
        reqBean.setAnswerStatus(false);
        reqBean.setPublishStatus(false);
        reqBean.setPptFlag(true);
        modelCourseReivew.addQuestion(classId, reqBean, new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object data) {
                // On success the new question is appended locally and the ask flag is cleared
                // before the view closes the chooser.
                classChanged = true;
                Question question = (Question) data;
                questionList.add(question);
                if (askFlag) {
                    askFlag = false;
                }
                if (mView != null) {
                    mView.finishQuestionChoose(questionCate);
                    mView.finishWithNotify();
                }
            }

            @Override
            public void failed(String errCode, int status, String errStr) {
                // On failure both flags go back to false; the dialog call casts mView, so the view
                // must be a SameVisionActivity.
                askFlag = false;
                classChanged = false;
                if (mView != null) {

                    mView.showToast(mView.getResources().getString(R.string.net_error_info) + errStr);
                    CommonDialogUtil.showDialogOrToast((SameVisionActivity) mView, errCode, status, errStr);

                }
            }
        });
    }

    public int getQuestionCate() {
        return questionCate;
    }


    public boolean isClassChanged() {
        return classChanged;
    }

    public void setClassChanged(boolean classChanged) {
        this.classChanged = classChanged;
    }


    //获取List<PptFragment.ClassPptView>
    public List<PptFragment.ClassPptView> getClassPPTViewList(boolean isFullScreen) {
        // Both lists are returned by reference, so callers see later clear-and-refill changes made
        // by the init methods.
        return isFullScreen ? classFullPPTViewList : classPptViewList;
    }

    //设置List<PptFragment.ClassPptView>
    public void setClassPptViewList(List<PptFragment.ClassPptView> classPptViewList) {
        this.classPptViewList = classPptViewList;
    }


    /**
     * 初始化ppt缓存数据
     *
     */
    public void initPPTData() {
        List<ClassPpt> classPptList = DbUtil.getClassPptFunction().queryBuilder()
                .where(ClassPptDao.Properties.ClassId.eq(classId), ClassPptDao.Properties.FullScreen.eq(false)).list();
        ClassRoom classRoom = DbUtil.getClassRoomService().queryBuilder()
                .where(ClassRoomDao.Properties.CourseId.eq(classId)).unique();
        // Pages are rebuilt from the classroom's stored slide path only when no non-full-screen
        // row exists and the classroom row is present; the query then runs again to pick up the
        // new rows.
        if (classPptList.size() < 1 && classRoom != null) {
            XHLog.d(TAG, "0063 重新初始化ppt");
            String pptPath = classRoom.getPptPath();
            MainModel.initPPTData(pptPath, classId);
            classPptList = DbUtil.getClassPptFunction().queryBuilder()
                    .where(ClassPptDao.Properties.ClassId.eq(classId), ClassPptDao.Properties.FullScreen.eq(false)).list();
        }
        // The same list object is cleared and refilled, and each page loads its strokes through
        // initStroke before it is wrapped.
        classPptViewList.clear();
        for (ClassPpt classPpt : classPptList) {
            classPpt.initStroke();
            PptFragment.ClassPptView classPptView = new PptFragment.ClassPptView();
            classPptView.setClassPpt(classPpt);
            classPptViewList.add(classPptView);
        }
    }

    public void initFullScreenPPTData() {
        List<ClassPpt> classPptList = DbUtil.getClassPptFunction().queryBuilder()
                .where(ClassPptDao.Properties.ClassId.eq(classId), ClassPptDao.Properties.FullScreen.eq(true)).list();
        ClassRoom classRoom = DbUtil.getClassRoomService().queryBuilder()
                .where(ClassRoomDao.Properties.CourseId.eq(classId)).unique();
        // Same flow as initPPTData, but for rows with FullScreen set to true and through
        // initFulPPTData.
        if (classPptList.size() < 1 && classRoom != null) {
            String pptPath = classRoom.getPptPath();
            MainModel.initFulPPTData(pptPath, classId);
            classPptList = DbUtil.getClassPptFunction().queryBuilder()
                    .where(ClassPptDao.Properties.ClassId.eq(classId), ClassPptDao.Properties.FullScreen.eq(true)).list();
        }


        classFullPPTViewList.clear();
        for (ClassPpt classPpt : classPptList) {
            classPpt.initStroke();
            PptFragment.ClassPptView classPptView = new PptFragment.ClassPptView();
            classPptView.setClassPpt(classPpt);
            classFullPPTViewList.add(classPptView);
        }
        XHLog.d(TAG, "0062 onPPTUrlUpdate.size=" + classFullPPTViewList.size());

    }


    public int getPptIndex() {
        return pptIndex;
    }

    public void switchPPT(int pptIndex, boolean isFullScreen) {
        // A negative index or the page already shown is ignored.
        if (pptIndex < 0 || pptIndex == this.pptIndex)
            return;
        // The shared index is checked against the chosen list. Example: if pptIndex is 7 and the
        // full-screen list holds 5 pages, switchPPT(2, true) returns here and the index stays 7.
        if (this.pptIndex >= getClassPPTViewList(isFullScreen).size()) {
            XHLog.d("playPPT", "classPPTViewList越界了！");
            return;
        }
        // Before leaving a page, the view copies its current drawing into that page's view object
        // so the strokes survive the switch.
        if (this.pptIndex >= 0) {
            if (mView != null) { //将之前的保存下来
                PptFragment.ClassPptView classPPTOrigin;
                if (isFullScreen)
                    classPPTOrigin = classFullPPTViewList.get(this.pptIndex);
                else
                    classPPTOrigin = classPptViewList.get(this.pptIndex);

                mView.updateStroke(classPPTOrigin);
            }
        }
        // The new index is stored only after the bounds check below. An out-of-range request is
        // not remembered, and no page is restored.
        if (pptIndex >= getClassPPTViewList(isFullScreen).size()) {
            XHLog.d("playPPT", "classPPTViewList越界了！");
            return;
        }
        this.pptIndex = pptIndex;
        //取出新的ppt进行显示
        PptFragment.ClassPptView classPPTNew;
        if (isFullScreen)
            classPPTNew = classFullPPTViewList.get(pptIndex);
        else
            classPPTNew = classPptViewList.get(pptIndex);
        if (mView != null) {
            mView.restoreStroke(classPPTNew);
        }
    }

    public void reloadScreenChangePpt(boolean isFullScreen) {
        PptFragment.ClassPptView classPPTNew;
        // Restores the current page from the chosen list without saving first; pptIndex must
        // already be a valid index into that list.
        if (isFullScreen)
            classPPTNew = classFullPPTViewList.get(pptIndex);
        else
            classPPTNew = classPptViewList.get(pptIndex);
        if (mView != null) {
            mView.restoreStroke(classPPTNew);
        }
    }

    public ClassRoom getClassroom() {
        return DbUtil.getClassRoomService().queryBuilder()
                .where(ClassRoomDao.Properties.CourseId.eq(classId)).unique();
    }

    /**
     * 保存画板
     */
    public void saveStroke(boolean isFullScreen) {
        // The page on screen is pulled from the view first, so its latest strokes count when the
        // dirty check runs.
        if (pptIndex >= 0 && pptIndex < getClassPPTViewList(isFullScreen).size()) {
            if (mView != null) {//将之前的保存下来
                if (isFullScreen) {
                    PptFragment.ClassPptView classPPTOrigin = classFullPPTViewList.get(pptIndex);
                    mView.updateStroke(classPPTOrigin);
                } else {
                    PptFragment.ClassPptView classPPTOrigin = classPptViewList.get(pptIndex);
                    mView.updateStroke(classPPTOrigin);
                }
            }
        }
        List<ClassPpt> classPptDirtyList = new ArrayList<>();
        if (isFullScreen) {
            for (PptFragment.ClassPptView pptView : classFullPPTViewList) {
                if (pptView.isDirty()) {
                    ClassPpt classPpt = pptView.getClassPpt();
                    // Each dirty page gets the file name "/<classId>_<page index>.str"; for
                    // example class "abc", page 3 gives "/abc_3.str".
                    classPpt.beforeSaveStroke(String.format("/%s_%d.str", classId, classPpt.getPptIndex()));
                    classPptDirtyList.add(pptView.getClassPpt());
                }
            }
        } else {
            for (PptFragment.ClassPptView pptView : classPptViewList) {
                if (pptView.isDirty()) {
                    ClassPpt classPpt = pptView.getClassPpt();
                    classPpt.beforeSaveStroke(String.format("/%s_%d.str", classId, classPpt.getPptIndex()));
                    classPptDirtyList.add(pptView.getClassPpt());
                }
            }
        }
        // Listeners are notified only when at least one page changed.
        if (classPptDirtyList.size() > 0) {
            EventBus.getDefault().post(new PptStrokeChangedEvent());
        }
        // The database update runs even when the list is empty.
        DbUtil.getClassPptFunction().update(classPptDirtyList);
    }

    public void initStoreSwitch(int storeIndex, int oldStoreIndex) {
        // The view does the switch; the presenter only passes both indexes through and assumes
        // mView is set.
        mView.switchPPT(storeIndex, oldStoreIndex);
    }


    public void pushSameVision(long stuId) {
        // Nothing is sent when no classroom row matches classId.
        ClassRoom classRoom = getClassroom();
        if (classRoom != null) {
            LogToFile.d(TAG, "收到学生上线通知event, pushSameVision classRoom不为空");
            MessageString messageString = new MessageString();
            messageString.setUserId(stuId);
            Gson gson = new Gson();
            PptSameVision pptSameVision = new PptSameVision();
            pptSameVision.setCourseId(classRoom.getCourseId());
            // The payload is turned into JSON and then placed as a string inside the envelope,
            // which is turned into JSON again, so receivers parse it twice.
            pptSameVision.setSameVision(1);
            WsBaseContent wsBaseContent = new WsBaseContent();
            wsBaseContent.setMsgType("300021");
            wsBaseContent.setPayload(gson.toJson(pptSameVision));
            messageString.setMsg(gson.toJson(wsBaseContent));
            // Sent to one user; the second argument is the classroom's micro-course flag.
            WsUtil.getInstance().sendSingleMsg(messageString, classRoom.isMicroCourse());
            XHLog.d(TAG, "发送同屏：id:" + stuId);
            LogToFile.d(TAG, "发送同屏：id:" + stuId);
        }
    }

    public void sendFullScreen(boolean fullScreentype) {
        ClassRoom classRoom = getClassroom();
        if (classRoom != null) {
            // The course id serves as the tag, so this goes to every receiver subscribed to the
            // course rather than to one user.
            List<String> tags = new ArrayList<>();
            tags.add(classRoom.getCourseId());
            MessageString messageString = new MessageString();
            messageString.setTags(tags);
            Gson gson = new Gson();
            PptFullScreen pptFullScreen = new PptFullScreen();
            pptFullScreen.setCourseId(classRoom.getCourseId());
            pptFullScreen.setOpened(fullScreentype);
            WsBaseContent wsBaseContent = new WsBaseContent();
            wsBaseContent.setMsgType("300026");
            wsBaseContent.setPayload(gson.toJson(pptFullScreen));
            messageString.setMsg(gson.toJson(wsBaseContent));
            // Broadcast through sendMessMsg, using getMicroCourse for the flag.
            WsUtil.getInstance().sendMessMsg(messageString, classRoom.getMicroCourse());
            XHLog.d(TAG, "发送全屏：" + fullScreentype);
        }
    }

    public void sendFullScreentoId(boolean fullScreentype, long stuId) {
        ClassRoom classRoom = getClassroom();
        if (classRoom != null) {
            LogToFile.d(TAG, "推送全屏给学生：" + stuId);
            MessageString messageString = new MessageString();
            // Same full-screen payload as sendFullScreen, but addressed to a single student id
            // through sendSingleMsg.
            messageString.setUserId(stuId);
            Gson gson = new Gson();
            PptFullScreen pptFullScreen = new PptFullScreen();
            pptFullScreen.setCourseId(classRoom.getCourseId());
            pptFullScreen.setOpened(fullScreentype);
            WsBaseContent wsBaseContent = new WsBaseContent();
            wsBaseContent.setMsgType("300026");
            wsBaseContent.setPayload(gson.toJson(pptFullScreen));
            messageString.setMsg(gson.toJson(wsBaseContent));
            WsUtil.getInstance().sendSingleMsg(messageString, classRoom.isMicroCourse());
            XHLog.d(TAG, "发送全屏：id:" + stuId);
            LogToFile.d(TAG, "发送全屏：id:" + stuId);
        }
    }

    /**
     * 双击返回键提示
     */
    public void doublePressedClickHint() {
        long mIntervalTime = 1000;
        mBackNum++;
        // Example: a press at 0 ms sets the count to 1 and shows the toast; a press at 600 ms
        // makes it 2 and exits; a press 1000 ms or more after the last one starts again at 1.
        if (Math.abs(System.currentTimeMillis() - mFirstTime) > mIntervalTime) {
            //超过时间间隔(毫秒)则重新计数
            mBackNum = 1;
        }
        mFirstTime = System.currentTimeMillis();

        // A third press inside the interval leaves the count at 3, and neither branch runs.
        if (mBackNum == 1 && mView != null) {
            mView.showToast(XhApplication.getXHApplication().getResources().getString(R.string.samevision_close));
            return;
        } else if (mBackNum == 2 && mView != null) {
            mView.clickExist();
            return;
        }
    }

    public void setFileFrom(String fileFrom) {
        this.fileFrom = fileFrom;
    }

    /**
     * INPUT values fill the input array that setInput reorders.
     */
    public static final int INPUT_PEN = 1;
    public static final int INPUT_SLIM = 2;
    public static final int INPUT_OVERSIZE = 3;
    /**
     * getChangeInput returns only the PEN and RUBBER values.
     */
    public static final int CHANGE_INPUT_PEN = 1;
    public static final int CHANGE_INPUT_RUBBER = 2;
    public static final int CHANGE_INPUT_SLIM = 3;
    public static final int CHANGE_INPUT_OVERSIZE = 4;
    /**
     * Each COLOR constant is one of the resource ids in the color array.
     */
    public static final int COLOR_RED = R.color.util_color_red;
    public static final int COLOR_ORANGE = R.color.util_color_orange;
    public static final int COLOR_BLUE = R.color.util_color_blue;
    public static final int COLOR_DEEP_BLUE = R.color.util_color_deep_blue;
    public static final int COLOR_GREEN = R.color.util_color_green;
    public static final int COLOR_PURPLE = R.color.util_color_purple;
    public static final int COLOR_SHALLOW_BLUE = R.color.util_color_shallow_blue;
    public static final int COLOR_YELLOW = R.color.util_color_yellow;
    /**
     * LINE values fill the line array that setLine reorders.
     */
    public static final int LINE_CURVE = 1;
    public static final int LINE_BEE = 2;
    public static final int LINE_DASH = 3;
    public static final int LINE_ARROW = 4;


}

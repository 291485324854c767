/*
 * Drives the review screen for one question's student work. getWorkByQuestion asks a model for
 * works by filter, wraps each Work in a BaseWorkView, and hands the list and the current position
 * to the view. Stroke saving, correction submit, download, zoom, favorite and board actions all
 * act on the work view at that position. Pen input, color and line choices live in small arrays
 * whose first slot is the current choice. setActivityView and setQuestion must be called before
 * the methods that use activityView or question. Model callbacks report back through mView from
 * the base presenter.
 */
package xh.com.trunk.course.review.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.xh.common.base.XhApplication;
import com.xh.common.util.CommonDialogUtil;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.pelnotor.xh_handwriting.DrawType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.Work;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.model.ICourseReviewModel;
import xh.com.trunk.course.review.model.IQuestionSubjectiveFragmentModel;
import xh.com.trunk.course.review.model.IWorkObjectiveReviewModel;
import xh.com.trunk.course.review.model.impl.CourseReviewModel;
import xh.com.trunk.course.review.model.impl.QuestionSubjectiveFragmentModel;
import xh.com.trunk.course.review.model.impl.WorkObjectiveReviewModel;
import xh.com.trunk.course.review.ui.IWorkObjectiveReviewView;
import xh.com.trunk.course.review.ui.impl.QuestionImageViewerActivity;
import xh.com.trunk.course.review.ui.impl.WorkSubjectiveReviewActivity;
import xh.com.trunk.course.review.ui.impl.workview.single.BaseWorkView;

/**
 * Also receives toast requests from WorkObjectiveReviewModel, which is built with this presenter
 * as its listener.
 */
public class WorkObjectiveReviewPresenter extends XhBasePresenter<IWorkObjectiveReviewView> implements IWorkObjectiveReviewModel.IshowRedeToast{
    private static final String TAG = "WorkObject";
    /**
     * Set by setActivityView and used for list, pen-style and option updates, while results and
     * progress go to mView; the two references are kept apart.
     */
    IWorkObjectiveReviewView activityView;
    /**
     * Failure code from sendCorrect that is passed to the view unchanged; every other failure code
     * is reported as 1.
     */
    public static final int CODE_NOT_CORRECTED=10001;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    /**
     * Index into workViewList of the work being shown; downloadWork, sendCorrection, addBoard and
     * the other actions read workViewList.get(position).
     */
    int position;

    Question question;

    public static final int INPUT_PEN=1;
    public static final int INPUT_SLIM=2;
    public static final int INPUT_OVERSIZE=3;
    /**
     * Holds the pen choices; slot 0 is the current one and is what getInput returns.
     */
    int[] input={INPUT_PEN,INPUT_SLIM,INPUT_OVERSIZE};


    public static final int COLOR_RED = R.color.util_color_red;
    public static final int COLOR_ORANGE = R.color.util_color_orange;
    public static final int COLOR_BLUE = R.color.util_color_blue;
    public static final int COLOR_DEEP_BLUE = R.color.util_color_deep_blue;
    public static final int COLOR_GREEN = R.color.util_color_green;
    public static final int COLOR_PURPLE = R.color.util_color_purple;
    public static final int COLOR_SHALLOW_BLUE = R.color.util_color_shallow_blue;
    public static final int COLOR_YELLOW = R.color.util_color_yellow;

    /**
     * Slot 0 is the active color resource; swap moves the chosen index into it.
     */
    int[] color = {COLOR_RED,COLOR_ORANGE,COLOR_BLUE,COLOR_DEEP_BLUE,COLOR_GREEN,COLOR_PURPLE,COLOR_SHALLOW_BLUE,COLOR_YELLOW};

    public static final int LINE_CURVE=1;
    public static final int LINE_BEE=2;
    public static final int LINE_DASH=3;
    public static final int LINE_ARROW=4;
    /**
     * Slot 0 is the active line style.
     */
    int[] line={LINE_CURVE,LINE_BEE,LINE_DASH,LINE_ARROW};

    private DrawType drawType;

    public WorkObjectiveReviewPresenter(Context context){
        this.context=context;
        // subjectiveFragmentModel and modelQuestion are two separate
        // QuestionSubjectiveFragmentModel instances; favorites and board use the first, and query
        // and correction use the second.
        model = new WorkObjectiveReviewModel(this);
        subjectiveFragmentModel = new QuestionSubjectiveFragmentModel();
        modelQuestion = new QuestionSubjectiveFragmentModel();
        modelCourseReview = new CourseReviewModel();
    }

    // 设置presenter依赖的view
    public void setActivityView(WorkSubjectiveReviewActivity workObjectiveReviewActivity) {
        // Requires the concrete activity, so the presenter can only be wired to
        // WorkSubjectiveReviewActivity this way.
        activityView=workObjectiveReviewActivity;
    }


    /**
     * Only filters 1 to 4 query the model. Any other value leaves the list null, so nothing is
     * updated and no message is shown. If no work id matches, position is reset to 0.
     */
    public void getWorkByQuestion(Question question,int filter,long workId,String workOrder){//根据试题和批改状态获取批改
        // Stays null for unsupported filters, which skips the whole update block below.
        List<Work> workListNew = null;
        switch (filter){
            case 1://最新作业
                workListNew = modelQuestion.queryLatestWork(0,question,workOrder);
                break;
            case 2://最新已批改
                workListNew = modelQuestion.queryLatestWorkReviewed(0,question,workOrder);
                break;
            case 3://最新未批改
                workListNew = modelQuestion.queryLatestWorkUnReviewed(0,question,workOrder);
                break;
            case 4://最新未发送
                workListNew = modelQuestion.queryLatestWorkUnSend(0,question,workOrder);
                break;
        }
        List<BaseWorkView> workViewList = new ArrayList<>();
        if(workListNew != null){
            int newPosition = 0;
            for(int i=0;i<workListNew.size();i++){
                Work work = workListNew.get(i);
                // If several works share the id, the last match wins, because the loop keeps
                // overwriting newPosition.
                if(workId == work.getId()){
                    newPosition = i;
                }
                BaseWorkView workView = BaseWorkView.getWorkView(work,context);
                // Returns before workViewList and position are touched, so the previous list stays
                // in place when any work has no matching view type.
                if(workView == null){
                    return;
                }
                workView.setPresenter(this);
                workViewList.add(workView);
            }

            // The new list replaces the old one even when it is empty, so later actions see the
            // empty list and take their early returns.
            this.workViewList = workViewList;
            position = newPosition;
            // An empty result hides the operation bar and shows the toast instead of updating the
            // list.
            if(workViewList.size()==0){
                activityView.dismissOpreateLinear();
                ToastUtil.showShort(context,"无已批作业，请进入未批或全部中查看！");
                return;
            }
                // By this point the list is non-empty, and position points into it.
                activityView.updateWorkList(workViewList,position);
        }


    }
    List<Work> workList=new ArrayList<>();
    /**
     * Starts empty rather than null; the null checks in sendCorrection, downloadWork and
     * zoomWorkImg cover both cases.
     */
    List<BaseWorkView> workViewList = new ArrayList<>();
    private IQuestionSubjectiveFragmentModel subjectiveFragmentModel;
    IQuestionSubjectiveFragmentModel modelQuestion;
    ICourseReviewModel modelCourseReview;

    /**
     * 交换数组下标为index的值到第0位
     * @param array
     * @param index
     */
    public static void swap(int[] array,int index){
        // index is an array index, not an option value, and must be below the array length. For
        // example, color {RED, ORANGE, BLUE, ...} with index 2 becomes {BLUE, ORANGE, RED, ...},
        // and getColor then returns BLUE. Index 0 changes nothing.
        if(index!=0){
            int origin = array[0];
            array[0] = array[index];
            array[index] = origin;
            return;
        }
    }
    public int getInput(){
        return input[0];
    }
    /**
     * The array is updated before the view, so a getInput call from inside setInput or setPenStyle
     * already sees the new choice.
     */
    public void setInput(int option){
        WorkObjectiveReviewPresenter.swap(input,option);
        activityView.setInput(option);
        activityView.setPenStyle();
    }
    public int getColor(){
        return color[0];
    }
    public void setColor(int option){
        WorkObjectiveReviewPresenter.swap(color,option);
        activityView.setColor(option);
        activityView.setPenStyle();
    }
    public int getLine(){
        return line[0];
    }
    public void setLine(int option){
        WorkObjectiveReviewPresenter.swap(line,option);
        activityView.setLine(option);
        activityView.setPenStyle();
    }

    public DrawType getDrawType() {
        return drawType;
    }

    public void setDrawType(DrawType drawType) {
        this.drawType = drawType;
    }

    IWorkObjectiveReviewModel model;


    public void saveStroke(CallBack callBack){//现场共享保存笔迹
        // Called before the dirty scan so that whatever it changes on the work views is counted
        // below.
        activityView.updateStroke();
        List<Work> dirtyList = new ArrayList<>();

        for (BaseWorkView workView : workViewList) {
            if (workView.isDirty()) {
                dirtyList.add(workView.getWork());
            }
        }

        // Only works whose view is marked dirty are sent, in one model call.
        if (dirtyList.size() > 0) {
            model.saveStroke(dirtyList, callBack);
            // Flags are cleared right after the save is started, not in the callback, so a later
            // call will not resend these works.
            for (BaseWorkView workView : workViewList) {
                if(workView.isDirty()){
                    workView.setDirty(false);
                }
            }
        } else {
            // With nothing dirty the callback succeeds at once and synchronously, so
            // sendCorrection goes straight on to submitting.
            callBack.success(null);
        }
    }

    public void rework(Work work){//重做
        // Passes this presenter to the model along with the question's class id; sendReWorkResp
        // below takes the result code.
        model.sendReWork(work,question.getClassId(),this);
    }
    public void sendReWorkResp(int result){
        if(mView != null) {
            mView.updateReworkState(result);
        }
        // Result 0 closes the rework option panel; any other code only updates the view state.
        if(result==0){
            activityView.closeReWorkOption();
        }
    }

    public void sendCorrection() {//提交批改
        if (mView == null)
            return;
        // Progress is shown before the checks, so each early return below must hide it again.
        mView.showProgress(context.getResources().getString(R.string.upload_loading));
        // 仍需要判断是否为空
        if (workViewList == null || workViewList.size() == 0) {
            mView.hideProgress();
            return;
        }
        // Assumes position is inside the non-empty list, as getWorkByQuestion leaves it.
        final BaseWorkView workView = workViewList.get(position);
        if(workView == null){
            mView.hideProgress();
            return;
        }
        final Work work = workView.getWork();
        if(work == null){
            mView.hideProgress();
            return;
        }
        // Strokes are saved first, and the correction is sent only from the save success callback.
        // On success the view's dirty flag is cleared and code 0 is reported.
        saveStroke(new CallBack() { // 保存笔迹之后才是提交批改
            @Override
            public void success(Object data) {
                // 上面已经判断了，此处不需要判断
                modelQuestion.sendCorrect(work, question.getClassId(), new CallBack() {
                    @Override
                    public void success(Object data) {
                        workView.setDirty(false);
                        sendCorrectionResult(0);//结果码0为提交成功
                    }

                    @Override
                    public void fail(String title, int code, String msg) {
                        // Both failure paths go through sendCorrectionResult, so the view update
                        // is posted to the main thread.
                        if(code==CODE_NOT_CORRECTED){
                            sendCorrectionResult(CODE_NOT_CORRECTED);
                        }else {
                            sendCorrectionResult(1);//结果码1为提交失败
                        }
                    }
                },false);
            }

            @Override
            public void fail(String title, int code, String msg) {
                if(mView!=null){
                    // The cast requires mView to be a WorkSubjectiveReviewActivity.
                    CommonDialogUtil.showDialogOrToast((WorkSubjectiveReviewActivity)mView,title,code,msg);
                }

            }
        });


    }

    public void sendCorrectionResult(final int result) {//提交批改pic
        // Posting to the main handler lets model callbacks on any thread update the view. mView is
        // checked again when the runnable runs, since the view may be gone by then.
        XhApplication.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mView != null) {
                    mView.updateSendCorrectState(result);
                }
            }
        });

    }

    public void downloadWork() {
        if (workViewList == null || workViewList.size() == 0)
            return;
        BaseWorkView workView = workViewList.get(position);
        if(workView == null){
            return;
        }
        Work work = workView.getWork();
        List<Bitmap> bitmapList = workView.getWorkBitmapList();
        // Files go to the shared public Downloads folder, and the path ends with a slash so the
        // file name can be appended.
        String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/";
        if(work == null || bitmapList==null || bitmapList.size() == 0){
            return;
        }
        for (int i = 0; i < bitmapList.size(); i++) {
            Bitmap bitmap = bitmapList.get(i);
            // Pages are numbered from 1 and the student name is appended directly. For example,
            // question 12, second bitmap, name "A" gives "12_2A.png".
            String fileName = work.getQuestionId() + "_" + (i + 1) + work.getStudentName() + ".png";
            String path = downloadPath + fileName;
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(path);
                // PNG is lossless, so Bitmap.compress ignores the quality value 60.
                bitmap.compress(Bitmap.CompressFormat.PNG, 60, fileOutputStream);
                fileOutputStream.close();

                // 通知图库更新
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The media scan broadcast makes the saved file show up in the gallery. It is sent
                // only while mView is attached, and it needs mView to be an Activity.
                File f = new File(path);
                Uri contentUri = Uri.fromFile(f);
                mediaScanIntent.setData(contentUri);
                if (mView != null)
                    ((Activity) mView).sendBroadcast(mediaScanIntent);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Posted once after the loop, whatever happened to each file; a write that fails only
        // prints its stack trace.
        XhApplication.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mView != null) {
                    mView.showToast(context.getResources().getString(R.string.download_succeed));
                }
            }
        });
    }

    public void zoomWorkImg() {
        if (workViewList == null || workViewList.size() == 0)
            return;
        BaseWorkView workView = workViewList.get(position);
        if(workView == null){
            return;
        }
        List<Bitmap> bitmapList = workView.getWorkBitmapList();
        // The bitmaps are handed over through a static field on the viewer activity instead of the
        // Intent.
        QuestionImageViewerActivity.bitmapList = bitmapList;
        Intent myIntent = new Intent();
        // The viewer opens at the first image.
        myIntent.putExtra("KEY_POSITION", 0);
        XHActivityUtil.startActivity(context, QuestionImageViewerActivity.class, myIntent);
    }


    Context context;

    @Override
    public void showToast(String action,int resP,String string) {
        if(mView != null) {
            // Only the resource id reaches the view; action and string are ignored.
            mView.showRedoToast(resP);
        }
    }

    public void addFavorite(List<String> imageUrlList) {
        // No empty-list check here, so this needs a loaded list with a valid position. The view
        // gets 0 on success, or 1 with the error code and text on failure.
        subjectiveFragmentModel.addWorkFavorite(workViewList.get(position).getWork(), question.getClassId(),imageUrlList, new CallBack() {
            @Override
            public void success(Object data) {
                if(mView != null) {
                    mView.updateAddFavoriteState(0,0,"");
                }
            }

            @Override
            public void fail(String title, int errorCode, String errorStr) {
                if(mView != null) {
                    mView.updateAddFavoriteState(1,errorCode,errorStr);
                }
            }
        });
    }

    public void addBoard(List<String> imageUrlList) {//加入课堂圈
        // Like addFavorite, this assumes workViewList has an entry at position.
        BaseWorkView workView = workViewList.get(position);
        subjectiveFragmentModel.addWorkBoard(workView.getWork(), question.getClassId(),imageUrlList, new CallBack() {
            @Override
            public void success(Object data) {
                if(mView != null) {
                    mView.updateAddBoardState(0);
                }
            }

            // TODO 根据具体错误给出提示
            @Override
            public void fail(String title, int errorCode, String errorStr) {
                if(mView != null) {
                    mView.updateAddBoardState(1);
                    CommonDialogUtil.showDialogOrToast((WorkSubjectiveReviewActivity)mView,title,errorCode,errorStr);
                }
            }
        });
    }

    public void updateQuestion(final Question q, final ICourseReviewModel.CallBack callBackUpdateQuestion){//更新试题状态
        // Passes 0 as the second argument to the course review model and hands the caller's
        // callback straight through.
        modelCourseReview.updateQuestion(q,0,callBackUpdateQuestion);
    }

    public void gotoZoom() {//跳转到图片缩放页面
        BaseWorkView workView = workViewList.get(position);
        // Zooming is left to the current work view itself, unlike zoomWorkImg, which opens the
        // viewer activity here.
        workView.gotoZoom();
    }
    private boolean isRubber = false;
    public boolean isRubber() {
        return isRubber;
    }
    /**
     * Only stored here; the eraser state is not read by any other method of this presenter.
     */
    public void setRubber(boolean rubber) {
        isRubber = rubber;
    }

}

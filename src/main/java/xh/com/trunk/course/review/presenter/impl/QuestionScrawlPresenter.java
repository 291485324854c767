/*
 * Holds the handwriting (scrawl) state for one question and moves it between local stroke files,
 * downloaded copies and the server question record. When questType is 0, initScrawl builds the
 * single strokeNone entry; when it is 2, it builds strokeImage with one entry per image URL.
 * Callers set the question id, URLs and type before initScrawl, and set activityView before the
 * pen-style and restore calls. Saving goes one of two ways: saveLocalStroke writes stroke files
 * plus a local detail record, while the upload methods send the stroke text, then a rendered
 * bitmap, then write the question detail through modelClassReview. The async callbacks change the
 * shared Stroke objects in place and check the inherited mView before touching the screen.
 */
package xh.com.trunk.course.review.presenter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.xh.common.base.ViewUpdater;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.util.AbstractChainCallBack;
import com.xh.common.util.BitmapUtils;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.FileUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.QuestionLocalStroke;
import xh.com.trunk.bean.eventbus.UploadQuestionTopicEventBus;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.FileFromWhereCallback;
import xh.com.trunk.course.review.model.ICourseReviewModel;
import xh.com.trunk.course.review.model.IQuestionScrawlModel;
import xh.com.trunk.course.review.model.impl.CourseReviewModel;
import xh.com.trunk.course.review.model.impl.QuestionScrawlModel;
import xh.com.trunk.course.review.presenter.IQuestionScrawlPresenter;
import xh.com.trunk.course.review.ui.IQuestionScrawlView;
import xh.com.trunk.course.review.ui.impl.AdapterObj;
import xh.com.trunk.course.review.ui.impl.QuestionScrawlActivity;

public class QuestionScrawlPresenter extends XhBasePresenter<IQuestionScrawlView> implements IQuestionScrawlPresenter{

    private static final String TAG = "Presenter";
    List<String> imageUrl = new ArrayList<>();
    /**
     * Set by setUrls to the same array object as urls, not a copy; if an updateQuestion call
     * fails, urls is pointed back at this array, undoing any replacement made through updateImage.
     */
    String[] updateState;//防止保存失败,更新状态.

    //输入方式种类:INPUT_PEN,INPUT_SLIM,INPUT_OVERSIZE
    public static final int INPUT_PEN = 1;
    public static final int INPUT_SLIM = 2;
    public static final int INPUT_OVERSIZE =3;

    //画笔种类:
    public static final int LINE_CURVE = 1;//曲线
    public static final int LINE_BEE = 2;
    public static final int LINE_DASH = 3;//虚线
    public static final int LINE_ARROW = 4;//箭头

    //可选的画笔颜色
    public static final int COLOR_RED = R.color.util_color_red;
    public static final int COLOR_ORANGE = R.color.util_color_orange;
    public static final int COLOR_BLUE = R.color.util_color_blue;
    public static final int COLOR_DEEP_BLUE = R.color.util_color_deep_blue;
    public static final int COLOR_GREEN = R.color.util_color_green;
    public static final int COLOR_PURPLE = R.color.util_color_purple;
    public static final int COLOR_SHALLOW_BLUE = R.color.util_color_shallow_blue;
    public static final int COLOR_YELLOW = R.color.util_color_yellow;

    /**
     * In each of these arrays index 0 holds the current selection; swap moves the chosen index to
     * the front, so indexes passed later refer to the current order, not the declared one.
     */
    int[] input = new int[]{INPUT_PEN,INPUT_SLIM,INPUT_OVERSIZE};
    /**
     * Example: setColor(2) turns the order into BLUE, ORANGE, RED, ..., so getColor returns
     * COLOR_BLUE; calling setColor(2) again swaps RED back to the front.
     */
    int[]  color ={COLOR_RED,COLOR_ORANGE,COLOR_BLUE,COLOR_DEEP_BLUE,COLOR_GREEN,COLOR_PURPLE,COLOR_SHALLOW_BLUE,COLOR_YELLOW};
    int[]      line = new int[]{LINE_CURVE,LINE_BEE,LINE_DASH,LINE_ARROW};

    int position;
    String[] urls;//图片地址
    String questionId;//题目ID
    private DrawType drawType;//画笔种类

    /**
     * The view for pen-style and restore calls; it is kept apart from the inherited mView, which
     * the async callbacks use, and must be set before setInput, setColor, setLine or any restore
     * call.
     */
    IQuestionScrawlView activityView;
    /**
     * Built only by initScrawl when questType is 0; saveLocalStroke checks this field first, so a
     * non-null value here takes priority over strokeImage.
     */
    Stroke strokeNone;//无图手写画笔痕迹
    /**
     * One entry per element of urls, in the same order, built when questType is 2; the upload and
     * save methods index urls and the adapter list with the same positions.
     */
    List<Stroke> strokeImage;//有图手写笔迹
    /**
     * Used only to look up string resources for success toasts.
     */
    Context context;

    public int getQuestType() {
        return questType;
    }

    public void setQuestType(int questType) {
        this.questType = questType;
    }

    /**
     * initScrawl reacts only to 0 and 2; any other value leaves both stroke holders null.
     */
    int questType;
    IQuestionScrawlModel model;
    ICourseReviewModel modelClassReview;

    /**
     * The two models are created directly here rather than passed in, so every presenter instance
     * has its own pair.
     */
    public QuestionScrawlPresenter(Context context){
        this.context=context;
        model = new QuestionScrawlModel();
        modelClassReview = new CourseReviewModel();
    }

    /**
     * Must be called before initScrawl on image questions, because initScrawlImage makes one
     * Stroke per element of this array.
     */
    public void setUrls(String[] urls){
        this.urls = urls;
        this.updateState = urls;
    }

    /**
     * Per-canvas handwriting state: the stroke text, the file-name stem for its local copy (stored
     * as stem plus _local), the upload ids for the text and its rendered bitmap, the same four
     * values for the white-board layer, and a flag that stops a second download.
     */
    public class Stroke{
        String stroke="";
        String strokeLocalPath="";

        String strokeUrl="";
        String strokeImageUrl = "";

        //有图手写使用
        String whiteBoardStrokeUrl = "";
        String whiteBoardStrokePath = "";
        String whiteBoardUrl = "";
        String whiteBoardStroke = "";

        boolean scrawlRestored = false;
    }

    /**
     * Returns the text between the last slash and the last dot, for example x/abc123.png gives
     * abc123; when there is no dot after the last slash, start is not below stop and null is
     * returned, which string concatenation later turns into the text null inside a file stem.
     */
    static String getMD5FromUrl(String url){
        int start = url.lastIndexOf('/') +1 ;
        int stop = url.lastIndexOf('.');
        if(start < stop)
            return url.substring(start ,stop );
        return null;
    }

    /**
     * imageUrl is only read by updateQuestion, which rebuilds the question detail from it.
     */
    public void updateImage(List<String> imageUrl, String[] urls){
        this.imageUrl= imageUrl;
        this.urls=urls;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initScrawl() {
        // If the question is not found nothing is initialised, and later calls that read
        // strokeNone or strokeImage will meet a null field.
        Question question = model.getQuestion(questionId);
        if(question != null){
            QuestionLocalStroke questionLocalStroke= model.getQuestionLocalStrokeWithEmpty( question );
            // 0: 无图题, 2: 有图题
            if(questType == 0){
                initScrawlNone(questionLocalStroke, question);
            }
            else if (questType == 2){
                initScrawlImage(questionLocalStroke, question);
            }
        }
    }

    /**
     * Restores the single stroke by trying, in order, the local _local file, then a download from
     * strokeUrl if the stroke has not been restored before, and otherwise an empty stroke; each
     * branch ends in tryUpdateScrawlNone(1,1) so the view learns the stroke is ready.
     */
    void initScrawlNone(QuestionLocalStroke questionLocalStroke, Question question ){
        Gson gs = new Gson();
        strokeNone = new Stroke();

        Map<String, Object> detail=null;
        try{
            // Bad or missing JSON is swallowed here, and the null check below turns it into an
            // empty map, so every key then reads as absent.
            detail = gs.fromJson(questionLocalStroke.getQuestDetail() , Map.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        if(detail == null)
            detail = new HashMap<>();
        String strokePath = (String)detail.get("strokePath");
        // Without a saved path the stem becomes none_ plus the question id, so each question keeps
        // its own local file.
        strokeNone.strokeLocalPath = TextUtils.isEmpty( strokePath ) ? ("none_"+questionId) : strokePath ;
        strokeNone.strokeUrl = (String)detail.get("strokeUrl");
        // Gson reads a JSON boolean as a Boolean, so the cast unboxes it; a missing key counts as
        // not restored.
        strokeNone.scrawlRestored = detail.containsKey("scrawlRestored") ? (boolean)detail.get("scrawlRestored") : false;

        final String strokeFilePath = FileUtil.getBaseStrokePath("stroke_scrawl")+"/"+strokeNone.strokeLocalPath+"_local";
        final File strokeFile = new File( strokeFilePath );

        // File.length() is 0 both for a missing file and for an empty one, so either case falls
        // through to the download branch.
        if(strokeFile.length() >0 ){
            String strokeString = XHFileUtil.readFile2String(strokeFilePath, "UTF-8");
            strokeNone.stroke = strokeString == null ? "" : strokeString;
            if(mView != null)
                mView.tryUpdateScrawlNone(1, 1);
        }else{
            XHLog.d(TAG, "0058 strokeUrl="+ strokeNone.strokeUrl);
            // A download is skipped once scrawlRestored is true, so a stroke the user cleared
            // after a restore is not brought back on the next open.
            if(mView!=null && !TextUtils.isEmpty(strokeNone.strokeUrl) && !strokeNone.scrawlRestored) {
                mView.showProgress();
                // The callback is built from mView cast to ViewUpdater, so the view must implement
                // that type or the cast throws.
                CacheUtil.download(strokeNone.strokeUrl, new AbstractChainCallBack((ViewUpdater) mView) {
                    @Override
                    public void success(Object data) {
                        // The downloaded text is written to the same _local file read above, so
                        // the next initScrawl finds it locally.
                        XHFileUtil.writeFileFromString(strokeFile,(String)data, false);
                        strokeNone.stroke = (String)data;
                        strokeNone.scrawlRestored = true;
                        XHLog.d( TAG, "0058 笔迹恢复成功");
                        if(mView != null) {
                            mView.hideProgress();
                            mView.tryUpdateScrawlNone(1,1);
                            mView.showToast("涂鸦笔迹已经恢复" );
                        }
                    }

                    @Override
                    public void fail(String title, int code, String msg) {
                        if(mView != null) {
                            mView.hideProgress();
                            mView.showToast("涂鸦笔迹恢复失败");
                            strokeNone.stroke = "";
                            mView.tryUpdateScrawlNone(1, 1);
                        }
                    }
                });
            }else {
                strokeNone.stroke = "";
                if( mView != null )
                    mView.tryUpdateScrawlNone(1,1);
            }
        }
    }


    /**
     * Blanks every string field of the entry at index which, including its local stem, while
     * scrawlRestored keeps its value; the set call stores the same object back at that index.
     */
    public void deleteScrawState(int which) {
        Stroke mStroke=strokeImage.get(which);
        mStroke.whiteBoardStrokePath="";
        mStroke.whiteBoardStroke="";
        mStroke.whiteBoardUrl="";
        mStroke.stroke="";
        mStroke.strokeUrl="";
        mStroke.whiteBoardStrokeUrl="";
        mStroke.strokeImageUrl = "";
        mStroke.strokeLocalPath = "";
        strokeImage.set(which,mStroke);
    }

    /**
     * For each URL, entries past the end of the stored image list get a default stem and empty
     * strokes. Stored entries take their paths, upload ids and restored flag from the record, then
     * load the white-board stroke and the main stroke separately, each from its local file or by
     * download.
     */
    void initScrawlImage(QuestionLocalStroke questionLocalStroke, Question question){
        Gson gs = new Gson();
        strokeImage = new ArrayList<>();
        CourseReviewPresenter.ImageJson imageJson=null;
        try {
            // As in initScrawlNone, unparseable detail becomes an empty ImageJson and a null data
            // list becomes an empty list, so every URL then takes the default branch.
            imageJson = gs.fromJson(questionLocalStroke.getQuestDetail() , CourseReviewPresenter.ImageJson.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        if(imageJson==null)
            imageJson = new CourseReviewPresenter.ImageJson();
        List<CourseReviewPresenter.ImageJson.Image> images = imageJson.getData();
        if(images==null)
            images = new ArrayList<>();
        int imageSize = images.size();

        for(int i=0; i< urls.length; i++){
            String url = urls[i];
            final Stroke stroke = new Stroke( );
            strokeImage.add(stroke);
            if(i>= imageSize){
                // Example: question id q1, URL x/abc.png, index 0 gives the stem image_q1_abc_0;
                // the index keeps two copies of the same image apart.
                stroke.strokeLocalPath = "image_"+questionId+"_"+getMD5FromUrl( url )+"_"+i;
                stroke.whiteBoardStrokePath = stroke.strokeLocalPath;
                if(mView != null)
                    mView.tryUpdateScrawlImage(1,1);
            }else{
                CourseReviewPresenter.ImageJson.Image image = images.get(i);

                if(TextUtils.isEmpty(image.getStrokePath()))
                    stroke.strokeLocalPath = "image_"+questionId+"_"+getMD5FromUrl( url )+"_"+i;
                else
                    stroke.strokeLocalPath = image.getStrokePath();

                if(TextUtils.isEmpty(image.getWhiteBoardStrokePath()))
                    stroke.whiteBoardStrokePath = "image_"+questionId+"_"+getMD5FromUrl( url )+"_"+i;
                else
                    stroke.whiteBoardStrokePath = image.getWhiteBoardStrokePath();

                stroke.strokeUrl = image.getStrokeUrl();
                stroke.whiteBoardStrokeUrl = image.getWhiteBoardStrokeUrl();
                stroke.scrawlRestored = image.scrawlRestored;

                // stroke2 and stroke3 are final aliases of stroke so the anonymous callbacks can
                // capture them; all three name the same object.
                final Stroke stroke2 = stroke;
                String whiteBoardStrokeFilePath = FileUtil.getBaseStrokePath("white_board_stroke_scrawl")+"/"+stroke2.whiteBoardStrokePath+"_local";
                final File fileWhiteBoardStroke = new File(whiteBoardStrokeFilePath);

                // The white-board layer is read from its own directory, white_board_stroke_scrawl,
                // not from stroke_scrawl.
                if( !TextUtils.isEmpty(stroke2.whiteBoardStrokePath)&&fileWhiteBoardStroke.length() >0 ){
                    String strokeString = XHFileUtil.readFile2String(whiteBoardStrokeFilePath, "UTF-8");
                    stroke2.whiteBoardStroke = strokeString==null? "" : strokeString;
                }else{
                    // The if has no braces: the download call is its whole body and the else below
                    // pairs with it, so the white board is emptied whenever there is no view, no
                    // URL, or an earlier restore.
                    if(mView!=null  && ! TextUtils.isEmpty(stroke2.whiteBoardStrokeUrl) &&   !stroke2.scrawlRestored )
                    CacheUtil.download(image.getWhiteBoardStrokeUrl(), new AbstractChainCallBack((ViewUpdater)mView) {
                        @Override
                        public void success(Object data) {
                            // The white-board branches never call tryUpdateScrawlImage and never
                            // set scrawlRestored; only the main-stroke branch reports to the view.
                            stroke2.whiteBoardStroke = (String)data;
                            XHLog.d( TAG, "0060 download.data white board ="+data );
                            XHFileUtil.writeFileFromString(fileWhiteBoardStroke,stroke2.whiteBoardStroke, false);
                        }

                        @Override
                        public void fail(String title, int code, String msg) {
                            stroke2.whiteBoardStroke = "";
                        }
                    }); else{
                        stroke2.whiteBoardStroke = "";
                    }
                }

                final Stroke stroke3 = stroke;
                String strokeFilePath = FileUtil.getBaseStrokePath("stroke_scrawl")+"/"+stroke3.strokeLocalPath+"_local";
                final File fileStroke = new File( strokeFilePath );

                if(!TextUtils.isEmpty(stroke3.strokeLocalPath) && fileStroke.length() >0 ){
                    String strokeString = XHFileUtil.readFile2String(strokeFilePath, "UTF-8");
                    stroke3.stroke = strokeString==null? "" : strokeString;
                    if(mView!=null)
                        mView.tryUpdateScrawlImage(1,1);
                }else{
                    if(mView!=null  && ! TextUtils.isEmpty(stroke3.strokeUrl) && !stroke3.scrawlRestored)
                        CacheUtil.downloadImg(image.getStrokeUrl(), new AbstractChainCallBack( (ViewUpdater)mView ) {
                            @Override
                            public void success(Object data) {
                                stroke3.stroke = (String)data;
                                XHLog.d(TAG,"0058 download.data="+data);
                                // stroke is the same object as stroke3, so this marks the entry as
                                // restored and blocks later downloads once saveLocalStrokeImage
                                // stores the flag.
                                stroke.scrawlRestored = true;

                                XHFileUtil.writeFileFromString(fileStroke, stroke3.stroke, false);

                                if(mView != null) {
                                    // The view returns a running count from tryUpdateScrawlImage,
                                    // and the restored toast shows only once that count reaches
                                    // the number of URLs.
                                    int sum = mView.tryUpdateScrawlImage(1,1);
                                    if(sum >= urls.length)
                                        mView.showToast("涂鸦笔迹已经恢复" );
                                }
                            }

                            @Override
                            public void fail(String title, int code, String msg) {
                                stroke3.stroke = "";
                                if(mView != null) {
                                    mView.tryUpdateScrawlImage(1,1);
                                    mView.showToast("涂鸦笔迹恢复失败");
                                }
                            }
                        });
                    else{
                        stroke3.stroke = "";
                        if( mView != null )
                            mView.tryUpdateScrawlImage(1,1);
                    }
                }
            }
        }
    } 

    @Override
    public void setActivityView(IQuestionScrawlView view) {
        activityView = view;
    }

    @Override
    public void setPosition(int i) {
        this.position = i;
    }


    /**
     * Swaps in[0] with in[i]; i = 0 leaves the array unchanged, and i must be a valid index.
     */
    public static void swap(int[] in, int i){
        if(i!=0) {
            int tmp = in[0];
            in[0] = in[i];
            in[i] = tmp;
        }
    }

    @Override
    public int getInput() {
        return input[0];
    }

    /**
     * The view gets the index i, not the input-type value that is now at the front of the array.
     */
    @Override
    public void setInput(int i) {
        swap(input,i);
        activityView.setInput(i);
        activityView.setPenStyle();
    }

    public DrawType getDrawType() {
        return drawType;
    }

    public void setDrawType(DrawType drawType) {
        this.drawType = drawType;
    }

    @Override
    public int getColor() {
        return color[0];
    }

    @Override
    public void setColor(int i) {
        swap(color,i);
        activityView.setColor(i);
        activityView.setPenStyle();
    }

    @Override
    public int getLine() {
        return line[0];
    }

    @Override
    public void setLine(int i) {
        swap(line,i);
        activityView.setLine(i);
        activityView.setPenStyle();
    }

    public void setQuestionId(String questionId){
        this.questionId = questionId;
    }

    /**
     * Valid only after initScrawl ran with questType 0, otherwise strokeNone is null.
     */
    public void restoreNone() {
        activityView.restoreNone(strokeNone.stroke);
    }

    /**
     * Builds two parallel lists in strokeImage order; restoreImage does the same and differs only
     * in the view method it calls.
     */
    public void restoreWriting(){
        List<String> strokeList = new ArrayList<>();
        List<String> whiteBoardstrokeList = new ArrayList<>();

        for(Stroke stroke : strokeImage) {
            strokeList.add( stroke.stroke );
            whiteBoardstrokeList.add(stroke.whiteBoardStroke);
        }
        activityView.restoreWriting(strokeList, whiteBoardstrokeList);
    }

    public void restoreImage(){
        List<String> strokeList = new ArrayList<>();
        List<String> whiteBoardstrokeList = new ArrayList<>();

        for(Stroke stroke : strokeImage) {
            strokeList.add( stroke.stroke );
            whiteBoardstrokeList.add(stroke.whiteBoardStroke);
        }
        activityView.restoreImage(strokeList, whiteBoardstrokeList);
    }

    public void updateStrokeNone(String stroke){
        strokeNone.stroke = stroke;
    }

    /**
     * Replaces both texts of the entry at position; position must be a valid strokeImage index.
     */
    public void updateStrokeImage(int position, String stroke, String whiteBoardstroke){
        Stroke stroke1 = strokeImage.get(position);
        stroke1.stroke = stroke;
        stroke1.whiteBoardStroke = whiteBoardstroke;
    }

    /**
     * Rebuilds the question detail from imageUrl and sends it with flag 1. On success the upload
     * event is posted only while mView is still set; on failure urls goes back to the array from
     * setUrls.
     */
    public void updateQuestion(int position, String fileFromWhere) {
        final UploadQuestionTopicEventBus eventBus = new UploadQuestionTopicEventBus();
        Question question = model.getQuestion(questionId);
        Gson gs = new Gson();
        question.setQuestDetail(gs.toJson(CourseReviewPresenter.ImageJson.fromUrl(imageUrl, fileFromWhere)));
        modelClassReview.updateQuestion(question, 1, new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
                if(mView!=null){
                    mView.hideProgress();
                    EventBus.getDefault().post(eventBus);
                }
            }

            @Override
            public void failed(String title, int errorCode, String errorStr) {
                urls = updateState;
                if(mView!=null){
                    mView.hideProgress();
                    CommonDialogUtil.showDialogOrToast((QuestionScrawlActivity) mView, title, errorCode, errorStr);
                }
            }
        });
    }

    /**
     * Counts null, "" and any string under 20 characters that ends in '@' as empty; for example a
     * 3-character "ab@" is empty, while a 25-character string ending in '@' is not.
     */
    public static boolean isEmpty(String stroke){
        return TextUtils.isEmpty(stroke) || (stroke.length() < 20 && stroke.charAt(stroke.length()-1) == '@');
    }

    /**
     * Sends the stored question unchanged with flag 1 and passes the model result straight to
     * callBack.
     */
    public void isUpdateQuestion(final CallBack callBack) {
        Question question =model.getQuestion(questionId);

        modelClassReview.updateQuestion(question, 1, new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
                callBack.success(object);
            }

            @Override
            public void failed(String title, int errorCode, String errorStr) {
                callBack.fail(title, errorCode, errorStr);
            }
        });
    }

    /**
     * A stroke that is not empty goes through three steps in order: upload the stroke text, then
     * upload a bitmap of the container, then write the detail map to the server with flag 0. An
     * empty stroke skips both uploads and writes an empty detail.
     */
    public void updateQuestionDetailNone(final FrameLayout mNoneHandViewCont){
        DbUtil.getClassReviewService();
        final Gson gs = new Gson();
        if(!isEmpty(strokeNone.stroke)) {
            File dir = FileUtil.getBaseStrokePath("stroke_scrawl");
            // This path has no _local suffix, unlike the file names used by the local save.
            String filePath = dir.getAbsolutePath()+"/"+ strokeNone.strokeLocalPath;
            XHLog.d(TAG,"001 filePath="+filePath);
            new FileUtil.Uploader().withLocalFilePath(filePath).withDeleteFileOnSuccess(false).withCallback(new FileFromWhereCallback() {
                @Override
                public void success(Object data, final String fromWhere) {
                    strokeNone.strokeUrl= (String) data;
                    // The bitmap is taken only after the text upload succeeds, so it shows the
                    // container as it is at that moment.
                    Bitmap bitmap = BitmapUtils.createBitmapFromView( mNoneHandViewCont );
                    new FileUtil.Uploader().withCallback(new FileFromWhereCallback(){
                        @Override
                        public void success(Object data, String fileFromWhere) {
                            String fileId = (String) data;
                            strokeNone.strokeImageUrl = fileId;
                            Question question =model.getQuestion(questionId);
                            // The new map replaces the whole detail, so any other keys in the
                            // previous detail are dropped.
                            Map<String,Object>map=new HashMap();
                            map.put("strokePath",strokeNone.strokeLocalPath);
                            map.put("strokeUrl",strokeNone.strokeUrl);
                            map.put("imageScrawlUrl",strokeNone.strokeImageUrl);
                            map.put("fromWhere", fileFromWhere);
                            question.setQuestDetail(gs.toJson(map));

                            modelClassReview.updateQuestion(question, 0, new ICourseReviewModel.CallBack() {
                                @Override
                                public void success(Object object) {
                                    if(mView!=null){
                                        mView.hideProgress();
                                        mView.saveStroke();
                                        // The view saves its stroke first and closes 500 ms later;
                                        // mView is checked again because the view may have been
                                        // detached during the delay.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(mView!=null) {
                                                    mView.closeActivity();
                                                }
                                            }
                                        }, 500);

                                    }
                                }

                                @Override
                                public void failed(String title, int errorCode, String errorStr) {
                                    if(mView!=null){
                                        onError(mView,errorStr);
                                    }
                                }
                            });
                        }

                        @Override
                        public void fail(String title, int code, String msg) {
                            if(mView!=null){
                                onError(mView,msg);
                            }

                        }
                    }).upload( bitmap );
                }

                @Override
                public void fail(String title, int code, String msg){
                    if(mView!=null){
                        onError(mView,msg);
                    }

                }
            }).upload( strokeNone.stroke );
        }else {
            Question question =model.getQuestion(questionId);
            Map<String,Object>map=new HashMap();
            // An empty map serialises to {}, which clears the stored detail.
            question.setQuestDetail(gs.toJson(map));

            modelClassReview.updateQuestion(question, 0, new ICourseReviewModel.CallBack() {
                @Override
                public void success(Object object) {
                    // The stored upload ids are cleared only after the server accepts the empty
                    // detail, so a failed call leaves them as they were.
                    strokeNone.strokeUrl="";
                    strokeNone.strokeImageUrl = "";
                    if(mView!=null){
                        mView.hideProgress();
                        mView.showToast(context.getResources().getString(R.string.question_update_success));
                        mView.closeActivity();
                    }
                }

                @Override
                public void failed(String title, int errorCode, String errorStr) {
                    if(mView!=null) {
                        mView.hideProgress();
                    }
                }
            });
        }
    }

    /**
     * Posts to the application main handler so upload callbacks can report errors without touching
     * the view off the main thread; nothing is shown if mView has been cleared by the time the
     * runnable runs.
     */
    void onError(final IQuestionScrawlView view , final String msg){
        if(view!=null) {
            XhApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mView != null){
                        view.hideProgress();
                        view.showToast(msg);
                    }
                }
            });
        }
    }

    /**
     * Saves whichever mode initScrawl set up; if both holders are set, only strokeNone is saved.
     */
    public void saveLocalStroke(){
        if(strokeNone != null){
            saveLocalStrokeNone();
        }else if(strokeImage != null ){
            saveLocalStrokeImage();
        }
    }

    /**
     * Deletes the _local file when the stroke is empty, otherwise writes it, then stores
     * strokePath, strokeUrl and scrawlRestored in the local record, the same keys initScrawlNone
     * reads back.
     */
    void saveLocalStrokeNone(){
        Question question = model.getQuestion(questionId);
        if(question != null){
            Map<String,Object> map=new HashMap<>();
            QuestionLocalStroke questionLocalStroke = model.getQuestionLocalStrokeWithEmpty(question);
            Gson gs = new Gson();
            // TextUtils.isEmpty is used here, not the class isEmpty, so a short string ending in
            // '@' is still written to disk.
            if(TextUtils.isEmpty(strokeNone.stroke)) {
                String filePath = FileUtil.getBaseStrokePath("stroke_scrawl")+"/"+strokeNone.strokeLocalPath+"_local";
                XHFileUtil.deleteFile(filePath);
                map.put("strokePath", "");
            }else {
                FileUtil.saveStrokeToFile(strokeNone.stroke, strokeNone.strokeLocalPath+"_local");
                map.put("strokePath", strokeNone.strokeLocalPath);
            }

            map.put( "strokeUrl", strokeNone.strokeUrl );
            map.put("scrawlRestored", strokeNone.scrawlRestored );

            questionLocalStroke.setQuestDetail( gs.toJson( map ) );
            model.updateQuestionLocalStrokeWithEmpty(questionLocalStroke);
            XHLog.d(TAG, "0058 save detail="+ questionLocalStroke.getQuestDetail() );
        }
    }

    /**
     * Writes one Image per entry using urls[i], so urls must have at least as many elements as
     * strokeImage. Main-stroke text goes only to its file and the record keeps "", while the
     * white-board text is kept both in its file and in the record itself.
     */
    void saveLocalStrokeImage(){
        XHLog.d(TAG, "0058 保存localScrawl" );
        Question question = model.getQuestion(questionId);
        if(question != null){
            QuestionLocalStroke questionLocalStroke = model.getQuestionLocalStrokeWithEmpty(question);
            CourseReviewPresenter.ImageJson imageJson = new CourseReviewPresenter.ImageJson();
            List<CourseReviewPresenter.ImageJson.Image> images = new ArrayList<>();
            for(int i=0; i<strokeImage.size(); i++) {
                CourseReviewPresenter.ImageJson.Image image = new CourseReviewPresenter.ImageJson.Image();
                Stroke stroke = strokeImage.get(i);
                image.setStroke("");
                image.setUrl(urls[i]);

                // A null text is turned into "" before length() is called, which would otherwise
                // throw.
                if(stroke.stroke == null ) stroke.stroke = "";
                if(stroke.stroke.length() > 0) {
                    image.setStrokePath(stroke.strokeLocalPath);
                    FileUtil.saveStrokeToFile(stroke.stroke, stroke.strokeLocalPath+"_local");
                }else{
                    image.setStrokePath("");
                    String file = FileUtil.getBaseStrokePath("stroke_scrawl")+"/"+stroke.strokeLocalPath +"_local";
                    XHFileUtil.deleteFile(file);
                }
                image.setStrokeUrl(stroke.strokeUrl);
                image.setScrawlRestored(stroke.scrawlRestored);
                XHLog.d(TAG,"0058 save image stroke path="+image.getStrokePath());

                if(stroke.whiteBoardStroke == null ) stroke.whiteBoardStroke = "";
                image.setWhiteBoardStroke(stroke.whiteBoardStroke);
                if(stroke.whiteBoardStroke.length() > 0) {
                    image.setWhiteBoardStrokePath(stroke.whiteBoardStrokePath);
                    FileUtil.saveWhiteBoardStrokeToFile(stroke.whiteBoardStroke, stroke.whiteBoardStrokePath+"_local");
                }else{
                    image.setWhiteBoardStrokePath("");
                    String file = FileUtil.getBaseStrokePath( "white_board_stroke_scrawl" )+"/"+stroke.whiteBoardStrokePath+"_local";
                    XHFileUtil.deleteFile(file);
                }
                image.setWhiteBoardStrokeUrl(stroke.whiteBoardStrokeUrl);
                XHLog.d(TAG, "0060 save image white board stroke path="+image.getWhiteBoardStrokePath());

                images.add(image);
            }
            imageJson.setData(images);
            XHLog.d(TAG, "0058 image.detail="+imageJson.toString());
            // The record stores the ImageJson's toString form instead of a Gson call, and
            // initScrawlImage parses it back with Gson.
            questionLocalStroke.setQuestDetail(imageJson.toString());
            model.updateQuestionLocalStrokeWithEmpty(questionLocalStroke);
        }
    }

    @Override
    public void updateQuestionScrawl(){
    }

    /**
     * count[0] counts entries started and count[1] entries finished. Example with three entries,
     * where only the second has a stroke: after the loop count is 3,2, and when that entry's
     * bitmap upload succeeds it becomes 3,3, which equals objs.size() and triggers the save. If
     * every entry is empty, the last loop pass triggers the save with the passed fromWhere;
     * otherwise the fileFromWhere of the last bitmap upload is used.
     */
    public void updateQuestionDetailImage(final List<AdapterObj> objs, final boolean isWhiteBoard, final boolean twowhiteBoard, final String fromWhere){
        final int[] count = {0, 0};

        for(int i=0; i<strokeImage.size(); i++){

            final Stroke stroke = strokeImage.get(i);
            final AdapterObj adapterObj = objs.get(i);
            final ImageView imageView = adapterObj.getImageView();
            // The image's parent must be a FrameLayout with at least three children; child 2 is
            // hidden here before any bitmap is taken, while the white-board upload shows it.
            final FrameLayout parent = (FrameLayout) imageView.getParent();
            parent.getChildAt(2).setVisibility(View.GONE);

            if(isEmpty(stroke.stroke)){
                count[0]++;
                count[1]++;
                stroke.strokeUrl = "";
                stroke.strokeImageUrl = "";
                // For the save to fire, objs must have the same size as strokeImage; a longer list
                // means the counts never reach objs.size().
                if(count[0] == count[1] && count[0] == objs.size()){
                    saveQuestionStrokeImage( fromWhere );
                }
            }else {
                count[0]++;
                File dir = FileUtil.getBaseStrokePath("stroke_scrawl");
                String filePath = dir.getAbsolutePath()+"/"+ stroke.strokeLocalPath;
                new FileUtil.Uploader().withLocalFilePath(filePath).withDeleteFileOnSuccess(false).withCallback(new FileFromWhereCallback() {
                    @Override
                    public void success(Object data, final String fromWhere) {
                        stroke.strokeUrl= (String) data;

                        // The whole parent is rendered, then cropped to the image view's bounds,
                        // so the uploaded picture covers the image area only.
                        Bitmap bitmap = BitmapUtils.createBitmapFromView( parent );
                        bitmap = Bitmap.createBitmap(bitmap, imageView.getLeft(),imageView.getTop(), imageView.getWidth(), imageView.getHeight());

                        int left = imageView.getLeft();
                        int top = imageView.getTop();
                        int right = left+imageView.getWidth();
                        int bottom = top+imageView.getHeight();

                        new FileUtil.Uploader().withCallback(new FileFromWhereCallback(){
                            @Override
                            public void success(Object data, String fileFromWhere) {
                                String fileId = (String) data;
                                stroke.strokeImageUrl = fileId;
                                count[1]++;
                                if(count[0] == count[1] && count[0] == objs.size()){
                                    saveQuestionStrokeImage( fileFromWhere );
                                }
                            }

                            @Override
                            public void fail(String title, int code, String msg) {
                                // If either upload fails, only a toast is shown; count[1] never
                                // catches up, so saveQuestionStrokeImage is not called for this
                                // round.
                                if(mView!=null){
                                    onError(mView,msg);
                                }

                            }
                        }).upload( bitmap );
                    }

                    @Override
                    public void fail(String title,int code, String msg){
                        if(mView!=null){
                            onError(mView,msg);
                        }

                    }
                }).upload( stroke.stroke );
            }
        }
    }

    /**
     * Uploads each white-board stroke and a cropped bitmap, using the same started and finished
     * counters as updateQuestionDetailImage, and calls callBack.success once all entries finish,
     * passing null when every entry was empty.
     */
    public void updateQuestionWhiteBoardStroke( final List<AdapterObj> objs, final CallBack callBack ){
        final int[] count = {0, 0};
        for(int i=0; i<strokeImage.size(); i++){
            final Stroke stroke = strokeImage.get(i);
            final AdapterObj adapterObj = objs.get(i);
            final ImageView imageView = adapterObj.getImageView();
            final  HandWritingView whithHandWritingView = adapterObj.getWhiteBoardHwview();
            final FrameLayout parent = (FrameLayout) imageView.getParent();
            parent.getChildAt(2).setVisibility(View.VISIBLE);

            if(isEmpty(stroke.whiteBoardStroke)){
                count[0]++;
                count[1]++;
                stroke.whiteBoardStrokeUrl = "";
                stroke.whiteBoardUrl = "";

                if(count[0] == count[1] && count[0] == objs.size()){
                    callBack.success( null );
                }
            }else {
                count[0]++;
                File dir = FileUtil.getBaseStrokePath("white_board_stroke_scrawl");
                String filePath = dir.getAbsolutePath()+"/"+ stroke.whiteBoardStrokePath;
                new FileUtil.Uploader().withLocalFilePath(filePath).withDeleteFileOnSuccess(false).withCallback(new FileFromWhereCallback() {
                    @Override
                    public void success(Object data, final String fromWhere) {
                        stroke.whiteBoardStrokeUrl= (String) data;
                        Bitmap bitmap = BitmapUtils.createBitmapFromView( parent );
                        // The crop needs the white-board view to have non-negative left and top;
                        // otherwise the entry reports an error and is never counted as finished,
                        // so callBack is not called from this path.
                        if(whithHandWritingView!=null && whithHandWritingView.getLeft()>=0 && whithHandWritingView.getTop()>=0) {
                            bitmap = Bitmap.createBitmap(bitmap, whithHandWritingView.getLeft(), whithHandWritingView.getTop(), whithHandWritingView.getWidth(), whithHandWritingView.getHeight());
                            new FileUtil.Uploader().withCallback(new FileFromWhereCallback() {
                                @Override
                                public void success(Object data, String fileFromWhere) {
                                    String fileId = (String) data;
                                    stroke.whiteBoardUrl = fileId;
                                    count[1]++;
                                    if (count[0] == count[1] && count[0] == objs.size()) {
                                        callBack.success(fileFromWhere);
                                    }
                                }

                                @Override
                                public void fail(String title, int code, String msg) {
                                    // Only a failed bitmap upload reaches callBack.fail; a failed
                                    // text upload below only shows a toast.
                                    callBack.fail(title, code, msg);
                                    if (mView != null) {
                                        onError(mView, msg);
                                    }
                                }
                            }).upload(bitmap);
                        }else{
                            onError(mView, "上传失败，请重试!");
                        }
                    }
                    @Override
                    public void fail(String title, int code, String msg){
                        if(mView!=null){
                            onError(mView,msg);
                        }
                    }
                }).upload( stroke.whiteBoardStroke );
            }
        }
    }

   /**
    * Builds the server detail from strokeImage. Paths and upload ids are included only for
    * non-empty strokes, while the image URL and fromWhere go on every entry, so entries stay
    * aligned with urls by index. It then writes the detail with flag 0 and closes the screen
    * whether the write succeeds or fails.
    */
   void saveQuestionStrokeImage( String fromWhere ){
        CourseReviewPresenter.ImageJson imageJson = new CourseReviewPresenter.ImageJson();
        List<CourseReviewPresenter.ImageJson.Image> images = new ArrayList<>();
        for(int i=0; i<strokeImage.size(); i++){
            CourseReviewPresenter.ImageJson.Image image = new CourseReviewPresenter.ImageJson.Image();
            Stroke stroke = strokeImage.get(i);
            if(!isEmpty(stroke.stroke)) {
                image.setStroke(null);//为了不保存此字段
                image.setStrokePath(stroke.strokeLocalPath);
                image.setStrokeUrl(stroke.strokeUrl);
                image.setImageScrawlUrl(stroke.strokeImageUrl);
            }

            if(!isEmpty(stroke.whiteBoardStroke)) {
                image.setWhiteBoardStrokePath(stroke.whiteBoardStrokePath);
                image.setWhiteBoardStrokeUrl(stroke.whiteBoardStrokeUrl);
                image.setWhiteBoardUrl(stroke.whiteBoardUrl);
            }
            image.setUrl( urls[i] );
            image.setFromWhere(fromWhere);

            images.add(image);
        }
        imageJson.setData(images);
        Question question = model.getQuestion(questionId);
        question.setQuestDetail(imageJson.toString());
        modelClassReview.updateQuestion(question, 0, new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
                if(mView!=null) {
                    mView.saveStroke();
                    mView.showToast(context.getResources().getString(R.string.question_update_success));
                    mView.hideProgress();
                    // The upload event is posted and the screen closed 500 ms after the success
                    // toast, and only while mView is still attached.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mView!=null) {
                                UploadQuestionTopicEventBus eventBus= new UploadQuestionTopicEventBus();
                                EventBus.getDefault().post(eventBus);
                                mView.closeActivity();
                            }
                        }
                    }, 500);
                }
            }

            @Override
            public void failed(String title, int errorCode, String errorStr) {
                if(mView!=null){
                    mView.showToast(errorStr);
                    mView.hideProgress();
                    mView.closeActivity();
                }

            }
        });
    }

  }

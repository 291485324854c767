/*
 * Shows one objective question in the course review screen and lets the user switch its sight,
 * answer and publish flags. The host first supplies the activity view and the question;
 * initPresenter hands the question to a new presenter, initView wires each switch to a presenter
 * call, and onStart draws the switches and the question body once. The body depends on the
 * question type: a tap target when there is no content, images fetched through the box service and
 * Glide, text shown inline or downloaded, or audio played through the shared MediaManager.
 * setSighStatus, setAnswerStatus and setPublishStatus set the switches, and close stops audio when
 * the fragment pauses.
 */
package xh.com.trunk.course.review.ui.impl;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.xh.common.base.BaseFragment;
import com.xh.common.base.ViewUpdater;
import com.xh.common.glide.MyGlideUrl;
import com.xh.common.util.AbstractChainCallBack;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.FileUtil;
import com.xh.common.widget.DeleteTipicDialog;
import com.xh.common.widget.MediaManager;
import com.xh.common.widget.footerview.SwitchView;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.box.BoxServer;
import com.lannenor.aarrepo.utils.ActivityUtil;

import java.util.List;
import java.util.Map;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.Iclose;
import xh.com.trunk.course.review.model.ICourseReviewModel;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;
import xh.com.trunk.course.review.presenter.impl.QuestionObjectiveFragmentPresenter;
import xh.com.trunk.course.review.ui.ICourseReviewView;
import xh.com.trunk.course.review.ui.IQuestionObjectiveFragment;

/**
 * 展示客观题
 */
public class QuestionObjectiveFragment extends BaseFragment<IQuestionObjectiveFragment,QuestionObjectiveFragmentPresenter>
        implements IQuestionObjectiveFragment , ViewUpdater , Iclose {
    private static final String TAG = "QuestionObjective";
    /**
     * Set by onStart after the first drawing so that later starts, such as returning from another
     * activity, do not rebuild the content.
     */
    boolean started = false;
    /**
     * Host view, used for the context, the presenter that supplies the class id, and toasts; it
     * must be set before initView and initPresenter run.
     */
    ICourseReviewView activityView;
    /**
     * The four bound fields are filled and cleared by the generated ButterKnife binder.
     */
    @Bind(R.id.content_list)
    FrameLayout layoutContentList;
    @Bind(R.id.switch_sighStatus)
    SwitchView switchSighStatus;
    @Bind(R.id.switch_answerStatus)
    SwitchView switchAnswerStatus;
    @Bind(R.id.switch_publishStatus)
    SwitchView switchPublishStatus;
    /**
     * Question shown by this fragment; it must be set before initPresenter and onStart, which both
     * read it.
     */
    Question question;

    Picasso picasso;

    //standard anim
    boolean animated = false;

    /**
     * Fragments need a public no-argument constructor, so the question and the activity view come
     * in through setters afterwards.
     */
    public QuestionObjectiveFragment() {
    }

    public void setActivityView(ICourseReviewView activityView) {
        this.activityView = activityView;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_question_objective;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void initView() {
        // Uses activityView's context, so setActivityView must already have been called.
        picasso = new Picasso.Builder(activityView.getContext()).build();
        // The click passes the opposite of the question's current flag to the presenter; the
        // switch itself is moved through setSighStatus, not here.
        switchSighStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setSightStatus(!question.getSightStatus());
            }
        });

        switchAnswerStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the presenter asks for confirmation, the flipped status is only requested
                // from the dialog's submit; choosing back reports a failure and nothing changes.
                if(presenter.setAnswerStatusNeedConfirm(question , true)) {
                    confirmAnswer(new ICourseReviewModel.CallBack(){
                        @Override
                        public void success(Object object) {
                            presenter.setAnswerStatus(!question.getAnswerStatus());
                        }

                        @Override
                        public void failed(String title, int errorCode, String errorStr) {

                        }
                    });

                } else {
                    presenter.setAnswerStatus(question.getAnswerStatus()?false:true);
                }
            }
        });

        switchPublishStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the answer switch: a confirmation dialog gates the change when the
                // presenter needs one, otherwise the flag is flipped at once.
                if(presenter.setPublishStatusNeedConfirm(question , true)) {
                    confirmPublish(new ICourseReviewModel.CallBack(){
                        @Override
                        public void success(Object object) {
                            presenter.setPublishStatus(!question.getPublishStatus());
                        }

                        @Override
                        public void failed(String title, int errorCode, String errorStr) {

                        }
                    });
                } else {
                    presenter.setPublishStatus(question.getPublishStatus()?false:true);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // 已经初始化
        if(!started) {
            // Only the first start draws the state, because the no-content, image and audio
            // builders inflate into layoutContentList without clearing it, so a second call would
            // add another copy.
            setSighStatus(question.getSightStatus());
            setAnswerStatus(question.getAnswerStatus());
            setPublishStatus(question.getPublishStatus());
            updateContent(question);
            started = true;
        }
    }

    @Override
    public QuestionObjectiveFragmentPresenter initPresenter() {
        QuestionObjectiveFragmentPresenter presenter = new QuestionObjectiveFragmentPresenter(this);
        // Registers the presenter with the host presenter and gives it the question; without a
        // host presenter this returns null instead of a presenter.
        if(activityView != null && activityView.getPresenter() != null) {
            activityView.getPresenter().setQuestionObjectiveFragmentPresenter(presenter);
            presenter.setQuestion(question);
        } else {
            presenter = null;
        }
        return presenter;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    @Override
    public void setSighStatus(boolean visiable) {
        // Moves the switch to exactly the given state, whatever it showed before.
        if(visiable) {
            switchSighStatus.toggleSwitch(true);
        } else {
            switchSighStatus.toggleSwitch(false);
        }
    }

    @Override
    public void setAnswerStatus(boolean open) {
        if(open) {
            switchAnswerStatus.toggleSwitch(true);
        } else {
            switchAnswerStatus.toggleSwitch(false);
        }

        // The confirmation dialog's submit does not dismiss it, so it stays open until the status
        // is set to open here; back() dismisses it on its own.
        if( open && dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void setPublishStatus(boolean publish) {
        if(publish) {
            switchPublishStatus.toggleSwitch(true);
        } else {
            switchPublishStatus.toggleSwitch(false);
        }

        // Same rule as for the answer status: a publish status of true closes any confirmation
        // dialog still shown.
        if( publish && dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * Chooses the builder by question type; a type that matches none of the four constants leaves
     * the content area unchanged.
     */
    @Override
    public void updateContent(Question question) {
        //the content only update the part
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
     * Holds the most recent confirmation dialog; both confirm methods overwrite it and the status
     * setters dismiss it.
     */
    DeleteTipicDialog dialog;

    @Override
    public void confirmPublish(ICourseReviewModel.CallBack callBack) {
        // The message joins two string resources with a line break; the three null arguments leave
        // the dialog's other options unset.
        dialog = new DeleteTipicDialog( getActivity() , getContext().getResources().getString(R.string.close_answer) + "\n" +getContext().getResources().getString(R.string.open_answer_close)
                , null , null , null ) {
            @Override
            public void submit() {
                callBack.success(null);
            }

            @Override
            public void back() {
                // Back dismisses the dialog itself and reports failure with code 1 and empty
                // strings, which the switch listeners ignore.
                QuestionObjectiveFragment.this.dialog.dismiss();
                callBack.failed("" , 1 , "");
            }
        };
        dialog.show();
    }

    @Override
    public void confirmAnswer(ICourseReviewModel.CallBack callBack) {
        // Built like confirmPublish, with submit calling success(null) and back dismissing and
        // reporting failure.
        dialog = new DeleteTipicDialog( getActivity() , getContext().getResources().getString(R.string.close_publish) + "\n" +getContext().getResources().getString(R.string.open_publish_close)
                , null , null , null ) {
            @Override
            public void submit() {
                callBack.success(null);
            }

            @Override
            public void back() {
                QuestionObjectiveFragment.this.dialog.dismiss();
                callBack.failed("" , 1 , "");
            }
        };
        dialog.show();
    }

    void updateContentNone(final Question question) {
        // inflate with attachToRoot true returns layoutContentList itself, so text_none is found
        // inside the newly added view; a tap opens the scrawl screen with question type 0 and the
        // question id.
        getActivity().getLayoutInflater().inflate(R.layout.view_question_type_none,layoutContentList, true).findViewById(R.id.text_none)
                .setOnClickListener(new BaseNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent i = new Intent();
                        i.putExtra("classid" , activityView.getPresenter().getClassId() );
                        i.putExtra("KEY_QUESTION_TYPE" ,0);
                        i.putExtra("KEY_QUESTION_ID" ,question.getQuestionId());
                        XHActivityUtil.startActivity(QuestionObjectiveFragment.this.getActivity() ,QuestionScrawlActivity.class ,i );
                    }
                });

    }

    void updateContentImage(final Question question) {
        // A parse error shows a toast and leaves imageJson null, so nothing is inflated for a
        // malformed detail.
        Gson gson = new Gson();
        CourseReviewPresenter.ImageJson imageJson =null;
        try{
            imageJson = gson.fromJson(question.getQuestDetail(), CourseReviewPresenter.ImageJson.class);
        }catch (Exception e){
            showToast("题目数据异常");
        }
        if(imageJson != null){
            List<CourseReviewPresenter.ImageJson.Image> images = imageJson.getData();

            // All image URLs go to the scrawl screen so it can page through them starting at the
            // tapped index.
            final String [] urls= new String[ images.size() ];
            for( int idx = 0 ; idx < urls.length ; idx++ ) {
                urls[idx] = images.get(idx).getUrl();
            }

            // The returned view is layoutContentList, so child 0 is the inflated image layout's
            // root; this holds only while the content area was empty before.
            FrameLayout frameLayout =(FrameLayout) getActivity().getLayoutInflater().inflate ( R.layout.view_question_type_image ,layoutContentList ,  true);
            final LinearLayout linearLayout = (LinearLayout)frameLayout.getChildAt(0);

            for(int i = 0 ; i < images.size() ; i++) {
                // Prefers the scrawled version of an image: for example, an image with an empty
                // scrawl URL loads its original URL instead.
                String boxUrl = TextUtils.isEmpty(images.get(i).getImageScrawlUrl()) ? images.get(i).getUrl() : images.get(i).getImageScrawlUrl();
                // Each inflate appends one view to linearLayout, so child i is the image just
                // added for image i.
                getActivity().getLayoutInflater().inflate(R.layout.view_question_image ,linearLayout , true );
                final ImageView imageView = (ImageView)linearLayout.getChildAt(i);
                // Copies the loop index into a final local so the click listener and the async
                // loaders can target the same child.
                final int j = i;
                imageView.setOnClickListener(new BaseNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent i = new Intent();
                        i.putExtra("classid" , activityView.getPresenter().getClassId() );
                        i.putExtra("KEY_QUESTION_TYPE" , 2 );
                        i.putExtra("KEY_QUESTION_ID" , question.getQuestionId());
                        i.putExtra("KEY_IMAGE_URLS" , urls);
                        i.putExtra("KEY_IMAGE_INDEX" , j );
                        XHActivityUtil.startActivity(QuestionObjectiveFragment.this.getActivity(), QuestionScrawlActivity.class, i);
                    }
                });

                // Both callback paths load the URL they receive into child j; returning false from
                // the Glide listener lets Glide still set the image, and hideProgress runs whether
                // loading succeeds or fails.
                FileUtil.getBoxUrlImg(boxUrl, new BoxServer.Callback<String>() {
                    @Override
                    public void onError(int errorCode, String title, @Nullable String url) {
                        XHLog.e("QuestionObjective", "err:" + url);

                        Glide.with(activityView.getContext())
                                .load(MyGlideUrl.getInstance(url))
                                .listener(new RequestListener<MyGlideUrl, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, MyGlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        hideProgress();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, MyGlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        hideProgress();
                                        return false;
                                    }
                                })
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into((ImageView)linearLayout.getChildAt(j));

                    }

                    @Override
                    public void onNext(@Nullable String url) {
                        XHLog.e("getBoxUrl", "onNext:" + url);

                        Glide.with(activityView.getContext())
                                .load(MyGlideUrl.getInstance(url))
                                .listener(new RequestListener<MyGlideUrl, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, MyGlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        hideProgress();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, MyGlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        hideProgress();
                                        return false;
                                    }
                                })
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into((ImageView)linearLayout.getChildAt(j));

                    }
                });
            }
        }
    }

    void updateContentText(final Question question) {

        // Unlike the other builders, text clears the content area first, so redrawing does not
        // stack copies.
        layoutContentList.removeAllViews();

        // As with the image layout, the returned view is layoutContentList and child 0 is the
        // inflated text layout.
        FrameLayout frameLayout = (FrameLayout)
                getActivity().getLayoutInflater().inflate(R.layout.view_question_type_text , layoutContentList  ,true);
        final TextView qtext = (TextView) ((LinearLayout)frameLayout.getChildAt(0)).findViewById(R.id.textQTypeText);

        Gson gs = new Gson();
        Map<String, Object> obj =null;
        try{
            // The detail is read as a generic map whose "text" key holds inline text and "textUrl"
            // a file to download when the text is empty.
            obj = gs.fromJson(question.getQuestDetail() , Map.class);
        }catch (Exception e){
            showToast("题目数据异常");
        }
        if(obj!=null){
            // A one-element array lets the click listener, created now, read text that the
            // download callback assigns later.
            final String[] msg = {(String) obj.get("text")};
            if (TextUtils.isEmpty(msg[0])) {
                String textUrl = (String) obj.get("textUrl");
                // The download result is used directly as the text; the click listener is attached
                // only after it arrives, so a failed download leaves the text empty and not
                // clickable.
                CacheUtil.download(textUrl, new AbstractChainCallBack(this) {
                    @Override
                    public void success(Object data) {
                        msg[0] = (String) data;
                        qtext.setText(msg[0]);
                        // Opens the topic view with the full text and the question.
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
        }

    }
    //audio play control
    FrameLayout frameLayoutAudio;
    /**
     * Builds the audio player; the container is kept so close() can reset its play button later.
     */
    void updateContentAudio(final Question question) {

        FrameLayout frameLayout =(FrameLayout) getActivity().getLayoutInflater().inflate( R.layout.view_question_type_audio
                , layoutContentList , true);
        this.frameLayoutAudio = frameLayout;
        TextView textAudioLength = (TextView) frameLayout.findViewById(R.id.textAudioLength);

        Gson gs = new Gson();
        CourseReviewPresenter.QuestContentAudio obj = null;
        try {
            obj = gs.fromJson(question.getQuestDetail(), CourseReviewPresenter.QuestContentAudio.class);
        }catch (Exception e){
            showToast("题目数据异常");
        }
        if(obj!=null){
            // Splits the length into minutes and remainder without zero padding, so a length of
            // 125 gives 125/60 = 2 and 125%60 = 5, shown as 2'5".
            int minute = obj.getAudioLength() / 60;
            int second = obj.getAudioLength() % 60;
            textAudioLength.setText( String.format("%d'%d\"" ,minute,second ));

            // The button is looked up in the fragment's whole view rather than in the container,
            // so the audio layout must be the one holding btn_audio.
            final ImageView btnAudio = (ImageView) getView().findViewById(R.id.btn_audio);
            btnAudio.setImageResource(R.drawable.btn_begin);
            btnAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isPlayer is reset on every click, so the resume branch below depends only on
                    // MediaManager.mPlayer being non-null.
                    isPlayer = false;
                    switch (playStatus) {
                        case PLAY_STATUS_RECORD:
                            // A player left over from a pause is resumed; with no player the audio
                            // is fetched and started from the beginning.
                            if (MediaManager.mPlayer != null && !isPlayer) {
                                MediaManager.resume();
                                btnAudio.setImageResource(R.drawable.btn_pause);
                            } else {
                                Gson gs = new Gson();
                                // Parses the detail again and plays only the first entry of the
                                // audio URL list.
                                CourseReviewPresenter.QuestContentAudio obj = gs.fromJson(question.getQuestDetail(), CourseReviewPresenter.QuestContentAudio.class);
                                FileUtil.getBoxUrlOther(obj.getAudioURL().get(0), new BoxServer.Callback<String>() {

                                    @Override
                                    public void onError(int errorCode,String title,@Nullable String url) {
                                        XHLog.e("getBoxUrlOther", "err:" + url);
                                        // Whether the box lookup fails or succeeds, the URL it
                                        // reports is downloaded through CacheUtil and played from
                                        // the local file the download returns.
                                        CacheUtil.download(url, new AbstractChainCallBack(QuestionObjectiveFragment.this) {
                                            @Override
                                            public void success(Object data) {
                                                String musicFile = (String) data;
                                                MediaManager.playSound(getContext(), musicFile, new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                        // On completion the player is released and nulled so
                                                        // the next tap fetches the audio again, and the
                                                        // button returns to its start state.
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

                                    @Override
                                    public void onNext(@Nullable String url) {
                                        XHLog.e("getBoxUrlOther", "onNext:" + url);
                                        CacheUtil.download(url, new AbstractChainCallBack(QuestionObjectiveFragment.this) {
                                            @Override
                                            public void success(Object data) {
                                                String musicFile = (String) data;
                                                MediaManager.playSound(getContext(), musicFile, new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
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
                            // The pause icon and state are set at once, before the asynchronous
                            // download has finished or playback has begun.
                            btnAudio.setImageResource(R.drawable.btn_pause);
                            playStatus = PLAY_STATUS_PAUSE;
                            break;
                        case PLAY_STATUS_PAUSE:
                            // Pausing keeps MediaManager.mPlayer, so the next tap takes the resume
                            // branch instead of downloading again.
                            btnAudio.setImageResource(R.drawable.btn_begin);
                            MediaManager.pause();
                            playStatus = PLAY_STATUS_RECORD;
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }
    /**
     * Marks that playback ran to completion; each click clears it again.
     */
    private boolean isPlayer;
    /**
     * The two play states: RECORD means the next tap starts or resumes, PAUSE means the next tap
     * pauses.
     */
    public final int PLAY_STATUS_RECORD = 0;
    public final int PLAY_STATUS_PAUSE = 2;
    /**
     * Shared by the click handler, the completion listeners and close(), which all reset it to
     * RECORD.
     */
    public int playStatus = PLAY_STATUS_RECORD;

    @Override
    public void close() {
        // Only audio questions have a player; frameLayoutAudio is set only after
        // updateContentAudio has run.
        if(question.getQuestType() == CourseReviewPresenter.QUESTION_TYPE_AUDIO) {
            ((ImageView) frameLayoutAudio.findViewById(R.id.btn_audio)).setImageResource(R.drawable.btn_begin);
            playStatus = PLAY_STATUS_RECORD;
            MediaManager.pause();
        }
    }

    @Override
    public void onPause() {
        // Stopping audio here means playback halts whenever the fragment leaves the foreground.
        close();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the shared player, and lived switches canUpdateView to false so the fragment
        // reports it can no longer update its views.
        MediaManager.release();
        lived = false;
        super.onDestroy();
    }

    boolean lived = true;
    @Override
    public boolean canUpdateView() {
        return lived ;
    }

    @Override
    public void showToast(String content) {
        // Toasts go through the host view, so activityView must be set.
        activityView.showToast(content);
    }

}

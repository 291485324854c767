/*
 * Shows a dialog for one question where the user edits its title while previewing the question's
 * content. The constructor stores the question, its list position and the owning fragment.
 * onCreate binds the views, fills the title field and picks one of two marker icons from
 * getIfActiveQuest. It then hands off to updateContentImage, updateContentText or
 * updateContentAudio, and each of these parses the question's JSON detail and shows only its own
 * panel. The audio panel runs a two-state play button on the static MediaManager player, sharing
 * isPlayer and playStatus with its callbacks. submit and back, the latter also reached by the
 * system back key, both pause and release MediaManager and then dismiss.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.xh.common.util.AbstractChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.FileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.box.BoxServer;

import java.util.List;
import java.util.Map;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;
import xh.com.trunk.course.review.ui.impl.QuestionPptFragment;

/**
 * Built around a fragment rather than an activity; the fragment supplies the context for the
 * theme, resources, toasts and Glide.
 */
public class ApptQuestionTitleDialog extends Dialog {

    /**
     * Filled by the generated binder inside ButterKnife.bind and null until onCreate runs. Each
     * question type has its own RelativeLayout panel holding a number label, a marker icon and a
     * content view.
     */
    @Bind(R.id.none_style)         ImageView     noneStyle;
    @Bind(R.id.none_num)           TextView      noneNum;
    @Bind(R.id.ppt_content)        TextView      pptContent;
    @Bind(R.id.question_type_none) RelativeLayout questionTypeNone;
    @Bind(R.id.image_style)        ImageView     imageStyle;
    @Bind(R.id.image_num)          TextView      imageNum;
    @Bind(R.id.type_image)         ImageView     typeImage;
    @Bind(R.id.question_type_image) RelativeLayout questionTypeImage;
    @Bind(R.id.text_style)          ImageView     textStyle;
    @Bind(R.id.text_num)            TextView      textNum;
    @Bind(R.id.type_text)           TextView      typeText;
    @Bind(R.id.question_type_text) RelativeLayout questionTypeText;
    @Bind(R.id.audio_style)         ImageView     audioStyle;
    @Bind(R.id.audio_num)          TextView      audioNum;
    @Bind(R.id.type_audio)          ImageView     typeAudio;
    @Bind(R.id.audio_text)         TextView      audioText;
    @Bind(R.id.question_type_audio) RelativeLayout  questionTypeAudio;
    @Bind(R.id.ppt_set_tetle)       EditText      editPPTTetle;
    @Bind(R.id.back)  TextView     back;
    @Bind(R.id.submit)   TextView     submit;

    /**
     * The one question shown; its type, title, active flag and JSON detail decide what every panel
     * displays.
     */
    Question           questionList;
    QuestionPptFragment activity;

    /**
     * Zero-based index of the question, shown one-based, so position 0 displays as 1 and position
     * 2 as 3.
     */
    int            position;
    ListDataSave   sp;


    /**
     * Set true by a playback completion callback after MediaManager.mPlayer has been released and
     * nulled. The next play click then fetches and plays the audio again instead of calling
     * resume.
     */
    public boolean isPlayer;
    /**
     * playStatus holds one of these two values. PLAY_STATUS_RECORD (0) means idle or paused and
     * shows the begin icon. PLAY_STATUS_PAUSE (2) means playback was started and shows the pause
     * icon, the action a click would take.
     */
    public final  int PLAY_STATUS_RECORD = 0;
    public final  int PLAY_STATUS_PAUSE  = 2;
    public        int playStatus         = 0;


    /**
     * Uses the fragment's context with the type_dialog style. Views are not touched here because
     * they exist only after onCreate.
     */
    public ApptQuestionTitleDialog(QuestionPptFragment activity, Question questionList, int position, ListDataSave sp) {
        super(activity.getContext(), R.style.type_dialog);
        this.questionList = questionList;
        this.activity = activity;
        this.position = position;
        this.sp = sp;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ppt_question_title_dialog);
        // Binding must follow setContentView, since the binder looks up every view in the layout
        // just set.
        ButterKnife.bind(this);
        // Outside taps are ignored, so the dialog closes only through submit or back, and both of
        // those pause and release MediaManager.
        setCanceledOnTouchOutside(false);
        sp.getData("questionTitle");
        String t = questionList.getTitle();
        // A missing title becomes empty so setSelection below gets a valid length and the cursor
        // lands at the end of the text.
        if(t == null){
            t= "";
        }

        editPPTTetle.setText(t);
        editPPTTetle.setSelection( t.length() );
        // Chooses the marker drawable for every type: true gives ic_classroom_subjectivity, false
        // gives ic_classroom_impersonality.
        boolean questionTyp = questionList.getIfActiveQuest();
        // Only the none type sets panel visibility here; the other three branches leave that to
        // their update method. A type matching none of the four constants leaves every panel as
        // the layout declares it.
        if (questionList.getQuestType() == CourseReviewPresenter.QUESTION_TYPE_NONE) {
            questionTypeNone.setVisibility(View.VISIBLE);
            questionTypeImage.setVisibility(View.GONE);
            questionTypeText.setVisibility(View.GONE);
            questionTypeAudio.setVisibility(View.GONE);
            pptContent.setText("空");
            noneNum.setText(""+(position+1));
            if(questionTyp){
                noneStyle.setBackground( activity.getContext().getResources().getDrawable(R.mipmap.ic_classroom_subjectivity));
            }else {
                noneStyle.setBackground( activity.getContext().getResources().getDrawable(R.mipmap.ic_classroom_impersonality));

            }
        } else if (questionList.getQuestType() == CourseReviewPresenter.QUESTION_TYPE_IMAGE) {
            imageNum.setText(""+(position+1));
            if(questionTyp){
                imageStyle.setBackground( activity.getContext().getResources().getDrawable(R.mipmap.ic_classroom_subjectivity));
            }else {
                imageStyle.setBackground( activity.getContext().getResources().getDrawable(R.mipmap.ic_classroom_impersonality));

            }
            updateContentImage();
        } else if (questionList.getQuestType() == CourseReviewPresenter.QUESTION_TYPE_TEXT) {
            textNum.setText(""+(position+1));
            if(questionTyp){
                textStyle.setBackground( activity.getContext().getResources().getDrawable(R.mipmap.ic_classroom_subjectivity));
            }else {
                textStyle.setBackground( activity.getContext().getResources().getDrawable(R.mipmap.ic_classroom_impersonality));

            }
            updateContentText();
        } else if (questionList.getQuestType() == CourseReviewPresenter.QUESTION_TYPE_AUDIO) {
            audioNum.setText(""+(position+1));
            if(questionTyp){
                audioStyle.setBackground( activity.getContext().getResources().getDrawable(R.mipmap.ic_classroom_subjectivity));
            }else {
                audioStyle.setBackground( activity.getContext().getResources().getDrawable(R.mipmap.ic_classroom_impersonality));

            }
            updateContentAudio();
        }

        // Filters run in array order, Emojo2InputFilter first and then a cap of 14 characters.
        // They act on edits from here on; the title set above was not passed through them.
        editPPTTetle.setFilters(new InputFilter[]{new Emojo2InputFilter() , new InputFilter.LengthFilter(14)});
        editPPTTetle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // swallow the enter key so the title stays on one line
                if(event == null ||event.getKeyCode()==KeyEvent.KEYCODE_ENTER  ) {
                    // A null event, as sent for soft keyboard actions such as Done, is consumed as
                    // well, so no editor action gets default handling.
                    return true;
                }
                return false;
            }
        });


    }


    /**
     * Shows the text panel and fills typeText from the question's JSON detail, parsed as a plain
     * map. A Gson error is caught and only printed, and the text view stays blank.
     */
    void updateContentText() {
        questionTypeText.setVisibility(View.VISIBLE);
        questionTypeImage.setVisibility(View.GONE);
        questionTypeAudio.setVisibility(View.GONE);
        questionTypeNone.setVisibility(View.GONE);

        Gson gs = new Gson();
        Map<String,Object> obj = null;
        try {
            obj = gs.fromJson(questionList.getQuestDetail(), Map.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(obj != null) {
            // A one-element array lets the download callback below overwrite the value from inside
            // an anonymous class, which can only capture effectively final locals. A missing
            // "text" key yields null, which TextUtils.isEmpty treats like an empty string.
            final String[] msg = {(String)obj.get("text")};
            if(TextUtils.isEmpty(msg[0])) {
                String textUrl = (String)obj.get("textUrl");
                // Falls back to downloading textUrl through CacheUtil. The view is filled only on
                // success; a failure is ignored and the panel stays empty.
                CacheUtil.download(textUrl,new AbstractChainCallBack(activity) {
                    @Override
                    public void fail(String title, int code, String msg) {
                    }

                    @Override
                    public void success(Object data) {
                        msg[0] = (String)data;
                        typeText.setText(msg[0]);
                    }
                });
            } else {
                typeText.setText(msg[0]);
            }
        }
    }


    /**
     * Shows the audio panel, prints the clip length and installs the play/pause click handler. A
     * parse failure shows a toast and leaves both the length text and the handler unset.
     */
    void updateContentAudio() {
        questionTypeAudio.setVisibility(View.VISIBLE);
        questionTypeImage.setVisibility(View.GONE);
        questionTypeText.setVisibility(View.GONE);
        questionTypeNone.setVisibility(View.GONE);

        Gson gs = new Gson();
        CourseReviewPresenter.QuestContentAudio obj = null;
        try {
            obj = gs.fromJson(questionList.getQuestDetail(), CourseReviewPresenter.QuestContentAudio.class);
        } catch (Exception e) {
            Toast.makeText(activity.getContext(), "题目数据异常", Toast.LENGTH_SHORT).show();
        }
        if (obj != null) {
            // getAudioLength is split into minutes and seconds, so 75 gives 1'15". Seconds are not
            // zero padded, so 65 prints as 1'5".
            int minute = obj.getAudioLength() / 60;
            int second = obj.getAudioLength() % 60;
            audioText.setText(String.format("%d'%d\"" ,minute , second));
            typeAudio.setImageResource(R.drawable.btn_begin);

            typeAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XHLog.d("QuestionPptAdapter","0037 clk");
                    // Each click moves between the two states; any other playStatus value does
                    // nothing.
                    switch (playStatus) {
                        case PLAY_STATUS_RECORD:
                            typeAudio.setImageResource(R.drawable.btn_pause);
                            playStatus = PLAY_STATUS_PAUSE;

                            // no paused player to resume: resolve the audio url and play it from the start
                            if(MediaManager.mPlayer==null ||isPlayer){
                                isPlayer = false;
                                // Reparses the detail to reach the first audio URL, which
                                // FileUtil.getBoxUrlOther resolves into a token for CacheUtil to
                                // download.
                                Gson gs = new Gson();
                                CourseReviewPresenter.QuestContentAudio obj = gs.fromJson(questionList.getQuestDetail(), CourseReviewPresenter.QuestContentAudio.class);
                                FileUtil.getBoxUrlOther(obj.getAudioURL().get(0), new BoxServer.Callback<String>() {
                                    @Override
                                    public void onError(int box_load_id, String err, @Nullable String box_token) {
                                        XHLog.e("getBoxUrlOther", "err:" + box_token);
                                        CacheUtil.download(box_token, new AbstractChainCallBack(activity) {
                                            @Override
                                            public void fail(String title, int code, String msg) {
                                                // A download failure shows its message, and the icon
                                                // and state stay at pause until the next click.
                                                Toast.makeText(activity.getContext(), msg, Toast.LENGTH_SHORT).show();
                                            }
                                            @Override
                                            public void success(Object data) {
                                                String musicFile = (String) data;
                                                MediaManager.playSound(activity.getContext(), musicFile, new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                        isPlayer = true;
                                                        MediaManager.release();
                                                        MediaManager.mPlayer = null;
                                                        typeAudio.setImageResource(R.drawable.btn_begin);
                                                        playStatus = PLAY_STATUS_RECORD;
                                                    }
                                                });

                                            }
                                        }, 2);
                                    }
                                    @Override
                                    public void onNext(@Nullable String box_token) {
                                        XHLog.e("getBoxUrl", "onNext:" + box_token);
                                        CacheUtil.download(box_token, new AbstractChainCallBack(activity) {
                                            @Override
                                            public void fail(String title, int code, String msg) {
                                                Toast.makeText(activity.getContext(), msg, Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void success(Object data) {
                                                String musicFile = (String) data;
                                                MediaManager.playSound(activity.getContext(), musicFile, new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                        isPlayer = true;
                                                        MediaManager.release();
                                                        MediaManager.mPlayer = null;
                                                        typeAudio.setImageResource(R.drawable.btn_begin);
                                                        playStatus = PLAY_STATUS_RECORD;
                                                    }
                                                });

                                            }
                                        }, 2);
                                    }
                                });
                            } else {
                                // A player still held by MediaManager after a pause is resumed
                                // rather than fetched again.
                                MediaManager.resume();
                                typeAudio.setImageResource(R.drawable.btn_pause);
                            }

                            break;
                        case PLAY_STATUS_PAUSE:
                            // Pausing leaves MediaManager.mPlayer in place, so the next click
                            // takes the resume branch.
                            typeAudio.setImageResource(R.drawable.btn_begin);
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
     * Shows the image panel and loads the question's picture into typeImage. The detail is parsed
     * as CourseReviewPresenter.ImageJson; a parse error is printed and nothing is loaded.
     */
    void updateContentImage() {
        questionTypeImage.setVisibility(View.VISIBLE);
        questionTypeAudio.setVisibility(View.GONE);
        questionTypeText.setVisibility(View.GONE);
        questionTypeNone.setVisibility(View.GONE);
        Gson gson = new Gson();
        CourseReviewPresenter.ImageJson imageJson = null;
        try {
            imageJson = gson.fromJson(questionList.getQuestDetail(), CourseReviewPresenter.ImageJson.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(imageJson != null) {

            List<CourseReviewPresenter.ImageJson.Image> images = imageJson.getData();

            String[] urls = new String[images.size()];


            for(int i = 0 ; i < urls.length ; i++){
                urls[i] = images.get(i).getUrl();
            }


            for (int i = 0; i < images.size(); i++) {

                String url = images.get(0).getUrl();
                // Both callbacks pass box_token to Glide, so a token delivered with an error is
                // loaded the same way as a successful one.
                FileUtil.getBoxUrlImg(url, new BoxServer.Callback<String>() {
                    @Override
                    public void onError(int box_load_id, String err, @Nullable String box_token) {
                        XHLog.e("getBoxUrl", "err:" + box_token);
                        Glide.with(activity.getContext()).load(box_token).into(typeImage);
                    }
                    @Override
                    public void onNext(@Nullable String box_token) {
                        XHLog.e("getBoxUrl", "onNext:" + box_token);
                        Glide.with(activity.getContext()).load(box_token).into(typeImage);
                    }
                });
            }

        }

    }

    /**
     * Returns the field's current text, so it reflects the user's edits after the input filters.
     * It reads a bound view and therefore needs onCreate to have run.
     */
    public String getQuestionInfo() {
        return editPPTTetle.getText().toString();
    }

    /**
     * Calls MediaManager.pause and then release before dismissing. The title is not stored here
     * and stays readable through getQuestionInfo.
     */
    @OnClick(R.id.submit)
    public void submit(){
        MediaManager.pause();
        MediaManager.release();
        this.dismiss();
    }

    /**
     * The system back key takes the same path as the back button, so MediaManager.pause and
     * release run however the user leaves.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @OnClick(R.id.back)
    public void back(){
        MediaManager.pause();
        MediaManager.release();
        this.dismiss();
    }

}

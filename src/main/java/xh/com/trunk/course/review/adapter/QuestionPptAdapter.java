/*
 * Shows a list of Question objects as slide-style cards in a RecyclerView, with four card layouts
 * (none, image, text, audio) chosen by question type. Each card's content comes from parsing the
 * question's JSON detail with Gson, and each card's label comes from a parallel list of strings.
 * The adapter keeps one current question in a field: binding highlights the card whose question
 * equals it, while clicks and long clicks change it, call back to the fragment and listeners, and
 * then rebind everything. Audio cards share the static MediaManager player, and the fields temp,
 * iv, playStatus and isPlayer track which card's button owns it and what the next tap should do.
 * Text bodies, audio files and images may first be resolved or downloaded through FileUtil and
 * CacheUtil before they are shown.
 */
package xh.com.trunk.course.review.adapter;

import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.xh.common.glide.MyGlideUrl;
import com.xh.common.util.AbstractChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.DoubleClick;
import com.xh.common.util.FileUtil;
import com.xh.common.widget.MediaManager;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.box.BoxServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;
import xh.com.trunk.course.review.ui.impl.QuestionPptFragment;

public class QuestionPptAdapter extends RecyclerView.Adapter<QuestionPptAdapter.MainContentViewHolder> {
    /**
     * Play button of the card that most recently took over the shared player; its icon is reset to
     * the start image when a different card's button is tapped.
     */
    private ImageView iv;
    /**
     * Set true by the playback completion handler once the player has been released and nulled, so
     * the next tap starts a new download instead of resuming; set false when a card takes over the
     * player or starts playback.
     */
    public boolean isPlayer;
    /**
     * Position of the card whose audio button was tapped last, or -1 before any tap; close() uses
     * it to find that card's holder in holderMap.
     */
    private int temp = -1;
    private ItemTouchHelper itemTouchHelper;
    private OnItemClickListener mItemOnClickListener;
    private OnRecyclerItemLongListener mOnLongChangeListener;
    private OnItemDeleteListener deleteListener;
    /**
     * The current question; onBindViewHolder compares each row's question with it through equals
     * to choose the highlight and the delete-button visibility.
     */
    Question question;
    /**
     * True after a long click and false after a normal click; while false, every bind hides the
     * delete button.
     */
    boolean longItemClick;
    /**
     * Tap counter for onClick; reset to 0 on a tap on a different card, on a long click and
     * whenever a tap fires onItemClick.
     */
    int btnNum = 0;
    /**
     * Row to preselect on first display; onClick sets it to -1 so that the preselection branch
     * there can run only on the first click.
     */
    int selePosition;
    /**
     * 0 until the preselected row has been bound once with its highlight, then 1; setSelePosition
     * sets it back to 0.
     */
    int selectStep = 0;
    /**
     * Counts clicks on the preselected row while selectStep is 1; only the first of them fires
     * onItemClick through that branch.
     */
    int selectClicks = 0;
    int stateNum = 0;
    QuestionPptFragment fragment;
    /**
     * Card labels indexed by adapter position; setData reads mList.get(position), so it must be at
     * least as long as questionList.
     */
    List<String> mList;
    /**
     * Holder most recently bound at each position, filled in onBindViewHolder and read by close().
     */
    Map<Integer, MainContentViewHolder> holderMap = new HashMap<Integer, MainContentViewHolder>();
    /**
     * With PLAY_STATUS_PAUSE, the single adapter-wide playStatus: RECORD means the next tap starts
     * or resumes playback, PAUSE means the next tap pauses it.
     */
    public final int PLAY_STATUS_RECORD = 0;
    public final int PLAY_STATUS_PAUSE = 2;
    public int playStatus = 0;
    /**
     * Position of the previous click, -1 at first; onClick compares it with the tapped position to
     * detect a second tap on the same card.
     */
    int clickedPosition = -1;
    private List<Question> questionList;

    /**
     * The parameter named mList holds the questions, while the labels go to the field mList. The
     * initial current question is chosen from selePosition: if it equals the list size, the last
     * item is used (size 5, selePosition 5 gives index 4); if it is in range, that item is used;
     * otherwise, or with an empty list, the current question stays null.
     */
    public QuestionPptAdapter(QuestionPptFragment fragment, List<Question> mList, int selePosition, List<String> list) {
        questionList = mList;
        this.fragment = fragment;
        this.selePosition = selePosition;
        this.mList = list;
        if (mList.size() != 0) {
            if (mList.size() == selePosition) {
                setQuestion(mList.get(selePosition - 1));
            } else if (selePosition >= 0 && selePosition < mList.size()) {

                setQuestion(mList.get(selePosition));
            }

            XHLog.d("pptadapter", "QuestionPptAdapter: " + mList.size() + "   posirion ;;;" + selePosition);

        }

    }


    /**
     * Moves the preselected row and resets selectStep so that the next bind of that row highlights
     * it again; the current question changes only when the index is below the list size, and the
     * index must not be negative.
     */
    public void setSelePosition(int selePosition) {
        XHLog.d("pptadapter", "QuestionPptAdapter:1pp " + questionList.size() + "   posirion ;;;" + selePosition);
        this.selePosition = selePosition;
        selectStep = 0;

        if (questionList != null && questionList.size() > selePosition) {
            setQuestion(questionList.get(selePosition));
        }
    }

    /**
     * Overload taking the new list; it swaps the backing list and then rebinds every row through
     * the framework's notifyDataSetChanged.
     */
    public void notifyDataSetChanged(List<Question> userInfos) {
        questionList = userInfos;
        super.notifyDataSetChanged();
    }

    /**
     * Only checked for null in onClick, where a third kind of tap fires onItemClick only if a
     * helper has been set.
     */
    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mItemOnClickListener = onItemClickListener;
    }

    public void setOnRecyclerItemLongListener(OnRecyclerItemLongListener itemLongListener) {
        this.mOnLongChangeListener = itemLongListener;
    }

    public void setOnDeleteClickListener(OnItemDeleteListener itemDeleteListener) {
        this.deleteListener = itemDeleteListener;
    }

    @Override
    public MainContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without attaching it, because RecyclerView attaches the item view
        // itself.
        return new MainContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_ppt, parent, false));
    }

    /**
     * Same effect as the list-taking notifyDataSetChanged: it replaces the rows and rebinds all of
     * them.
     */
    public void setQuestionInfo(List<Question> questionInfo) {
        this.questionList = questionInfo;
        notifyDataSetChanged();
    }

    /**
     * Fills the card with setData first, then sets its highlight. A row whose question equals the
     * current one gets the ppt_item_st background and the delete button; the others get white.
     * Delete then stays visible only in long-click mode. Last, the preselected row is highlighted
     * once: with selePosition 2 and selectStep 0, binding row 2 highlights it and moves selectStep
     * to 1, so later binds of row 2 depend only on the equality check.
     */
    @Override
    public void onBindViewHolder(MainContentViewHolder holder, int position) {

        stateNum = 0;
        holderMap.put(position, holder);
        holder.setData(position);
        // With no current question, equals(null) is false, so every row is drawn white with the
        // delete button hidden.
        if (!questionList.get(position).equals(getQuestion())) {
            holder.itemDelete.setVisibility(View.GONE);
            holder.questionTypeAudio.setBackground(fragment.getContext().getResources().getDrawable(R.color.white));
            holder.questionTypeNone.setBackground(fragment.getContext().getResources().getDrawable(R.color.white));
            holder.questionTypeText.setBackground(fragment.getContext().getResources().getDrawable(R.color.white));
            holder.questionTypeImage.setBackground(fragment.getContext().getResources().getDrawable(R.color.white));
        } else {
            holder.questionTypeAudio.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.ppt_item_st));
            holder.questionTypeNone.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.ppt_item_st));
            holder.questionTypeText.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.ppt_item_st));
            holder.questionTypeImage.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.ppt_item_st));
            holder.itemDelete.setVisibility(View.VISIBLE);
        }
        if (longItemClick == false) {
            holder.itemDelete.setVisibility(View.GONE);

        }


        if (selePosition == position && selectStep == 0) {
            selectStep++;
            holder.questionTypeAudio.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.ppt_item_st));
            holder.questionTypeNone.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.ppt_item_st));
            holder.questionTypeText.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.ppt_item_st));
            holder.questionTypeImage.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.ppt_item_st));

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return questionList == null ? 0 : questionList.size();
    }

    /**
     * Pauses the shared player and sets playStatus so that the next tap starts or resumes
     * playback. The last-tapped card's icon is reset only if a holder was bound at that position;
     * with temp at -1 there is no map entry, so nothing changes.
     */
    public void close() {
        MediaManager.pause();
        playStatus = PLAY_STATUS_RECORD;
        if (holderMap.get(temp) != null) {
            holderMap.get(temp).typeAudio.setImageResource(R.drawable.btn_begin);
        }

    }

    /**
     * Returns the default type, so all rows share one view type and the item_question_ppt layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds the views of one card. Of its four type containers (none, audio, image, text), setData
     * leaves only the one for the question's type visible. Clicks and long clicks on the whole
     * card are handled here.
     */
    class MainContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        FrameLayout pptFrag;
        RelativeLayout questionTypeNone, questionTypeAudio, questionTypeImage, questionTypeText;
        TextView noneText, audioText, imageText, textText, typeText, pptContent, itemPosition, audioTitleText;
        ImageView typeAudio, typeImage, itemDelete;
        LinearLayout audiotitleshow, nonetitleshow, texttitleshow, imagetitleshow;
        private ImageView mIvTouch;
        private TextView pptcontent;

        public MainContentViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            audiotitleshow = itemView.findViewById(R.id.audio_title_show);
            nonetitleshow = itemView.findViewById(R.id.none_title_show);
            texttitleshow = itemView.findViewById(R.id.text_title_show);
            imagetitleshow = itemView.findViewById(R.id.image_title_show);
            itemDelete = itemView.findViewById(R.id.item_delete_bt);
            // Forwards the item view and the current adapter position, which can be
            // RecyclerView.NO_POSITION while the item is being removed.
            itemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteListener.onItemDeleteClick(itemView, getAdapterPosition());
                }
            });
            pptFrag = itemView.findViewById(R.id.fram_ppt);
            questionTypeNone = itemView.findViewById(R.id.question_type_none);
            pptcontent = itemView.findViewById(R.id.ppt_content);
            typeAudio = itemView.findViewById(R.id.type_audio);
            audioText = itemView.findViewById(R.id.audio_text);
            questionTypeAudio = itemView.findViewById(R.id.question_type_audio);
            questionTypeImage = itemView.findViewById(R.id.question_type_image);
            typeImage = itemView.findViewById(R.id.type_image);
            imageText = itemView.findViewById(R.id.image_text);
            questionTypeText = itemView.findViewById(R.id.question_type_text);
            typeText = itemView.findViewById(R.id.type_text);
            pptContent = itemView.findViewById(R.id.ppt_content);
            itemPosition = itemView.findViewById(R.id.item_position);
            textText = itemView.findViewById(R.id.text_text);
            audioTitleText = itemView.findViewById(R.id.audio_title_text);
            noneText = itemView.findViewById(R.id.none_text);

        }

        /**
         * The label color depends on getIfActiveQuest. The title row of the matching section is
         * shown only for a non-null, non-empty title. A question type that matches none of the
         * four constants changes no section visibility, so the card keeps what its recycled holder
         * last showed.
         */
        public void setData(int position) {
            itemPosition.setText(mList.get(position));
            boolean questionTyp = questionList.get(position).getIfActiveQuest();
            if (questionTyp == true) {
                itemPosition.setTextColor(fragment.getActivity().getResources().getColor(R.color.title_black));
            } else {
                itemPosition.setTextColor(fragment.getActivity().getResources().getColor(R.color.bg_home));
            }
            String title = questionList.get(position).getTitle();
            XHLog.d("title", "setData:      " + title);
            if (questionList.get(position).getQuestType() == CourseReviewPresenter.QUESTION_TYPE_NONE) {
                questionTypeNone.setVisibility(View.VISIBLE);
                questionTypeImage.setVisibility(View.GONE);
                questionTypeText.setVisibility(View.GONE);
                questionTypeAudio.setVisibility(View.GONE);
                // The none-type card shows fixed placeholder text in place of content.
                pptContent.setText("空");
                if (title != null && !"".equals(title)) {
                    nonetitleshow.setVisibility(View.VISIBLE);
                    noneText.setText(questionList.get(position).getTitle());
                } else {
                    nonetitleshow.setVisibility(View.GONE);
                }

            } else if (questionList.get(position).getQuestType() == CourseReviewPresenter.QUESTION_TYPE_IMAGE) {
                if (title != null && !"".equals(title)) {
                    imagetitleshow.setVisibility(View.VISIBLE);
                    imageText.setText(questionList.get(position).getTitle());
                } else {
                    imagetitleshow.setVisibility(View.GONE);
                }
                updateContentImage(position);
            } else if (questionList.get(position).getQuestType() == CourseReviewPresenter.QUESTION_TYPE_TEXT) {
                if (title != null && !"".equals(title)) {
                    texttitleshow.setVisibility(View.VISIBLE);
                    textText.setText( questionList.get(position).getTitle());
                } else {
                    texttitleshow.setVisibility(View.GONE);
                }
                updateContentText(position);
            } else if (questionList.get(position).getQuestType() == CourseReviewPresenter.QUESTION_TYPE_AUDIO) {
                if (title != null && !"".equals(title)) {
                    audiotitleshow.setVisibility(View.VISIBLE);
                    audioTitleText.setText(questionList.get(position).getTitle());
                } else {
                    audiotitleshow.setVisibility(View.GONE);
                }
                updateContentAudio(position);
            }
        }

        /**
         * Parses the detail JSON into a generic map. A non-empty "text" entry is shown at once.
         * Otherwise the "textUrl" entry is downloaded through CacheUtil, and the string it returns
         * is shown when it arrives. If parsing fails, the map stays null and typeText keeps its
         * previous text.
         */
        void updateContentText(int position) {
            questionTypeText.setVisibility(View.VISIBLE);
            questionTypeImage.setVisibility(View.GONE);
            questionTypeAudio.setVisibility(View.GONE);
            questionTypeNone.setVisibility(View.GONE);

            Gson gs = new Gson();
            Map<String, Object> obj = null;
            try {
                obj = gs.fromJson(questionList.get(position).getQuestDetail(), Map.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (obj != null) {
                // A one-element array lets the anonymous callback write the downloaded text,
                // because a captured local must be effectively final.
                String[] msg = {(String) obj.get("text")};
                if (TextUtils.isEmpty(msg[0])) {
                    String textUrl = (String) obj.get("textUrl");
                    CacheUtil.download(textUrl,new AbstractChainCallBack(fragment) {

                        @Override
                        public void success(Object data) {
                            msg[0]=(String)data;
                            typeText.setText(msg[0]);
                        }

                        @Override
                        public void fail(String title, int code, String msg) {

                        }
                    });
                }else {
                    typeText.setText(msg[0]);
                }
            }
        }

        /**
         * Parses the detail JSON into QuestContentAudio; a parse failure shows a short toast and
         * leaves the card without a duration or a play handler.
         */
        void updateContentAudio(int position) {
            questionTypeAudio.setVisibility(View.VISIBLE);
            questionTypeImage.setVisibility(View.GONE);
            questionTypeText.setVisibility(View.GONE);
            questionTypeNone.setVisibility(View.GONE);
            Gson gs = new Gson();
            CourseReviewPresenter.QuestContentAudio obj = null;
            try {
                obj = gs.fromJson(questionList.get(position).getQuestDetail(), CourseReviewPresenter.QuestContentAudio.class);
            } catch (Exception e) {
                Toast.makeText(fragment.getContext(), "题目数据异常", Toast.LENGTH_SHORT).show();
            }

            if (obj != null) {
                // The duration is shown in minutes and seconds without zero padding, so an
                // audioLength of 125 becomes 2'5" and 65 becomes 1'5".
                final int minute = obj.getAudioLength() / 60;
                final int second = obj.getAudioLength() % 60;

                audioText.setText(String.format("%d'%d\"", minute, second));
                XHLog.d("QuestionPptAdapter", "0039 btn::: " + position);
                // Every bind of an audio card pauses the shared player and resets the icon and
                // playStatus, so any rebind stops playback that is under way.
                MediaManager.pause();
                typeAudio.setImageResource(R.drawable.btn_begin);
                playStatus = PLAY_STATUS_RECORD;
                // A tap on a card other than the last-tapped one first releases the player, takes
                // ownership through temp and iv, and resets the previous owner's icon. The switch
                // then acts on the shared playStatus: RECORD starts or resumes playback and moves
                // to PAUSE; PAUSE pauses and moves back to RECORD.
                typeAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        XHLog.d("QuestionPptAdapter", "0037 clk");
                        if (temp != position) {
                            playStatus = PLAY_STATUS_RECORD;
                            MediaManager.release();
                            temp = position;
                            isPlayer = false;
                            if (iv != null) {
                                iv.setImageResource(R.drawable.btn_begin);

                            }
                            iv = typeAudio;
                        }
                        switch (playStatus) {
                            case PLAY_STATUS_RECORD:
                                // Resumes only when a player still exists and playback has not
                                // completed; after completion the player is nulled and isPlayer is
                                // true, so the else branch fetches the file again.
                                if (MediaManager.mPlayer != null && !isPlayer) {
                                    MediaManager.resume();
                                    typeAudio.setImageResource(R.drawable.btn_pause);
                                } else {
                                    isPlayer = false;
                                    Gson gs = new Gson();
                                    // The detail is parsed again here and the first audio URL is
                                    // used, so the audio list needs at least one entry.
                                    CourseReviewPresenter.QuestContentAudio obj = gs.fromJson(questionList.get(position).getQuestDetail(), CourseReviewPresenter.QuestContentAudio.class);
                                    // The first audio URL is resolved through
                                    // FileUtil.getBoxUrlOther. The error callback still receives a
                                    // URL and handles it just like onNext: download it through
                                    // CacheUtil, then play the local file.
                                    FileUtil.getBoxUrlOther(obj.getAudioURL().get(0), new BoxServer.Callback<String>() {
                                        @Override
                                        public void onError(int i, String s, @Nullable String url) {
                                            XHLog.e("getBoxUrlOther", "err:" + url);
                                            CacheUtil.download(url, new AbstractChainCallBack(fragment) {
                                                @Override
                                                public void success(Object data) {
                                                    String musicFile = (String) data;
                                                    MediaManager.playSound(fragment.getContext(), musicFile, new MediaPlayer.OnCompletionListener() {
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

                                                @Override
                                                public void fail(String title, int code, String msg) {
                                                    Toast.makeText(fragment.getContext(),msg, Toast.LENGTH_SHORT).show();
                                                }
                                            },2);
                                        }

                                        @Override
                                        public void onNext(@Nullable String url) {
                                            XHLog.e("getBoxUrlOther", "onNext:" + url);
                                            CacheUtil.download(url, new AbstractChainCallBack(fragment) {

                                                @Override
                                                public void success(Object data) {
                                                    String musicFile = (String) data;
                                                    MediaManager.playSound(fragment.getContext(), musicFile, new MediaPlayer.OnCompletionListener() {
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

                                                @Override
                                                public void fail(String title, int code, String msg) {
                                                    Toast.makeText(fragment.getContext(),msg, Toast.LENGTH_SHORT).show();
                                                }
                                            },2);
                                        }
                                    });
                                }


                                // The pause icon and PAUSE status are set at once, before the
                                // asynchronous download and playback finish, so the next tap
                                // pauses whatever is playing by then.
                                typeAudio.setImageResource(R.drawable.btn_pause);
                                playStatus = PLAY_STATUS_PAUSE;
                                break;
                            case PLAY_STATUS_PAUSE:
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
         * Parses the detail JSON into ImageJson and loads the first image's URL into the card's
         * single image view. An empty image list loads nothing, so the view keeps whatever it
         * showed before; a parse failure is only logged.
         */
        void updateContentImage(int position) {
            questionTypeImage.setVisibility(View.VISIBLE);
            questionTypeAudio.setVisibility(View.GONE);
            questionTypeText.setVisibility(View.GONE);
            questionTypeNone.setVisibility(View.GONE);
            Gson gson = new Gson();
            CourseReviewPresenter.ImageJson imageJson = null;
            try {
                imageJson = gson.fromJson(questionList.get(position).getQuestDetail(), CourseReviewPresenter.ImageJson.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (imageJson != null) {
                List<CourseReviewPresenter.ImageJson.Image> images = imageJson.getData();
                String[] urls = new String[images.size()];
                for (int i = 0; i < urls.length; i++) {
                    urls[i] = images.get(i).getUrl();
                }
                for (int i = 0; i < images.size(); i++) {
                    String url = images.get(0).getUrl();

                    // Both callbacks load the URL they receive with Glide through MyGlideUrl and
                    // cache it on disk. If the fragment has no context, a toast is shown through
                    // the image view's own context instead.
                    FileUtil.getBoxUrlImg(url, new BoxServer.Callback<String>() {
                        @Override
                        public void onError(int i, String s, @Nullable String url) {

                            XHLog.e("getBoxUrl", "err:" + url);


                            if (fragment.getContext() != null) {
                                Glide.with(fragment.getContext()).load(MyGlideUrl.getInstance(url))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(typeImage);
                            } else {
                                ToastUtil.showLong(typeImage.getContext(), "图片加载失败，请退出重试");
                            }
                        }

                        @Override
                        public void onNext(@Nullable String url) {
                            XHLog.e("getBoxUrl", "onNext:" + url);


                            if (fragment.getContext() != null) {
                                Glide.with(fragment.getContext()).load(MyGlideUrl.getInstance(url))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(typeImage);
                            } else {
                                ToastUtil.showLong(typeImage.getContext(), "图片加载失败，请退出重试");
                            }

                        }
                    });
                }
            }
        }

        /**
         * Fast repeat taps are ignored. Otherwise the fragment is told the tapped question is
         * current, long-click mode ends, and all rows are rebound. A first tap on a card only
         * highlights it; a second tap on the same card fires onItemClick. For example, with
         * clickedPosition at -1, tapping card 3 takes btnNum from 0 to 1 and highlights it.
         * Tapping card 3 again takes btnNum to 2, matches clickedPosition 3, fires onItemClick and
         * resets btnNum to 0.
         */
        @Override
        public void onClick(View view) {
            if (DoubleClick.isFastDoubleClick()) {
                return;
            }
            fragment.setQuestionCurrent(getPosition(), true);
            longItemClick = false;
            notifyDataSetChanged();


            // A tap on a different card than last time restarts the count, so it needs a second
            // tap of its own to open.
            if (getClickedPosition() != getPosition()) {
                btnNum = 0;
                notifyDataSetChanged();


            }

            // The row that was preselected and already highlighted during binding opens on its
            // first click; selectClicks stops this branch from firing again.
            if (selePosition == getPosition() && selectStep == 1) {
                if (selectClicks == 0) {
                    mItemOnClickListener.onItemClick(view, getPosition());
                    XHLog.d("onppt", "onClick:1 ");
                }

                selectClicks++;
            }

            // The tapped question becomes current before the highlight and callback checks, so the
            // next bind highlights this card.
            setQuestion(questionList.get(getPosition()));
            btnNum++;
            XHLog.d("onppt", "getos: " + getClickedPosition() + "   posi  " + getPosition());
            if (getClickedPosition() == getPosition()) {
                mItemOnClickListener.onItemClick(view, getPosition());
                XHLog.d("onppt", "onClick:2 ");
                btnNum = 0;
            }
            if (btnNum == 1) {

                questionTypeAudio.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.ppt_item_st));
                questionTypeNone.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.ppt_item_st));
                questionTypeText.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.ppt_item_st));
                questionTypeImage.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.ppt_item_st));
            }
            else {
                // Fires only for a tap on the item view itself, with a touch helper set and a
                // count still above 1, and then restarts the count.
                if (view == itemView && itemTouchHelper != null && btnNum != 0) {
                    mItemOnClickListener.onItemClick(view, getPosition());
                    XHLog.d("onppt", "onClick:3 ");
                    btnNum = 0;
                }
            }
            // Remembering this position lets the next tap detect a repeat; clearing selePosition
            // shuts the preselection branch off after the first click.
            setClickedPosition(getPosition());
            selePosition = -1;
        }

        /**
         * Enters delete mode: resets the tap count, notifies the long-click listener, makes the
         * pressed question current and rebinds, so that only this card shows its delete button.
         * Returning true consumes the event, so no click is also delivered.
         */
        @Override
        public boolean onLongClick(View view) {
            btnNum = 0;
            longItemClick = true;
            if (mOnLongChangeListener != null) {
                mOnLongChangeListener.onItemLongChange(view, getPosition());
            }
            Question question = new Question();
            question.setQtIndex(getPosition());
            Question bb = questionList.get(getPosition());
            setQuestion(bb);


            notifyDataSetChanged();


            return true;
        }
    }

    /**
     * Callback for opening a card, fired from onClick on a second tap, on the first click of the
     * preselected row, or on the touch-helper branch.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Callback for a long press, called with the pressed card's view and position.
     */
    public interface OnRecyclerItemLongListener {
        void onItemLongChange(View view, int position);

    }

    /**
     * Callback for the delete button, called with the card's view and its adapter position.
     */
    public interface OnItemDeleteListener {
        void onItemDeleteClick(View view, int position);

    }

    /**
     * Current question, used by binding to choose which row to highlight; null until one is
     * chosen.
     */
    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    /**
     * Seeds the previous-click position that onClick compares with, so a tap on this position
     * counts as a second tap.
     */
    public void setClickedPosition(int clickedPosition) {
        this.clickedPosition = clickedPosition;
    }


}

/*
 * Records microphone audio as AMR-NB segments, times them, plays back the merged result and
 * uploads it. setPlay switches between starting a segment (startRecord plus recordTime) and
 * stopping one (pauseRecord), using status 0 and 2. Each stopped segment's path is added to mList.
 * stopRecord concatenates all of them into a new timestamped file held in fileName; playCourse
 * plays that file through playRecord and submit uploads it before posting an
 * UploadTopicImageEventBus. Timer ticks run on a daemon thread and reach the Handler built by
 * setHandler, so setHandler must run before recording starts. initList must set path first, and
 * destroy deletes the listed files, releases the recorder and player, and restores the system
 * key-sound setting.
 */
package xh.com.trunk.course.review.presenter.impl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.base.XhApplication;
import com.xh.common.util.FileUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.eventbus.UploadTopicImageEventBus;
import xh.com.trunk.course.review.FromwhereNetworkCallback;
import xh.com.trunk.course.review.presenter.IAddTopicAudioPresenter;
import xh.com.trunk.course.review.ui.IAddTopicAudioView;

public class AddTopicAudioPresenter extends XhBasePresenter<IAddTopicAudioView> implements IAddTopicAudioPresenter {

    /**
     * Set through setView and used by most UI calls; the upload callback instead goes through the
     * base class mView, posted to the main handler.
     */
    private IAddTopicAudioView view;
    /**
     * Null until the first recording, and several methods read null as "nothing recorded".
     * startRecord points it at each new segment, and stopRecord then replaces it with the merged
     * file.
     */
    private String fileName = null;
    /**
     * Record directory built by initList; it stays empty until then, so startRecord and stopRecord
     * depend on initList having run.
     */
    private String path = "";
    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;
    /**
     * Segment paths in recording order; pauseRecord appends and nothing removes them, so every
     * stopRecord merge includes all segments recorded so far.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Bare file names, not paths, relative to path: initList fills it with existing audio files
     * and stopRecord adds each merged name. destroy deletes every listed file.
     */
    private ArrayList<String> list = new ArrayList<>();
    private int second = 0;//计时器秒数
    private int minute = 0;//计时器分钟数
    private long limitTime = 0;//当前系统时间
    /**
     * Derived in the handler as second + minute * 60, e.g. 2:05 gives 125; submit sends it as the
     * audio time.
     */
    private int timelenth = 0;// 以秒计算的时间长度
    /**
     * Each start records limitTime, the reference for the minimum-length check.
     */
    private boolean isFirstClick = true;//是否是第一次点击录音按钮
    /**
     * -1 means not yet read; setPlay reads the system value once, before its first write of 0, and
     * destroy writes the saved value back.
     */
    private int soundEffectsEnabled = -1;//录音前的系统按键音设置
    /**
     * 0 means idle, so the next setPlay tap starts a segment; 2 means recording, so the next tap
     * tries to stop it.
     */
    private int status = 0;//录音的状态，有开始、暂停两种状态
    /**
     * Set true by pauseRecord when a stop comes too soon, so setPlay keeps the control in its
     * recording state.
     */
    private boolean time = false;//是否计时
    private final int PLAY_STATUS_RECORD = 0;//播放器某状态：录音
    public static final int MAX_RECORD_MINUTES = 15;//录音最长计时时间(分钟)
    public static final int TIME_ONE_MINUTE = 60; //1分钟
    public static final int MIN_RECORD_MILLIS = 1100; //1.1秒
    private final int PLAY_STATUS_PAUSE = 2;//播放器某状态：停止
    /**
     * Toggles between PLAY_STATUS_RECORD (next tap plays) and PLAY_STATUS_PAUSE (next tap pauses);
     * the player's completion listener resets it to PLAY_STATUS_RECORD.
     */
    private int playStatus = PLAY_STATUS_RECORD;//播放器状态
    private String fileName1;
    /**
     * True from a successful start until a real stop; while set, playCourse ignores taps and
     * backStop, submit and destroy skip merging.
     */
    private boolean recording;
    private String playFileName = null;
    /**
     * False while a recorder is running: startRecord clears it, and pauseRecord sets it again only
     * when the segment really stops. submit refuses to send while it is false.
     */
    private boolean isPause = true;//判断是否点击的录音的暂停按钮
    /**
     * recordTime creates a new executor for each segment, and pauseRecord or stopRecord shuts it
     * down.
     */
    ScheduledExecutorService executorService;
    private Handler handler;
    /**
     * Static, so shared by all instances; while it is true, setPlay refuses to record and submit
     * refuses to send.
     */
    private static boolean playCourse;//判断课件是否播放(播放:true;暂停:false)
    /**
     * Callers set it before stopRecord: true from playCourse, false from backStop, submit and
     * destroy. Only when it is false does stopRecord release mRecorder and set it to null.
     */
    private boolean playStop;//是否播放完录音时调用

    //上传文件成功码
    public static final int CODE_SUCCESS = 107000000;


    private IAddTopicAudioPresenter iAddTopicAudioPresenter;

    /**
     * Stores the given presenter reference; the view arrives separately through setView.
     */
    public AddTopicAudioPresenter(IAddTopicAudioPresenter iAddTopicAudioPresenter) {
        this.iAddTopicAudioPresenter = iAddTopicAudioPresenter;
    }

    public IAddTopicAudioView getView() {
        return view;
    }

    public void setView(IAddTopicAudioView view) {
        this.view = view;
    }


    /**
     * 课件播放/暂停
     *
     * @param context
     * @param course
     */
    public void playCourse(Context context, final ImageView course) {
        if (!recording) {
            switch (playStatus) {
                case PLAY_STATUS_RECORD:
                    course.setBackground(context.getResources().getDrawable(R.drawable.iv_courseware_pause));
                    if (mPlayer != null) {
                        mPlayer.start();
                        playCourse = true;
                        playStatus = PLAY_STATUS_PAUSE;
                    } else {
                        if (!recording) {
                            if (fileName != null) {
                                playStop = true;
                                stopRecord(context);
                                playRecord(context, course);
                                playCourse = true;
                                playStatus = PLAY_STATUS_PAUSE;
                            }
                        }
                        // Set even when nothing was recorded, so the next tap takes the pause
                        // branch and only switches the icon back.
                        playStatus = PLAY_STATUS_PAUSE;
                    }
                    break;
                case PLAY_STATUS_PAUSE:
                    course.setBackground(context.getResources().getDrawable(R.drawable.iv_courseware_action));
                    if (mPlayer != null) {
                        mPlayer.pause();
                        playCourse = false;
                    }
                    playStatus = PLAY_STATUS_RECORD;
                    break;
            }
        }
    }

    /**
     * 录音/暂停 进行操作
     * @param context
     * @param audio
     * @param course
     * @param viewanim
     * @param play
     * @param golz
     */
    @SuppressWarnings({"all"})
    public void setPlay(final Context context, LinearLayout audio, ImageView course, ImageView viewanim, ImageView play, TextView golz) {
        // Read only on the first call, so the later writes of 0 cannot overwrite the original
        // value that destroy restores.
        if (soundEffectsEnabled < 0) {
            soundEffectsEnabled = Settings.System.getInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1);
        }
        switch (status) {
            case 0:// 开始录制
                // Key sounds go off system-wide before any check, even when the start is refused
                // below.
                Settings.System.putInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0);
                golz.setVisibility(View.GONE);
                if (playCourse) {// 正在播放课件，不能录音
                    view.showToast(context.getResources().getString(R.string.play_later_rec));
                } else if (minute == MAX_RECORD_MINUTES) {
                    view.showToast(context.getResources().getString(R.string.overtime));//最长录音15分钟
                    play.setBackgroundResource(R.drawable.iv_tape);
                    recording = false;
                    audio.setVisibility(View.GONE);
                } else {
                    course.setVisibility(View.VISIBLE);
                    play.setBackgroundResource(R.drawable.iv_pause);
                    course.setBackground(context.getResources().getDrawable(R.mipmap.btn_courseware_inactive));
                    audio.setVisibility(View.VISIBLE);
                    course.setEnabled(true);
                    viewanim.setBackgroundResource(R.drawable.myaction);
                    AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
                    drawable.start();
                    // The record path lives on external storage, so recording needs it mounted.
                    if (!Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED)) {//判断sd卡是否存在
                        view.showToast(context.getResources().getString(R.string.sd_exception));
                    } else {
                        startRecord(context);
                        // startRecord leaves mRecorder null when prepare fails, so the timer
                        // starts and status moves to 2 only after a real start.
                        if (mRecorder != null) {
                            recordTime();
                            recording = true;
                            course.setBackground(context.getResources().getDrawable(R.mipmap.btn_courseware_inactive));
                            status = 2;
                        }
                    }
                }
                break;
            // pauseRecord either stops the segment, or, under 1100 ms, leaves it running with
            // isPause false and time true.
            case 2:// 停止点击
                play.setBackgroundResource(R.drawable.iv_tape);
                course.setVisibility(View.VISIBLE);
                course.setBackgroundResource(R.drawable.iv_courseware_action);
                audio.setVisibility(View.GONE);
                try {
                    pauseRecord(context, audio, course, viewanim, play);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // After a real stop, time is false, so the control returns to idle (status 0) and
                // golz shows again; with time true it keeps the recording look.
                if (isPause) {
                    recording = false;
                    isPause = true;
                    if (!time) {
                        status = 0;
                        golz.setVisibility(View.VISIBLE);
                    } else {
                        status = 2;
                        play.setBackgroundResource(R.drawable.iv_pause);
                        course.setBackground(context.getResources().getDrawable(R.mipmap.btn_courseware_inactive));
                        course.setEnabled(true);
                    }
                } else {
                    play.setBackgroundResource(R.drawable.iv_pause);
                }

                break;

            default:
                break;
        }

    }

    /**
     * 返回操作
     * @param context
     */
    @SuppressWarnings({"all"})
    public void backStop(Context context) {
        // Merges pending segments into one file only when a recording exists and none is running;
        // the activity finishes in either case.
        if (!recording && fileName != null) {
            playStop = false;
            stopRecord(context);
            playCourse = false;
            view.finishActivity();
        } else {
            view.finishActivity();
        }
    }

    /**
     * 发送操作
     * @param context
     */
    @SuppressWarnings({"all"})
    public void submit(Context context) {
        if (playCourse) {// 正在播放课件，不能录音
            view.showToast(context.getResources().getString(R.string.play_later_rec));
            view.hideProgress();
        } else {
            if (!isPause) {
                view.showToast("正在录制中");
                view.hideProgress();
            } else {
                playCourse = false;
                if (!recording) {
                    if (fileName != null) {
                        playStop = false;
                        // stopRecord replaces fileName with the merged file's path before upload
                        // reads it.
                        stopRecord(context);// 当前正在录音，点击发送 暂停
                        // One event per submit; the null check on the audio path means only the
                        // first successful callback fills it.
                        final UploadTopicImageEventBus uploadEvent = new UploadTopicImageEventBus();
                        // UI work from this callback is posted to XhApplication.mMainHandler
                        // rather than done directly inside it.
                        FileUtil.upload(fileName, new FromwhereNetworkCallback() {
                            @Override
                            public void onEvent(int callback, int error_code, String original_result, final String jsonParamCbk, String fromWhere) {
                                // Only CODE_SUCCESS with a result counts as success; any other
                                // code, or a null result, shows the failure toast.
                                if (error_code == CODE_SUCCESS && jsonParamCbk != null) {
                                    XHLog.d(null, "data=" + jsonParamCbk);
                                    String fileId = jsonParamCbk;
                                    try {
                                        if (uploadEvent.getAudioPath() == null) {
                                            uploadEvent.setAudioPath(fileId);
                                            uploadEvent.setFromWhere(fromWhere);//用UploadTopicImageEventBus的FromWhere来屏蔽掉不是当前Activity的上传事件
                                            uploadEvent.setAudiotime(timelenth);
                                        }
                                        uploadEvent.getAudioPath();
                                        // The event carries the file id returned by the upload,
                                        // fromWhere and timelenth in seconds.
                                        EventBus.getDefault().post(uploadEvent);
                                        XhApplication.mMainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mView != null) {
                                                    mView.hideProgress();
                                                    mView.finishActivity();
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        XhApplication.mMainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mView != null) {
                                                    mView.hideProgress();
                                                    mView.showToast("上传音频失败");
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    XhApplication.mMainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mView != null) {
                                                mView.hideProgress();
                                                mView.showToast("上传音频失败");
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        view.hideProgress();
                        view.showToast(context.getResources().getString(R.string.no_send_audio));
                    }
                } else {
                    view.hideProgress();
                    view.showToast(context.getResources().getString(R.string.no_send_audio));
                }
            }
        }
    }

    /**
     * Handler刷新录音计时
     * @param context
     * @param audio
     * @param course
     * @param viewanim
     * @param play
     * @param itime
     */
    public void setHandler(final Context context, final LinearLayout audio, final ImageView course, final ImageView viewanim, final ImageView play, final TextView itime) {
        // Handles each tick from recordTime. For example, minute 3 and second 7 display "03:07"
        // and set timelenth to 187.
        handler = new Handler() {
            @SuppressWarnings({"all"})
            public void handleMessage(Message msg) {
                //实时刷新时间
                itime.setText(String.format("%02d:%02d", minute, second));
                timelenth = second + minute * TIME_ONE_MINUTE;
                // At 15:00 the segment is far past 1100 ms, so pauseRecord really stops it, and
                // the layout returns to idle. setPlay's minute check then refuses any further
                // recording.
                if (minute == MAX_RECORD_MINUTES) {//录音最长15分钟
                    try {

                        pauseRecord(context, audio, course, viewanim, play);
                        recording = false;
                        status = 0;
                        audio.setVisibility(View.GONE);
                        play.setBackgroundResource(R.drawable.iv_tape);
                        course.setVisibility(View.VISIBLE);
                        course.setEnabled(true);
                        course.setBackgroundResource(R.drawable.iv_courseware_action);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 将计时Handler注册到XhApplication
     * @param context
     */
    public void onstartHandle(Context context) {

        // Publishes the current handler globally, together with the context's hash; it must run
        // after setHandler, or a null handler is published.
        XhApplication.baseActivityHandler = handler;
        XhApplication.handlerSetter = context.hashCode();
    }

    /**
     * Lists the record directory's audio files by name into list, so destroy later deletes them.
     */
    public void initList(Context context, String getPackage) {
        list.clear();
        //查询所有录好的音频
        path = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/Anhry/" + getPackage + "/Record";
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            File file = new File(path);
            // 得到文件夹中所有文件
            File[] files = file.listFiles();
            if (files != null) {
                // 将所有的音频文件添加到集合中
                for (int i = 0; i < files.length; i++) {
                    // The extension is taken from the first dot, so "a.b.amr" yields ".b.amr" and
                    // is skipped, while "x.AMR" matches after lower-casing.
                    if (files[i].getName().indexOf(".") >= 0) {
                        String fileStr = files[i].getName().substring(
                                files[i].getName().indexOf("."));
                        if (".mp3".equals(fileStr.toLowerCase())
                                || ".amr".equals(fileStr.toLowerCase())
                                ||".mp4".equals(fileStr.toLowerCase())) {
                            list.add(files[i].getName());
                        }
                    }
                }
            }
        }
    }



    /**
     * 开始录音时调用方法
     * @param context
     */
    @SuppressWarnings({"all"})
    private void startRecord(Context context) {
        // Each start writes a new timestamped AMR_NB file from the microphone into path.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        fileName = path + "/" + getTime() + ".amr";
        isPause = false;
        mRecorder = new MediaRecorder();
        // MediaRecorder needs the audio source set before the output format, and the format before
        // the output file and encoder.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setOutputFile(fileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // On a prepare failure the recorder is released and nulled, and isPause is restored, so
        // callers see that nothing started.
        try {
            mRecorder.prepare();
        } catch (Exception e) {
            view.showToast(context.getResources().getString(R.string.rec_start_error));
            mRecorder.release();
            mRecorder = null;
            isPause = true;
        }
        if (mRecorder != null) {
            mRecorder.start();
            // Taken right after start, as the base for pauseRecord's 1100 ms minimum.
            limitTime = System.currentTimeMillis();
            if (isFirstClick) {
                isFirstClick = false;
            }
        }
    }

    /**
     * 历史文件播放音频方法
     * @param context
     * @param course
     */
    private void playRecord(final Context context, final ImageView course) {
        // Releases any previous player, then plays fileName. MediaPlayer.create returns null when
        // the file can't be opened, which shows the damaged-file toast.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // On the success path this instance is replaced by the result of MediaPlayer.create.
        mPlayer = new MediaPlayer();
        try {
            if (fileName != null) {
                if (!"".equals(fileName)) {
                    File f = new File(fileName);
                    if (!f.exists()) {
                        view.showToast("文件不存在");
                    } else {
                        Uri uri = Uri.fromFile(f);
                        mPlayer = MediaPlayer.create(context, uri);
                        if (mPlayer == null) {
                            view.showToast("文件已损坏");
                        } else {
                            mPlayer.start();
                            playCourse = true;
                            // When playback ends, the shared flag is cleared, the icon reset and
                            // the player released, so the next playCourse tap rebuilds the player
                            // through playRecord.
                            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    playCourse = false;
                                    course.setBackground(context.getResources()
                                            .getDrawable(R.mipmap.btn_courseware_activation));
                                    playStatus = PLAY_STATUS_RECORD;
                                    mPlayer.release();
                                    mPlayer = null;
                                }

                            });
                        }
                    }
                } else {
                    view.showToast("文件不存在");
                }
            } else {
                view.showToast("文件不存在");
            }
        } catch (Exception e) {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            view.showToast(context.getResources().getString(R.string.play_error));
        }
    }

    /**
     * 停止录音调用方法
     * @param context
     * @param audio
     * @param course
     * @param viewanim
     * @param play
     */
    private void pauseRecord(Context context, LinearLayout audio,
                             ImageView course, ImageView viewanim, ImageView play)
            throws InterruptedException, IllegalStateException {
        // Example: a stop 800 ms after start is below 1100, so recording continues, the animation
        // restarts, time becomes true and isPause false. At 1500 ms the recorder stops, the timer
        // shuts down and the segment is added to mList.
        if (System.currentTimeMillis() - limitTime < MIN_RECORD_MILLIS) {// 录制时间过短，不能点击暂停
            view.showToast(context.getResources().getString(R.string.rec_lenth));
            audio.setVisibility(View.VISIBLE);
            course.setEnabled(true);
            viewanim.setBackgroundResource(R.drawable.myaction);

            AnimationDrawable drawable = (AnimationDrawable) viewanim
                    .getBackground();
            drawable.start();
            time = true;
            isPause = false;
        } else {
            isPause = true;
            time = false;
            // mRecorder is released here but keeps its reference, so later null checks in
            // stopRecord and destroy still see a recorder.
            mRecorder.stop();
            mRecorder.release();
            executorService.shutdown();
            mList.add(fileName);
        }
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    /**
     * 停止已录音调用方法，将录制的音频片段合并为一个文件
     * @param context
     */
    @SuppressWarnings({"all"})
    private void stopRecord(Context context) {
        // Runs only after some recorder was created. It writes a new timestamped file built from
        // all segments in mList and adds its name to list, so destroy deletes it too.
        if (mRecorder != null) {
            if(!playStop){
                mRecorder.release();
                mRecorder = null;
            }
            executorService.shutdown();
            fileName = path + "/" + getTime() + ".amr";
            fileName1 = getTime() + ".amr";
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(fileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            FileInputStream fileInputStream = null;
            try {
                // Each segment is an AMR_NB file with its own header. The first is copied whole,
                // and later ones are written from offset 6, so the merged file keeps one leading
                // header.
                for (int i = 0; i < mList.size(); i++) {
                    File mFile = new File(mList.get(i));
                    fileInputStream = new FileInputStream(mFile);
                    byte[] mByte = new byte[fileInputStream.available()];
                    int length = mByte.length;
                    // 不是第一个录制的音频片段时，去掉文件头
                    if (i == 0) {
                        while (fileInputStream.read(mByte) != -1) {
                            fileOutputStream.write(mByte, 0, length);
                        }
                    } else {
                        while (fileInputStream.read(mByte) != -1) {
                            fileOutputStream.write(mByte, 6, length - 6);
                        }
                    }
                }
                list.add(fileName1);
            } catch (Exception e) {
                e.printStackTrace();
                view.showToast(context.getResources().getString(R.string.rec_error_hc));
            } finally {
                try {
                    fileOutputStream.flush();
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            playFileName = path + "/" + fileName1;
        }
    }

    /**
     * 录音计时方法
     */
    private void recordTime() {
        // Ticks every 1000 ms after a 1000 ms delay; at 60 seconds the count rolls into minute,
        // e.g. 0:59 becomes 1:00. second and minute are not reset between segments, so the time
        // shown keeps adding up across segments.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                second++;
                if (second >= TIME_ONE_MINUTE) {
                    second = 0;
                    minute++;
                    if (minute >= TIME_ONE_MINUTE) {
                        minute = 0;
                    }
                }
                handler.sendEmptyMessage(1);
            }
        };
        // A single daemon thread, created anew on each start, so the previous executor must
        // already be shut down.
        executorService = new ScheduledThreadPoolExecutor(1,
                new BasicThreadFactory.Builder().namingPattern(
                        "schedule-pool-%d").daemon(true).build());
        executorService.scheduleAtFixedRate(timerTask, 1000, 1000,
                TimeUnit.MILLISECONDS);
    }

    /*** 设置语音文件名*/
    @SuppressWarnings({"all"})
    private String getTime() {
        // Second resolution, so two calls within the same second give the same name; the time
        // separators are full-width colon characters, not ASCII ':'.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH：mm：ss");
        Date curDate = new Date(System.currentTimeMillis());
        String time = formatter.format(curDate);
        return time;
    }

    /**
     * 页面销毁调用
     * @param context
     */
    public void destroy(Context context) {
        // First merges pending segments as backStop does, then deletes every file named in list,
        // both merged and pre-existing. It then releases the recorder, player and timer, and
        // restores the saved key-sound setting.
        playStop = false;
        if (!recording && fileName != null) {
            playStop = false;
            stopRecord(context);
            playCourse = false;
            view.finishActivity();
        } else {
            view.finishActivity();
        }
        //清除多余音频文件
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                File file = new File(path, list.get(i));
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        //停止录音
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        //停止音频播放
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (executorService != null) {
            executorService.shutdown();
        }
        if (soundEffectsEnabled >= 0) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, soundEffectsEnabled);
        }
    }
}

/*
 * Plays one audio file at a time through a single static MediaPlayer that all callers share.
 * playSound creates the player on first use and resets it on later calls, so starting a file stops
 * whatever was playing. isPause records a pause made here, so resume only restarts a player that
 * pause stopped. release frees the player, and the next playSound builds a new one.
 */
package com.xh.common.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.xh.xhcore.common.util.XHLog;

/**
 * One shared player for the question audio: playSound starts a file, pause/resume hold and go on,
 * release frees the player. mPlayer is null while nothing has been started.
 */
public class MediaManager {

    private static final String TAG = "MediaManager";

    public static MediaPlayer mPlayer;
    private static boolean isPause;

    public static void playSound(Context context, String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // After an error the player is reset so the next playSound can set a data
                    // source again; returning false lets the completion listener run as well.
                    mPlayer.reset();
                    return false;
                }
            });
        } else {
            mPlayer.reset();
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(onCompletionListener);
            mPlayer.setDataSource(filePath);
            // prepare blocks the calling thread until the file is ready; a bad path or format goes
            // to the catch, which only logs, and nothing plays.
            mPlayer.prepare();
            mPlayer.start();
            isPause = false;
        } catch (Exception e) {
            XHLog.e(TAG, "playSound " + filePath + ": " + e);
        }
    }

    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            isPause = false;
        }
    }
}

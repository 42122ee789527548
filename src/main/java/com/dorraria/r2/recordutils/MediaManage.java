/*
 * Keeps one lazily created static MediaPlayer for all callers: playSound reuses it after a reset,
 * pause, resume and release act on it, and isPause records whether pause() stopped it.
 */
package com.dorraria.r2.recordutils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 播放录音（一个共用的 MediaPlayer）
 */
public class MediaManage {

    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;

    /**
     * 播放一段录音（本地路径或网址），播完回调
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mMediaPlayer.reset();
                    // Returning false makes MediaPlayer call the completion listener after an
                    // error, so callers still get their callback.
                    return false;
                }
            });
        } else {
            // reset() returns a used player to idle so that setDataSource can be called again.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            isPause = false;
        } catch (Exception e) {
            // prepare() is synchronous; a bad path or stream ends up here and start() is never
            // reached.
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Nulling the field makes the next playSound build a fresh player.
            mMediaPlayer = null;
        }
    }
}

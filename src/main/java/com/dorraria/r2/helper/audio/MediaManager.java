/*
 * Forwards each static call unchanged to the MediaManage method of the same name, adding no
 * checks, so pause, resume and release here act on whatever MediaManage is playing.
 */
package com.dorraria.r2.helper.audio;

import android.media.MediaPlayer;

import com.dorraria.r2.recordutils.MediaManage;

/**
 * 录音播放；与 recordutils.MediaManage 共用一个播放器，所以页面的暂停、继续、释放也管到它的播放
 */
public class MediaManager {

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        MediaManage.playSound(filePath, onCompletionListener);
    }

    public static void pause() {
        MediaManage.pause();
    }

    public static void resume() {
        MediaManage.resume();
    }

    public static void release() {
        MediaManage.release();
    }
}

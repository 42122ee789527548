/*
 * Drives a MediaRecorder from the button's touch stream through three states: a press starts
 * recording to a new AMR file, dragging outside the button switches to a cancel state, and lifting
 * either hands the file and its length to the listener or deletes it. changeState keeps mCurState
 * and the button text in step. startRecord and stopRecord own the MediaRecorder. mCurrentFilePath
 * carries the file from the press to the final decision on release.
 */
package com.dorraria.r2.recordutils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.dorraria.r2.R;

import java.io.File;

/**
 * 按住录音、松开结束的按钮；手指移出按钮后松开则取消，短于一秒的录音不要
 */
public class AudioRecorderButton extends Button {

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * Pixels the finger may stray above or below the button before a release counts as cancel;
     * horizontally there is no slack at all.
     */
    private static final int DISTANCE_Y_CANCEL = 50;

    private int mCurState = STATE_NORMAL;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    private long mStartTime;
    private AudioFinishRecorderListenter mListener;

    /**
     * 录音完成回调：时长（秒）和本地文件路径
     */
    public interface AudioFinishRecorderListenter {
        void onFinish(float seconds, String filePath);
    }

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.str_recorder_normal);
    }

    public void setAudioFinishRecorderListenter(AudioFinishRecorderListenter listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                // If startRecord failed the state is still normal, so moves are ignored; moving
                // back inside the button returns the state to recording.
                if (mCurState != STATE_NORMAL) {
                    changeState(wantToCancel(x, y) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurState == STATE_RECORDING) {
                    // Length is taken before stopRecord; for example 850 ms gives 0.85 and the
                    // file is deleted, while 2300 ms gives 2.3 seconds for the listener.
                    float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
                    stopRecord();
                    if (seconds < 1f) {
                        Toast.makeText(getContext(), R.string.str_recorder_too_short, Toast.LENGTH_SHORT).show();
                        new File(mCurrentFilePath).delete();
                    } else if (mListener != null) {
                        mListener.onFinish(seconds, mCurrentFilePath);
                    }
                } else if (mCurState == STATE_WANT_TO_CANCEL) {
                    stopRecord();
                    new File(mCurrentFilePath).delete();
                }
                changeState(STATE_NORMAL);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A system-cancelled gesture discards any recording in progress, just as releasing
                // in the cancel state does.
                if (mCurState != STATE_NORMAL) {
                    stopRecord();
                    new File(mCurrentFilePath).delete();
                }
                changeState(STATE_NORMAL);
                break;
            default:
                break;
        }
        return true;
    }

    private void startRecord() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/dorraria/audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each file is named by the current milliseconds, so each press gets a new file.
        File file = new File(dir, System.currentTimeMillis() + ".amr");
        mCurrentFilePath = file.getAbsolutePath();
        try {
            file.createNewFile();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Timing starts only after start() has succeeded.
            mStartTime = SystemClock.elapsedRealtime();
            changeState(STATE_RECORDING);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during setup releases the half-built recorder and removes the empty
            // file, leaving the state normal so the coming release does nothing.
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
            }
            mMediaRecorder = null;
            file.delete();
            Toast.makeText(getContext(), R.string.str_recorder_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecord() {
        if (mMediaRecorder != null) {
            try {
                // stop() can throw a RuntimeException, for example when too little audio was
                // captured; catching it lets release still run.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private boolean wantToCancel(int x, int y) {
        // For example, with a height of 120, y = 175 is past 170 and means cancel, while y = -40
        // is still within reach.
        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
    }

    private void changeState(int state) {
        // Skipping an unchanged state avoids setting the same text on every ACTION_MOVE.
        if (mCurState == state) {
            return;
        }
        mCurState = state;
        switch (state) {
            case STATE_RECORDING:
                setText(R.string.str_recorder_recording);
                break;
            case STATE_WANT_TO_CANCEL:
                setText(R.string.str_recorder_want_cancel);
                break;
            default:
                setText(R.string.str_recorder_normal);
                break;
        }
    }
}

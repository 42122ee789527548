package com.dorraria.r2.helper.audio;

import android.content.Context;
import android.util.AttributeSet;

import com.dorraria.r2.recordutils.AudioRecorderButton;

/**
 * Hold to record, release to finish: the recording button of the English personal showcase. It
 * records as recordutils.AudioRecorderButton does and reports the finished recording to its
 * AudioFinishRecorderListener.
 */
public class RecordAudioButton extends AudioRecorderButton {

    /**
     * A finished recording: its length in seconds and the local file it was saved to.
     */
    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    public RecordAudioButton(Context context) {
        super(context);
    }

    public RecordAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFinishRecorderListener(final AudioFinishRecorderListener listener) {
        setAudioFinishRecorderListenter(new AudioFinishRecorderListenter() {
            @Override
            public void onFinish(float seconds, String filePath) {
                listener.onFinish(seconds, filePath);
            }
        });
    }
}

// Stand-in for RxAndroidAudio (com.github.piasy.rxandroidaudio), which no package registry
// serves here. Own code written from the app's calls: the app only implements the recorder's
// error listener (its recording goes through its own AudioRecorderButton).
package com.github.piasy.rxandroidaudio;

public final class AudioRecorder {

    private AudioRecorder() {
    }

    public interface OnErrorListener {

        void onError(int error);
    }
}

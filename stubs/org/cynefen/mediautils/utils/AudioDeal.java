package org.cynefen.mediautils.utils;

import android.content.Context;

/**
 * Stand-in for the maker's native audio extractor/transcoder (JNI, not in the tree; MP3 output has
 * no platform encoder). Nothing native is loaded or run: start() and process() answer false, the
 * neutral value, and the listener is never called.
 */
public class AudioDeal {

    public enum OutPutFormat {
        OUT_PUT_WAV, OUT_PUT_MP3
    }

    public interface OnAudioDealListener {
        void onError();

        void onProgress(float percent);

        void onStop();

        void onCancel();

        void onSuccess();
    }

    public AudioDeal(String inputFileName, String outputFileName, OutPutFormat format, boolean cut,
                     int startMs, int endMs) {
    }

    public void init(Context context) {
    }

    public void setListener(OnAudioDealListener listener) {
    }

    public boolean start() {
        return false;
    }

    public boolean process() {
        return false;
    }

    public void stop() {
    }

    public void release() {
    }
}

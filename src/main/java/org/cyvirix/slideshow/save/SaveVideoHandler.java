/*
 * Dispatches status messages to the owning SaveVideo's listener: 2 finished, 1 stopped, 3 no video
 * stream, 4 decoder check true, 5 and 6 audio error, 7 decoder check false. Other codes, and any
 * message that arrives while no listener is set, are dropped.
 */
package org.cyvirix.slideshow.save;

import android.os.Handler;
import android.os.Message;

class SaveVideoHandler extends Handler{
    /**
     * Holds the SaveVideo strongly for the handler's lifetime and reads its package-private
     * mListener each time a message arrives.
     */
    final SaveVideo video;

    SaveVideoHandler(SaveVideo video)
    {
        this.video = video;
    }


    @Override
    public void handleMessage(Message msg) {
        // message codes match the constants declared in SaveVideo
        if (msg.what == 2) {
            if (video.mListener != null)
                video.mListener.onFinished();
        } else if (msg.what == 1) {
            if (video.mListener != null)
                video.mListener.onStopped();
        } else if (msg.what == 3) {
            if (video.mListener != null)
                video.mListener.onNoVideoStream();
        } else if (msg.what == 4) {
            if (video.mListener != null)
                video.mListener.onDecoderChecked(true);
        } else if (msg.what == 5) {
            if (video.mListener == null)
                return;

            video.mListener.onAudioError();
        } else if (msg.what == 6) {
            if (video.mListener == null)
                return;

            video.mListener.onAudioError();
        } else if (msg.what == 7) {
            if (video.mListener == null)
                return;

            video.mListener.onDecoderChecked(false);
        }
    }
}

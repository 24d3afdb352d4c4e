/*
 * Dispatches PlayControl work on the looper it is given, keyed by message.what. The work covers
 * seeks, image playback steps, transition steps, pending resource-manager tasks and a stop
 * request. Image and transition steps are dropped unless both isRunning and
 * isImagePlayThreadRunning are set.
 */
package com.cynefen.videoeditor.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class SubThreadHandler extends Handler {
    final PlayControl playControl;

    SubThreadHandler(PlayControl playControl, Looper looper) {
        super(looper);
        this.playControl = playControl;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 256:
                Log.i("PlayControl", "------mSubHandler----HandlerSeekToMs!");
                // A seek message must carry a PlayControl.SeekRequest in obj. A message without
                // one is ignored.
                if (message.obj != null) {
                    PlayControl.SeekRequest arg = (PlayControl.SeekRequest) message.obj;
                    if (arg != null) {
                        this.playControl.seekToMs(arg.timeMs, arg.seekMode);
                        return;
                    }
                    return;
                }
                return;
            case 257:
                Log.i("PlayControl", "------mSubHandler----HandlerPlayImage!");
                if (!this.playControl.isRunning || !this.playControl.isImagePlayThreadRunning) {
                    Log.i("PlayControl", "------isRunning:" + this.playControl.isRunning + " isImagePlayThreadRunning:" + this.playControl.isImagePlayThreadRunning);
                    return;
                } else {
                    this.playControl.playImage();
                    return;
                }
            case 258:
                Log.i("PlayControl", "------mSubHandler----HandlerPlayTrans!");
                if (!this.playControl.isRunning || !this.playControl.isImagePlayThreadRunning) {
                    Log.i("PlayControl", "------isRunning:" + this.playControl.isRunning + " isImagePlayThreadRunning:" + this.playControl.isImagePlayThreadRunning);
                    return;
                } else {
                    this.playControl.playTrans();
                    return;
                }
            case 4096:
                // Message 4096 runs the resource manager's queued tasks on this looper's thread.
                // With no manager the message does nothing.
                if (this.playControl.resourceManager != null) {
                    this.playControl.resourceManager.runPendingTasks();
                    return;
                }
                return;
            case 4097:
                // Message 4097 throws a RuntimeException out of handleMessage. It propagates out
                // of the looper's loop, so this thread handles no further messages.
                throw new RuntimeException("StopSubThread");
            default:
                // Any other code falls through to Handler's default handling.
                super.handleMessage(message);
                return;
        }
    }
}

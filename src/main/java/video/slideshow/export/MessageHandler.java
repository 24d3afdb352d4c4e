/*
 * Routes messages to the owning CodecProbe: what 4096 calls retry, and 4097 passes error code -3
 * to the probe's callback when one is set.
 */
package video.slideshow.export;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final CodecProbe owner;

    MessageHandler(CodecProbe owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4096) {
            this.owner.retry();
        } else if (msg.what == 4097 && this.owner.callback != null) {
            this.owner.callback.onError(-3);
        }
    }
}

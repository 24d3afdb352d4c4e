/*
 * Looping tick handler for the owner's controller. Each message 16 that arrives while
 * state.running is set adds one to state.progress, shows it through owner.setMainProgress and
 * stamps lastRefreshTime. Once progress passes owner.maxValue it resets to 0: with maxValue 100,
 * the tick after 101 shows 1.
 */
package meltavik.best.libfacestickercamera.view.circleProgress;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final CircleProgress.ProgressController state;
    final CircleProgress owner;

    ProgressHandler(CircleProgress.ProgressController state, CircleProgress owner) {
        super();
        this.state = state;
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 16) {
            if (!state.running)
                return;

            state.progress++;
            owner.setMainProgress((int) state.progress);

            long timestamp = System.currentTimeMillis();
            state.lastRefreshTime = timestamp;
            // Wrap around once the maximum is passed
            if (state.progress > owner.maxValue) {
                state.progress = 0;
            }
        }
    }
}

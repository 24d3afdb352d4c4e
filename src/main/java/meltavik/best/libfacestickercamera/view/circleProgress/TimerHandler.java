/*
 * Handles ticks from TimerController on its looper, advancing elapsed and showing it. When elapsed
 * passes maxValue, as on tick 61 of 60, it stops the run and then calls the listener.
 */
package meltavik.best.libfacestickercamera.view.circleProgress;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler {
	final CircleTimer.TimerController state;
	final CircleTimer timer;

	TimerHandler(CircleTimer.TimerController state, CircleTimer timer) {
		super();
		this.state = state;
		this.timer = timer;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 16) {
			if (!state.running)
				return;

			state.elapsed++;
			timer.setMainProgress((int) state.elapsed);
			if (state.elapsed > timer.maxValue) {
				state.stop();
				timer.overListener.onTimerOver();
			}
		}
	}
}

/*
 * Static helpers that run alpha animations on a view.
 */
package meltavik.best.libfacestickercamera.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationHelper {

	/**
	 * The repeat mode and count are passed straight to AlphaAnimation; a count of -1 repeats
	 * without end.
	 */
	public static void startAlphaAnimation(final View view,
			final float fromAlpha, final float toAlpha, final long time,
			int mode, int count) {
		AlphaAnimation aa = new AlphaAnimation(fromAlpha, toAlpha);
		aa.setDuration(time);
		aa.setRepeatMode(mode);
		aa.setRepeatCount(count);
		view.startAnimation(aa);
	}

	/**
	 * Pulses from opaque to clear and back, one second each way, without end, since REVERSE is
	 * used with an infinite repeat count.
	 */
	public static void fadeOut(View view) {
		startAlphaAnimation(view, 1.0f, 0.0f, 1000,
				AlphaAnimation.REVERSE, -1);
	}

}

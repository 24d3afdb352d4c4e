/*
 * Countdown for delayed shooting. Each tick shows the whole seconds left as an animated number. On
 * finish it captures a photo in record state 1 or starts a video segment otherwise, but only if
 * the countdown flag is still set. Both running flags are cleared at the end in every case.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import android.os.CountDownTimer;

class RecordCountdownTimer extends CountDownTimer {

    final TemplateStickerRecordActivity activity;

    RecordCountdownTimer(TemplateStickerRecordActivity holder, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = holder;
    }

    @Override
    public void onFinish() {
        // In photo state the unable mask is hidden even when the countdown flag was cleared before
        // the finish.
        if (activity.recordState == 1) {
            activity.unableMaskView.setVisibility(View.INVISIBLE);
            if (activity.isCountdownRunning) {
                activity.executeCapture();
            }
        } else {
            if (activity.isCountdownRunning) {
                activity.startSegment();
            }
        }
        activity.isCountdownRunning = false;
        activity.isTimerRunning = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Adding 100 ms before dividing absorbs late ticks: 2950 ms gives 3050/1000 = 3, while 50
        // ms gives 0 and shows nothing.
        int remainder = (int) ((millisUntilFinished + 100) / 1000f);
        // Only a changed, positive second is shown, so several ticks within the same second do not
        // restart the animation.
        if (remainder > 0 && activity.timerIndex != remainder) {
            activity.timerIndex = remainder;
            activity.messageView.setTextSize(24.5f);
            activity.messageView.setMessage(String.valueOf(remainder));
            activity.messageView.show();

            // Shrinks from double size to nothing about the view's centre over one second;
            // fill-after keeps the digit at zero scale afterwards.
            ScaleAnimation sa = new ScaleAnimation(2f, 0.0f, 2f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setDuration(1000);
            sa.setFillEnabled(true);
            sa.setFillAfter(true);
            activity.messageView.clearAnimation();
            activity.messageView.startAnimation(sa);
        }
    }
}

package meltavik.best.libfacestickercamera.widget;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;

/**
 * The recording clock: shows the time since its base and tells its listener the seconds of the
 * current segment every tick.
 */
public class CustomChronometer extends TextView {

    public interface ChronometerListener {
        void onTick(float duration);
    }

    boolean running;
    /** Seconds since the base at the last tick. */
    float elapsedTime;
    ChronometerListener tickListener;
    private long base = SystemClock.elapsedRealtime();
    private Timer timer;
    private float duration;

    public CustomChronometer(Context context) {
        super(context);
    }

    public CustomChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBase(long base) {
        this.base = base;
        updateText(SystemClock.elapsedRealtime());
    }

    public void setOnChronometerListener(ChronometerListener listener) {
        this.tickListener = listener;
    }

    /** Starts ticking from the base. */
    public void start() {
        running = true;
        // Only one timer at a time: calling start() again while it runs only sets running.
        if (timer == null) {
            timer = new Timer();
            // One tick at once, then one every 100 ms, on the Timer's own thread.
            timer.schedule(new ChronometerTask(this), 0, 100);
        }
    }

    /** Starts a segment: ticks and counts its duration. */
    public void startCount() {
        duration = 0;
        start();
    }

    /** Ends the segment; getCurDuration() keeps its length. */
    public void stopCount() {
        if (running) {
            // Counted from base, which startCount does not move.
            duration = (SystemClock.elapsedRealtime() - base) / 1000f;
        }
        running = false;
        if (timer != null) {
            // A cancelled Timer can't take new tasks, so it is dropped and start() makes a fresh
            // one.
            timer.cancel();
            timer = null;
        }
    }

    /** Seconds of the current (or last) segment. */
    public float getCurDuration() {
        // Measured live while running; after stopCount this is the value stored there.
        return running ? (SystemClock.elapsedRealtime() - base) / 1000f : duration;
    }

    void updateText(long now) {
        // Seconds as a float, e.g. 75900 ms gives 75.9.
        elapsedTime = (now - base) / 1000f;
        // Posted so setText runs on the view's thread, whichever thread calls this. The text shows
        // whole seconds: 75.9 s truncates to 75 and shows as "01:15".
        post(new ChronometerTextUpdater(this, DateUtils.formatElapsedTime((now - base) / 1000)));
    }
}

/*
 * Plays one audio clip with MediaPlayer and repeats a window of it, from loopStart to loopEnd in
 * milliseconds. It does this by seeking back and rescheduling itself on a Handler instead of using
 * the player's own looping. load builds the player, and startLoop seeks, starts and posts
 * PlayRunnable to call it again just before the window ends. DelayedPlayRunnable and
 * PreparedListener carry out an autoPlay request, ErrorListener drops a failed player and
 * schedules ReplayRunnable to reload it, and PositionTimerTask reports the position from a Timer
 * thread. These helpers read and write the controller's package-private fields directly, and load,
 * startLoop, rewind, stop, pauseAndCancelLoops and release cancel the pending runnables before
 * acting.
 */
package meltavik.best.libfacestickercamera.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import meltavik.best.libfacestickercamera.record.PlaybackControl;
import meltavik.best.libfacestickercamera.utils.Logger;

import java.util.Timer;

public class AudioController implements PlaybackControl {
    Context context;
    MediaPlayer player = null;
    private float volume = 1.0f;
    private boolean looping = true;
    int loopStart = 0;
    /**
     * A value of -1 means up to the end of the clip; load replaces it with the duration once the
     * player exists.
     */
    private int loopEnd = -1;
    /**
     * Holds the clip length in ms from getDuration after load; the value 100 applies only until
     * the first load succeeds.
     */
    private int duration = 100;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the controller, so
     * all three runnables run on that thread, which must have a Looper.
     */
    Handler handler = new Handler();
    /**
     * Total time, in ms, that startLoop keeps looping before it schedules a last, shorter pass; -1
     * means loop without limit.
     */
    private long innerLoopLength = -1;
    /**
     * Counts reloads by ReplayRunnable; ErrorListener stops retrying at 3, and only release sets
     * it back to 0.
     */
    int retryCount = 0;
    private Runnable playRunnable = new PlayRunnable(this);
    /**
     * Set by load's autoPlay and consumed once by DelayedPlayRunnable or PreparedListener; start,
     * stop, rewind and the others clear it so a late callback doesn't start playback.
     */
    volatile boolean playPending = false;
    /**
     * True while the controller resets or releases its own player, so ErrorListener ignores errors
     * caused by that teardown.
     */
    boolean resetting = false;
    String source;
    boolean fromAssets;
    /**
     * Runs PositionTimerTask on the Timer's own background thread, so the listener is called off
     * the Handler thread.
     */
    Timer positionTimer = null;
    PositionListener positionListener = null;
    private Runnable delayedPlayRunnable = new DelayedPlayRunnable(this);
    Runnable replayRunnable = new ReplayRunnable(this);

    public interface PositionListener {
        void onPositionChanged(int positionMs);
    }

    /**
     * Wall-clock time at which the current inner-loop run began; -1 makes startLoop take a fresh
     * timestamp.
     */
    private long loopStartTime;

    public float getDuration() {
        return (float) this.duration;
    }

    /**
     * seconds is relative to loopStart; e.g. 2.5 with loopStart 1000 seeks to 3500 ms.
     */
    public void seekToSeconds(float seconds) {
        if (this.player != null) {
            int millis = (int) (seconds * 1000.0f);
            try {
                millis += this.loopStart;
                if (millis < 0) {
                    millis = 0;
                }
                // Past the end, the offset wraps inside the loop window: with loopStart 1000,
                // loopEnd 3000 and duration 5000, 6 seconds gives 7000, then (7000-1000)%2000+1000
                // = 1000.
                if (millis > this.duration) {
                    int adjustedLoopLength = this.loopEnd - this.loopStart;
                    // A loopEnd of -1 gives a negative length, so the window then runs to the end
                    // of the clip.
                    if (adjustedLoopLength < 0) {
                        adjustedLoopLength = this.duration - this.loopStart;
                    }
                    millis = ((millis - this.loopStart) % adjustedLoopLength) + this.loopStart;
                }
                if (millis > this.duration) {
                    millis = 0;
                }
                this.player.seekTo(millis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Values are truncated to whole milliseconds; they take effect at the next startLoop or seek,
     * and a later load overwrites them.
     */
    public void setLoopRange(float start, float end) {
        this.loopStart = (int) start;
        this.loopEnd = (int) end;
    }

    public void load(Context context, String source, boolean fromAssets, int loopStart, int loopEnd) {
        load(context, source, fromAssets, loopStart, loopEnd, false);
    }

    public void load(Context context, String source, boolean fromAssets, int loopStart, int loopEnd, boolean autoPlay) {
        this.playPending = autoPlay;
        this.source = source;
        this.loopStart = loopStart;
        this.loopEnd = loopEnd;
        this.context = context;
        this.fromAssets = fromAssets;
        // Pending callbacks are cancelled first so that none fires against the player being
        // replaced.
        this.handler.removeCallbacks(this.delayedPlayRunnable);
        this.handler.removeCallbacks(this.replayRunnable);
        this.handler.removeCallbacks(this.playRunnable);
        if (this.player != null) {
            try {
                // resetting is raised before teardown so that errors from reset or release don't
                // trigger ErrorListener's retry.
                this.resetting = true;
                this.player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.player.release();
                this.resetting = true;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            this.player = null;
        }
        try {
            if (fromAssets) {
                // An asset source can't be opened without a Context, so the controller is released
                // and its source is cleared.
                if (context == null) {
                    this.source = null;
                    release();
                    return;
                }
                // Assets are opened through a file descriptor and prepared synchronously; autoPlay
                // for them is left to PreparedListener.
                this.player = new MediaPlayer();
                AssetFileDescriptor afdr = context.getAssets().openFd(source);
                this.player.setDataSource(afdr.getFileDescriptor(), afdr.getStartOffset(), afdr.getLength());
                this.player.setAudioStreamType(3);
                this.player.setOnPreparedListener(new PreparedListener(this));
                this.player.prepare();
            } else {
                // MediaPlayer.create returns a player that is already prepared, so URI sources are
                // started through DelayedPlayRunnable 300 ms later instead.
                this.player = MediaPlayer.create(context, Uri.parse(source));
            }
            this.player.setVolume(this.volume, this.volume);
            this.player.setOnErrorListener(new ErrorListener(this));
            this.duration = this.player.getDuration();
            if (this.loopEnd == -1) {
                this.loopEnd = this.duration;
            }
            if (!fromAssets && this.playPending) {
                this.handler.postDelayed(this.delayedPlayRunnable, 300L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.resetting = false;
    }

    public void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
    }

    /**
     * Pauses without cancelling PlayRunnable, so a scheduled startLoop still restarts playback at
     * the next loop boundary. Returns false when there is no player or when pause throws.
     */
    public boolean pause() {
        if (this.player != null) {
            try {
                this.player.pause();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void pauseAndCancelLoops() {
        this.playPending = false;
        if (this.player != null) {
            try {
                this.player.pause();
                this.handler.removeCallbacks(this.playRunnable);
                this.handler.removeCallbacks(this.delayedPlayRunnable);
                this.handler.removeCallbacks(this.replayRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaves the player paused at loopStart with no restart scheduled.
     */
    public void rewind() {
        this.playPending = false;
        if (this.player != null) {
            this.handler.removeCallbacks(this.playRunnable);
            this.handler.removeCallbacks(this.delayedPlayRunnable);
            this.handler.removeCallbacks(this.replayRunnable);
            try {
                this.player.seekTo(this.loopStart);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.player.pause();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Puts the controller back into its unloaded state: volume returns to 1.0, the listener and
     * context are dropped, and resume or startLoop do nothing until the next load.
     */
    public void release() {
        stopPositionUpdates();
        this.resetting = true;
        this.playPending = false;
        this.context = null;
        this.retryCount = 0;
        this.source = null;
        this.volume = 1.0f;
        this.handler.removeCallbacks(this.playRunnable);
        this.handler.removeCallbacks(this.delayedPlayRunnable);
        this.handler.removeCallbacks(this.replayRunnable);
        if (this.player != null) {
            try {
                this.player.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.player = null;
            }
        }
        this.positionListener = null;
    }

    /**
     * Unlike release, keeps the player object and any scheduled runnables; the MediaPlayer must be
     * given a source and prepared again before it can play.
     */
    public void reset() {
        this.resetting = true;
        this.playPending = false;
        if (this.player != null) {
            try {
                this.player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Continues from the current position without seeking or scheduling a loop restart.
     */
    public void start() {
        this.playPending = false;
        if (this.player != null) {
            try {
                this.player.setVolume(this.volume, this.volume);
                this.player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays the loaded source again from the loop start, as after a pause.
     */
    public void resume() {
        // Does nothing unless a player exists and a non-empty source is loaded.
        if (this.player != null && !TextUtils.isEmpty(this.source)) {
            startLoop();
        }
    }

    public void startLoop() {
        // Cancelling before reposting keeps at most one PlayRunnable queued.
        this.handler.removeCallbacks(this.delayedPlayRunnable);
        this.handler.removeCallbacks(this.replayRunnable);
        this.handler.removeCallbacks(this.playRunnable);
        this.playPending = false;
        if (this.player != null) {
            try {
                this.player.seekTo(this.loopStart);
                this.player.setVolume(this.volume, this.volume);
                this.player.start();
                // With loopStart 1000 and loopEnd 4000, the restart is posted after 2990 ms, so
                // the next seek happens just before the window ends.
                if (this.looping) {
                    if (this.loopStartTime == -1) {
                        this.loopStartTime = System.currentTimeMillis();
                    }
                    // A full pass is scheduled while the time left in innerLoopLength still covers
                    // one window. Otherwise only the remainder is scheduled, and loopStartTime is
                    // cleared so the next call begins a new run.
                    if (this.innerLoopLength == -1 || this.innerLoopLength - (System.currentTimeMillis() - this.loopStartTime) >= ((long) (this.loopEnd - this.loopStart))) {
                        this.handler.postDelayed(this.playRunnable, (long) ((this.loopEnd - this.loopStart) - 10));
                        Logger.logWarning("AudioController", "inner loop : " + ((System.currentTimeMillis() - this.loopStartTime) / 1000));
                    } else {
                        Logger.logWarning("AudioController", "last inner loop : " + ((System.currentTimeMillis() - this.loopStartTime) / 1000));
                        this.handler.postDelayed(this.playRunnable, (this.innerLoopLength - (System.currentTimeMillis() - this.loopStartTime)) - 10);
                        this.loopStartTime = -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            TextUtils.isEmpty(this.source);
        }
    }

    /**
     * Replaces any running timer; the first report comes after 300 ms and then every 300 ms.
     */
    public void startPositionUpdates() {
        stopPositionUpdates();
        try {
            this.positionTimer = new Timer();
            this.positionTimer.schedule(new PositionTimerTask(this), 300, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stopped MediaPlayer must be prepared again before it can play, so playback after this
     * needs a new load.
     */
    public void stop() {
        this.playPending = false;
        if (this.player != null) {
            try {
                this.player.stop();
                this.handler.removeCallbacks(this.playRunnable);
                this.handler.removeCallbacks(this.delayedPlayRunnable);
                this.handler.removeCallbacks(this.replayRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopPositionUpdates();
    }

    /**
     * Does nothing when no timer is running; a cancelled Timer can't be reused, so
     * startPositionUpdates builds a new one.
     */
    public void stopPositionUpdates() {
        if (this.positionTimer != null) {
            try {
                this.positionTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.positionTimer = null;
        }
    }
}

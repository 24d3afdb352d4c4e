package meltavik.best.libfacestickercamera.record;

/**
 * Playback of the music that goes with a recording.
 */
public interface PlaybackControl {
    void start();

    boolean pause();

    void stop();

    void reset();

    void release();

    void resume();
}

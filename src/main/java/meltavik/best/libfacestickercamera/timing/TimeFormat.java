package meltavik.best.libfacestickercamera.timing;

import java.util.Locale;

/**
 * Song lengths as the music lists show them.
 */
public class TimeFormat {

    /**
     * Seconds in, "mm:ss" out; for example 125 gives "02:05".
     */
    public static String format(int seconds) {
        // Minutes are not capped at 59: 3725 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

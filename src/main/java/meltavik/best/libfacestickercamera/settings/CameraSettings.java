package meltavik.best.libfacestickercamera.settings;

/**
 * The music clip chosen for the next recording: start and end in ms (-1 = to the end).
 */
public class CameraSettings {
    /**
     * Holds the clip start in ms; 0 starts at the beginning.
     */
    private static int optionsWidth = 0;
    /**
     * Holds the clip end in ms; -1 plays to the end.
     */
    private static int optionsHeight = -1;

    public static void setOptionsWidth(int startMs) {
        optionsWidth = startMs;
    }

    public static void setOptionsHeight(int endMs) {
        optionsHeight = endMs;
    }

    public static int getOptionsWidth() {
        return optionsWidth;
    }

    public static int getOptionsHeight() {
        return optionsHeight;
    }
}

package wseemann.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Stand-in for FFmpegMediaMetadataRetriever, whose FFmpeg libraries are native and cannot load on a
 * JVM host: it hands on to the platform's android.media.MediaMetadataRetriever, mapping the
 * library's string keys onto the platform's keys.
 */
public class FFmpegMediaMetadataRetriever {
    public static final String METADATA_KEY_VIDEO_ROTATION = "rotate";
    public static final String METADATA_KEY_VIDEO_WIDTH = "video_width";
    public static final String METADATA_KEY_VIDEO_HEIGHT = "video_height";
    public static final int OPTION_CLOSEST_SYNC = MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
    public static final int OPTION_CLOSEST = MediaMetadataRetriever.OPTION_CLOSEST;

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public void setDataSource(String path) throws IllegalArgumentException {
        retriever.setDataSource(path);
    }

    public String extractMetadata(String key) {
        if (METADATA_KEY_VIDEO_ROTATION.equals(key)) {
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } else if (METADATA_KEY_VIDEO_WIDTH.equals(key)) {
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        } else if (METADATA_KEY_VIDEO_HEIGHT.equals(key)) {
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        }
        // Any key other than the three above gives null in this stub, unlike the library, whose
        // native retriever also answers keys such as duration from the file's metadata.
        return null;
    }

    public Bitmap getScaledFrameAtTime(long timeUs, int width, int height) {
        return getScaledFrameAtTime(timeUs, OPTION_CLOSEST_SYNC, width, height);
    }

    public Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
        return retriever.getScaledFrameAtTime(timeUs, option, width, height);
    }

    public void release() {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

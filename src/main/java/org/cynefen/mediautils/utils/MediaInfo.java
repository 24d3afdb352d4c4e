/*
 * Reads a video's width, height, rotation and duration once, in the constructor, through
 * MediaMetadataRetriever. Each metadata string becomes an int, and the getters return the stored
 * values. A field stays 0 when its key is missing, its text is not an integer, or opening the
 * source fails.
 */
package org.cynefen.mediautils.utils;

import android.media.MediaMetadataRetriever;

/**
 * Video metadata read once from the file: size, rotation and duration in ms.
 */
public class MediaInfo {
    private int width = 0;
    private int height = 0;
    private int rotation = 0;
    private int duration = 0;

    public MediaInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The keys are read in this order. If setDataSource throws, all four fields stay 0; if
            // a later read throws, the fields read before it keep their values.
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally, so the retriever is freed whether or not reading succeeded; a
                // failure while releasing is only printed.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static int parse(String value) {
        try {
            // An absent key (null) gives 0, and so does text that parseInt rejects, such as
            // "90.5".
            return value != null ? Integer.parseInt(value) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public int getAngle() {
        return rotation;
    }

    public int getDuration() {
        return duration;
    }
}

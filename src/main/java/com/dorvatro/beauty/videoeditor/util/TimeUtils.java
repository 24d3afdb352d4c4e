package com.dorvatro.beauty.videoeditor.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day label of a media item's date, as shown on the photo grid's section headers.
 */
public class TimeUtils {

    public static String formatDate(long milliTime) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; the day is
        // taken in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(milliTime));
    }
}

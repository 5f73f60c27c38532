/*
 * Formats epoch times with the device's time format, taking the Context from the application
 * instance where none is passed. A range joins two formatted times with a spaced hyphen.
 */
package via.rider.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import via.rider.ViaRiderApplication;

/**
 * Times of day in the device's format (12 or 24 hours).
 */
public final class TimeFormatUtils {

    // A pickup window given by its start alone lasts this long.
    public static final long PICKUP_WINDOW_MINUTES = 10;

    private TimeFormatUtils() {
    }

    public static String formatTime(Context context, long millis) {
        return DateFormat.getTimeFormat(context).format(new Date(millis));
    }

    public static String formatTimeOfDay(Date date) {
        return formatTime(ViaRiderApplication.getInstance(), date.getTime());
    }

    /**
     * Both arguments are epoch seconds and must be non-null, since they are unboxed for the
     * conversion to milliseconds.
     */
    public static String formatTimeRange(Long startSeconds, Long endSeconds) {
        return formatTimeOfDay(new Date(TimeUnit.SECONDS.toMillis(startSeconds))) + " - " + formatTimeOfDay(new Date(TimeUnit.SECONDS.toMillis(endSeconds)));
    }

    public static String formatTimeWindow(long startSeconds) {
        // The end is the start plus 600 seconds. A start at 8:00 AM gives '8:00 AM - 8:10 AM' on a
        // 12-hour device.
        return formatTimeRange(startSeconds, startSeconds + TimeUnit.MINUTES.toSeconds(PICKUP_WINDOW_MINUTES));
    }
}

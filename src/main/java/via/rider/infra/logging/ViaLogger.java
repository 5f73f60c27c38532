/*
 * Wraps android.util.Log so each class logs under a tag fixed once in getLogger. The level methods
 * pass the message, and any throwable, straight to Log at debug, info or error level.
 */
package via.rider.infra.logging;

import android.util.Log;

/**
 * Writes to the Android log with the class's simple name as tag.
 */
public class ViaLogger {

    private final String tag;

    private ViaLogger(String tag) {
        this.tag = tag;
    }

    public static ViaLogger getLogger(Class<?> clazz) {
        return new ViaLogger(clazz.getSimpleName());
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void error(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}

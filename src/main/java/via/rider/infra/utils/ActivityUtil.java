/*
 * Posts a runnable to the main thread's looper after a delay, from any thread, through a new
 * Handler on each call.
 */
package via.rider.infra.utils;

import android.os.Handler;
import android.os.Looper;

public final class ActivityUtil {

    private ActivityUtil() {
    }

    public static void scheduleOnMainThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}

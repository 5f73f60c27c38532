// Stand-in for the help-center SDK's log switch (no registry serves it).
package com.zendesk.logger;

public final class Logger {
    private static boolean loggable;

    private Logger() {}

    /**
     * Only stored; the SDK's own switch turns its logging on or off.
     */
    public static void setLoggable(boolean loggable) { Logger.loggable = loggable; }
}

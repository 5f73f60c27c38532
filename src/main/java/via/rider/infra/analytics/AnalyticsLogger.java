/*
 * Sends custom events with a single attribute to mParticle and mirrors each one in the app log.
 */
package via.rider.infra.analytics;

import com.mparticle.MPEvent;
import com.mparticle.MParticle;

import java.util.Collections;

import via.rider.infra.logging.ViaLogger;

public final class AnalyticsLogger {

    private static final ViaLogger LOG = ViaLogger.getLogger(AnalyticsLogger.class);

    private AnalyticsLogger() {
    }

    /**
     * mParticle has an instance only once the app has started it; the log line is written either
     * way.
     */
    public static void logCustomProperty(String event, String key, String value, MParticle.EventType eventType) {
        LOG.info("Event " + event + ": " + key + "=" + value);
        MParticle mParticle = MParticle.getInstance();
        if (mParticle != null) {
            // The attribute map holds exactly one pair. For example, key "source" with value
            // "menu" logs {source=menu} under the event name with the given event type.
            mParticle.logEvent(new MPEvent.Builder(event, eventType).customAttributes(Collections.singletonMap(key, value)).build());
        }
    }
}

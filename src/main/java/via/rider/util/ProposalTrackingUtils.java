/*
 * Sends one analytics event, preschedule_proposal_shown, carrying the caller's count as a string
 * property, with mParticle's Other event type.
 */
package via.rider.util;

import com.mparticle.MParticle;

import via.rider.infra.analytics.AnalyticsLogger;

public final class ProposalTrackingUtils {

    private ProposalTrackingUtils() {
    }

    public static void trackPrescheduleProposal(int count) {
        AnalyticsLogger.logCustomProperty("preschedule_proposal_shown", "count", String.valueOf(count), MParticle.EventType.Other);
    }
}

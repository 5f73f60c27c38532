/*
 * Reads the price breakdown flag from the proposal_flags preferences of the application instance,
 * fresh on each call. A value that was never stored counts as enabled.
 */
package via.rider.managers;

import android.content.Context;

import via.rider.ViaRiderApplication;

public class ProposalManager {

    /**
     * Proposal features the server turns on or off, kept on the device.
     */
    public static class Flags {

        private static final String PREFERENCES = "proposal_flags";

        public static boolean isPriceBreakdownEnabled() {
            return ViaRiderApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean("price_breakdown_enabled", true);
        }
    }
}

/*
 * Opens the feature_toggles preferences once from the given context and reads toggles from it.
 * Price breakdown removal is off unless stored as true, the opposite sense to
 * ProposalManager.Flags.isPriceBreakdownEnabled.
 */
package via.rider.repository;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Features the server turns on or off, kept on the device.
 */
public class FeatureToggleRepository {

    private static final String PREFERENCES = "feature_toggles";

    private final SharedPreferences preferences;

    public FeatureToggleRepository(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean shouldRemovePriceBreakdown() {
        return preferences.getBoolean("remove_price_breakdown", false);
    }
}

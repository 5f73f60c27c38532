/*
 * Reads assigned variables from the ab_testing preferences file, opened once in the constructor. A
 * string variable is null when it was never stored, and a boolean falls back to the default the
 * caller passes.
 */
package via.rider.repository;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The A/B test variables the server assigned to this rider, kept on the device.
 */
public class ABTestingRepository {

    private static final String PREFERENCES = "ab_testing";

    private final SharedPreferences preferences;

    public ABTestingRepository(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getABStringVariable(String name) {
        return preferences.getString(name, null);
    }

    public boolean isABBooleanEnabled(String name, boolean defaultValue) {
        return preferences.getBoolean(name, defaultValue);
    }
}

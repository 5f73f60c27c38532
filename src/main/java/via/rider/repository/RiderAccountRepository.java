/*
 * Reads the account from the rider_account preferences file on each call through
 * JsonPreferences.read. An entry that fails to bind therefore also comes back null, as when no
 * rider is signed in.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.ViaRiderApplication;
import via.rider.frontend.entity.rider.RiderAccount;

/**
 * The signed-in rider's account, stored as JSON.
 */
public class RiderAccountRepository {

    /**
     * Null when no rider is signed in.
     */
    public RiderAccount getRiderAccount() {
        return JsonPreferences.read(ViaRiderApplication.getInstance().getSharedPreferences("rider_account", Context.MODE_PRIVATE), "rider_account", RiderAccount.class);
    }
}

/*
 * Looks up one stored key in the credentials preferences of the application instance on every
 * call, returning null when none was stored.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.ViaRiderApplication;

/**
 * Keys the server hands the app, kept on the device.
 */
public class CredentialsRepository {

    public String getSunshineChatAccountKey() {
        return ViaRiderApplication.getInstance().getSharedPreferences("credentials", Context.MODE_PRIVATE).getString("sunshine_chat_account_key", null);
    }
}

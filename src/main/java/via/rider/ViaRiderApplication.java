/*
 * Starts the app process: it records itself as the process-wide instance, initialises Firebase,
 * and starts the chat SDK when a chat key is already stored. initSmooch is public, so other code
 * can call it again later. Success reaches subscribers as a SmoochChatInitializedEvent on the
 * default EventBus, while a failure is only logged.
 */
package via.rider;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;

import io.smooch.core.Smooch;

import org.greenrobot.eventbus.EventBus;

import via.rider.data.repositories.RepositoriesContainer;
import via.rider.eventbus.event.SmoochChatInitializedEvent;
import via.rider.infra.logging.ViaLogger;

public class ViaRiderApplication extends Application {

    private static final ViaLogger LOG = ViaLogger.getLogger(ViaRiderApplication.class);
    private static ViaRiderApplication instance;

    /**
     * Null until onCreate has run; from then on it returns the Application object of this process.
     */
    public static ViaRiderApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run later in onCreate and every later getInstance caller sees a
        // non-null instance.
        instance = this;
        // No manifest merger adds Firebase's init provider, so the app initialises Firebase from
        // its own resources (push tokens for the chat).
        FirebaseApp.initializeApp(this);
        // Controllers expect the chat to be initialised whenever a chat key is stored.
        if (!TextUtils.isEmpty(RepositoriesContainer.getInstance().getCredentialsRepository().getSunshineChatAccountKey())) {
            initSmooch();
        }
    }

    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Initialises the chat with the stored key and tells the controllers on EventBus once it
     * succeeds.
     */
    public void initSmooch() {
        // The key is read again here rather than passed in, so each call uses the key stored at
        // that moment. The callback treats a null error as success.
        Smooch.init(this, RepositoriesContainer.getInstance().getCredentialsRepository().getSunshineChatAccountKey(), response -> {
            if (response.getError() == null) {
                EventBus.getDefault().post(new SmoochChatInitializedEvent());
            } else {
                LOG.error("Chat: Smooch init failed: " + response.getError());
            }
        });
    }
}

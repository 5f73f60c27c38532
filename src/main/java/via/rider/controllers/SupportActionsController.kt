/*
 * Opens two kinds of support screen: a Smooch chat conversation and a Zendesk help center.
 * startChat checks for a chat account key, starts Smooch through the application if it has not
 * reported success, shows the conversation and registers a SmoochConversationController as
 * Smooch's message-modifier and conversation delegate. That delegate reports back through
 * onConversationEvent, which sends enrichment metadata once per conversation and allows it again
 * when the conversation resets or is hidden. openSupportCenter sets up Zendesk with a normalized
 * URL and an anonymous rider identity, launches the help center and drives the presenter's loading
 * flag.
 */
package via.rider.controllers

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LifecycleObserver
import com.google.firebase.messaging.FirebaseMessaging
import com.zendesk.logger.Logger
import io.reactivex.disposables.Disposable
import io.smooch.core.Conversation
import io.smooch.core.InitializationStatus
import io.smooch.core.Smooch
import io.smooch.core.SmoochCallback
import io.smooch.ui.ConversationActivity
import mobistan.nancy.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import via.rider.ViaRiderApplication
import via.rider.activities.HostActivity
import via.rider.controllers.chat.EnrichmentDataController
import via.rider.controllers.chat.SmoochConversationController
import via.rider.controllers.chat.SmoochConversationController.SmoochConversationEventType
import via.rider.data.repositories.RepositoriesContainer
import via.rider.eventbus.event.SmoochChatInitializedEvent
import via.rider.frontend.entity.rider.RiderAccount
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ActivityUtil
import via.rider.infra.utils.ObjectUtils
import via.rider.presenters.SupportActionsPresenterCallbacks
import via.rider.repository.CredentialsRepository
import zendesk.configurations.Configuration
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.Support
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.guide.ViewArticleActivity
import zendesk.support.request.RequestActivity

class SupportActionsController(
    private val activity: HostActivity,
    private val presenterCallbacks: SupportActionsPresenterCallbacks,
) : BaseController(),
    LifecycleObserver,
    SmoochConversationController.ConversationEventListener {

    /**
     * Set before the asynchronous update is sent, so a second CHAT_WILL_DISPLAY_MESSAGE during the
     * request does not send again; cleared on a failed update and on reset or hidden events.
     */
    private var enrichmentDataSent: Boolean = false
    /**
     * Keeps delegate registration to once per controller, although construction, startChat and the
     * initialized event can each call initListeners.
     */
    private var listenersInitialized = false

    init {
        // Observe the parent activity's lifecycle
        activity.lifecycle.addObserver(this)

        // Delegates are registered here only if Smooch already reports SUCCESS and a key exists;
        // otherwise startChat or onSmoochChatInitializedEvent registers them later.
        if (isSmoochInitialized() && hasChatKey()) {
            initListeners()
        }
    }

    private fun sendEnrichmentData() {
        if (enrichmentDataSent) {
            logger.info("Chat: Enrichment data already sent")
            return
        }
        // A null or empty ID returns before the flag is set, so a later display event can try
        // again.
        val conversationId: String? = ObjectUtils.resolveOrNull { Smooch.getConversation().id }
        if (TextUtils.isEmpty(conversationId)) {
            logger.info("Chat: No conversation ID unable to enrich data")
            return
        }
        val metadata = EnrichmentDataController.getEnrichmentData()
        // Setting the flag before the callback runs blocks duplicate sends while the request is in
        // flight.
        enrichmentDataSent = true
        Smooch.updateConversationById(
            conversationId!!,
            null,
            null,
            null,
            metadata,
            object : SmoochCallback<Conversation> {
                override fun run(response: SmoochCallback.Response<Conversation>) {
                    if (response.error != null) {
                        logger.error("Chat: Failed to enrich data:" + response.error)
                        // Clearing the flag lets the next displayed message retry the enrichment.
                        enrichmentDataSent = false
                    } else {
                        logger.debug("Chat: Successfully enriched data")
                    }
                }
            },
        )
    }

    private fun initListeners() {
        if (!listenersInitialized) {
            logger.debug("Chat: Smooch started initListeners")
            // One instance serves as both delegates and reports conversation events back to this
            // controller, which it receives as its listener.
            val smoochConversationController = SmoochConversationController(this)
            Smooch.setMessageModifierDelegate(smoochConversationController)
            Smooch.setConversationDelegate(smoochConversationController)
            listenersInitialized = true
            logger.debug("Chat: Successfully initListeners")
        }
    }

    /**
     * Returns true only for a non-empty URL that Zendesk accepts; an IllegalArgumentException is
     * logged and yields false, and other exceptions are not caught here.
     */
    private fun initZendesk(helpCenterUrl: String?): Boolean {
        if (!TextUtils.isEmpty(helpCenterUrl)) {
            logger.debug("SupportCenter: init zendesk")

            // To disable Logcat messages inside of Zendesk SDK, use Logger.setLoggable(false) call, before initializing Zendesk SDK
            Logger.setLoggable(false)
            try {
                val useZendeskLiveKeys = true
                logger.debug("SupportCenter: useZendeskLiveKeys$useZendeskLiveKeys")
                val instance = Zendesk.INSTANCE
                instance.init(
                    activity,
                    normalizeHelpCenterUrl(helpCenterUrl!!),
                    activity.getString(R.string.string_zendesk_app_id),
                    activity.getString(R.string.string_zendesk_oauth_client_id),
                )

                // With no rider account, both the name and email identifiers are empty strings.
                val riderAccount: RiderAccount? =
                    ObjectUtils.resolveOrNull { RepositoriesContainer.getInstance().riderAccountRepository.riderAccount }
                val identity = AnonymousIdentity.Builder()
                    .withNameIdentifier(if (riderAccount != null) riderAccount.riderProfile.name.fullName else "")
                    .withEmailIdentifier(if (riderAccount != null) riderAccount.riderProfile.contact.email else "")
                    .build()
                instance.setIdentity(identity)

                // Support receives the Zendesk instance configured above, so this runs after init
                // and setIdentity.
                Support.INSTANCE.init(instance)
                return true
            } catch (illegalArgumentException: IllegalArgumentException) {
                logger.error("SupportCenter: Invalid zendesk URL: $helpCenterUrl", illegalArgumentException)
            }
        }
        return false
    }

    private fun hasChatKey(): Boolean {
        val credentialsRepository: CredentialsRepository = RepositoriesContainer.getInstance().credentialsRepository
        return !TextUtils.isEmpty(credentialsRepository.sunshineChatAccountKey)
    }

    private fun isSmoochInitialized(): Boolean {
        val status: InitializationStatus = Smooch.getInitializationStatus()
        logger.info("Chat: Smooch.getInitializationStatus $status")
        return InitializationStatus.SUCCESS == status
    }

    private fun normalizeHelpCenterUrl(helpCenterUrl: String): String {
        var helpCenterUrl = helpCenterUrl
        if (!helpCenterUrl.endsWith("/")) {
            helpCenterUrl += "/"
        }
        if (!helpCenterUrl.startsWith("https://")) {
            helpCenterUrl = "https://$helpCenterUrl"
        }
        return helpCenterUrl
    }

    private fun showConversation() {
        // The token is fetched asynchronously and handed to Smooch only on success; the
        // conversation is shown without waiting for it.
        val pushNotificationToken: com.google.android.gms.tasks.Task<String?> =
            FirebaseMessaging.getInstance().getToken()
        pushNotificationToken.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Smooch.setFirebaseCloudMessagingToken(task.result)
            }
        }
            .addOnFailureListener { exception ->
                logger.error("Chat: Failed to get push token", exception)
            }

        // The application context is not an activity, so the new-task flag is needed to start an
        // activity from it.
        ConversationActivity.builder().withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .show(ViaRiderApplication.getInstance().getApplicationContext())
    }

    private fun launchHelpCenter(sourceCategoryId: Long?, attachmentConfigs: Configuration) {
        val helpCenterBuilder = HelpCenterActivity.builder()
            .withCategoriesCollapsed(false)
            .withContactUsButtonVisible(false)
            .withShowConversationsMenuButton(false)
        // With no category ID, the builder is left without a category filter.
        if (sourceCategoryId != null) {
            helpCenterBuilder.withArticlesForCategoryIds(sourceCategoryId)
        }
        activity.launchActivity(
            helpCenterBuilder.intent(
                activity, attachmentConfigs,
                ViewArticleActivity.builder()
                    .withContactUsButtonVisible(false).config(),
            ),
        )
        // The loading flag is cleared 500 ms after the launch, on the main thread.
        setPresenterFlagDelayed(false, 500)
        presenterCallbacks.onSupportCenterOpened()
    }

    /**
     * Without a chat key nothing is shown and only an error is logged; with a key, the
     * conversation is shown and the delegates are registered after it.
     */
    fun startChat() {
        if (hasChatKey()) {
            if (!isSmoochInitialized()) {
                logger.debug("Chat: Was not initialized. ")
                ViaRiderApplication.getInstance().initSmooch()
            }
            showConversation()
            initListeners()
        } else {
            logger.error("Chat: Chat key is empty")
        }
    }

    /**
     * Open support center activity.
     *
     * @param helpCenterUrl the help center url
     * @param sourceCategoryId the source category id
     * @return always null
     */
    fun openSupportCenter(helpCenterUrl: String?, sourceCategoryId: Long?): Disposable? {
        logger.debug("SupportCenter: Start zendesk activity")

        // An empty or null URL skips Zendesk setup and launch entirely, leaving the loading state
        // untouched. A URL that Zendesk rejects launches nothing and ends the loading state.
        if (!TextUtils.isEmpty(helpCenterUrl)) {
            // Loading is turned on before Zendesk setup; a failed setup turns it off at once, and
            // a successful launch turns it off through the delayed call in launchHelpCenter.
            presenterCallbacks.setLoading(true)
            if (!initZendesk(helpCenterUrl)) {
                presenterCallbacks.setLoading(false)
                return null
            }
            val request = RequestActivity.builder().config()
            launchHelpCenter(sourceCategoryId, request)
        }
        return null
    }

    /**
     * Runs setLoading on the main thread after delayMillis instead of calling it directly.
     */
    fun setPresenterFlagDelayed(flag: Boolean, delayMillis: Long) {
        ActivityUtil.scheduleOnMainThread(
            { presenterCallbacks.setLoading(flag) },
            delayMillis,
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmoochChatInitializedEvent(event: SmoochChatInitializedEvent?) {
        logger.debug("Chat: Received SmoochChatInitializedEvent")
        initListeners()
    }

    override fun onConversationEvent(event: SmoochConversationEventType) {
        // Reset and hidden events allow enrichment again for the next conversation; a message
        // about to display triggers the send, which is skipped if it was already sent.
        when (event) {
            SmoochConversationEventType.CHAT_MESSAGE_RESET, SmoochConversationEventType.CHAT_CONVERSATION_HIDDEN -> {
                enrichmentDataSent = false
            }

            SmoochConversationEventType.CHAT_WILL_DISPLAY_MESSAGE -> sendEnrichmentData()
            else -> {}
        }
    }

    override fun isSupportVisible(): Boolean {
        // Always returns true.
        return true
    }

    companion object {
        @JvmStatic
        private val logger: ViaLogger = ViaLogger.getLogger(SupportActionsController::class.java)
    }
}

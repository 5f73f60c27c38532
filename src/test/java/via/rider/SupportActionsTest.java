/*
 * Checks the support actions of HostActivity: the chat button, enriching the chat conversation
 * with the stored rider's details, the reaction to the chat-initialised EventBus event, and
 * opening the help center. Each test stores the rider account in shared preferences before it
 * starts, and teardown closes every screen it opened. The tests read Smooch and Zendesk state, the
 * activities that were started and the lines logged under the SupportActionsController tag. That
 * log count is the only way the tests see how many times enrichment or listener setup ran.
 */
package via.rider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.smooch.core.InitializationStatus;
import io.smooch.core.Smooch;
import io.smooch.ui.ConversationActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;

import mobistan.nancy.R;
import via.rider.activities.HostActivity;
import via.rider.eventbus.event.SmoochChatInitializedEvent;
import zendesk.core.Zendesk;
import zendesk.support.guide.HelpCenterActivity;

@RunWith(RobolectricTestRunner.class)
public class SupportActionsTest {

    /**
     * Robolectric gives each test a new application, so preferences written here don't carry over
     * between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // commit() writes at once, so the rider's name and email are stored before the activity
        // opens and reads them.
        app.getSharedPreferences("rider_account", Context.MODE_PRIVATE).edit()
                .putString("rider_account", Screen.json("{'rider_profile':{'name':{'full_name':'Dana Rider'},'contact':{'email':'dana@example.com'}}}")).commit();
    }

    @After
    public void tearDown() {
        Screen.closeAll();
    }

    private void storeChatKey() {
        // This is the chat key the app looks up; without it the chat button starts nothing.
        app.getSharedPreferences("credentials", Context.MODE_PRIVATE).edit().putString("sunshine_chat_account_key", "chat-key").commit();
    }

    private static long logged(String message) {
        // Counts log lines starting with the prefix over the whole test, so later asserts in the
        // same test compare running totals such as 1, 2 and then 3.
        return ShadowLog.getLogsForTag("SupportActionsController").stream().filter(item -> item.msg.startsWith(message)).count();
    }

    private static void send(ActivityController<ConversationActivity> chat, String text) {
        // Depends on the ConversationActivity layout: the content's first child is a vertical
        // LinearLayout holding the message text at 0, the input at 1 and the send button at 2.
        LinearLayout root = (LinearLayout) ((ViewGroup) chat.get().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText(text);
        ((Button) root.getChildAt(2)).performClick();
    }

    @Test
    public void chatOpensTheConversationOnlyWithAStoredKey() {
        // An empty key puts Smooch in FAILED, so the chat isn't ready when the screen opens.
        Smooch.init(app, "", null);
        HostActivity activity = Screen.open(Screen.intent("[]")).get();
        activity.findViewById(R.id.btnChat).performClick();
        // With no key stored, the click starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        storeChatKey();
        activity.findViewById(R.id.btnChat).performClick();
        // The second click initialises Smooch with the stored key and opens the conversation, and
        // the listeners are attached exactly once.
        assertEquals(InitializationStatus.SUCCESS, Smooch.getInitializationStatus());
        assertEquals(ConversationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, logged("Chat: Successfully initListeners"));
    }

    @Test
    public void displayedMessagesEnrichTheConversationOnceUntilResetOrHidden() {
        storeChatKey();
        Smooch.init(app, "chat-key", null);
        Screen.open(Screen.intent("[]"));
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class).setup();

        // Two messages are sent, but the metadata is enriched only once, as the later count of 1
        // shows.
        send(chat, "Hello");
        send(chat, "Are you there?");
        Map<String, Object> metadata = Smooch.getConversation().getMetadata();
        assertEquals("Dana Rider", metadata.get("rider_name"));
        assertEquals("dana@example.com", metadata.get("rider_email"));
        assertEquals("1.0", metadata.get("app_version"));
        assertTrue(metadata.containsKey("android_version"));
        assertEquals(1, logged("Chat: Successfully enriched data"));

        // Stopping the conversation screen reports it as hidden, which allows one more enrichment:
        // the next message raises the count to 2.
        chat.pause().stop();
        send(chat, "Hidden and back");
        assertEquals(2, logged("Chat: Successfully enriched data"));

        // A new init creates a new conversation and fires onMessagesReset, which again allows one
        // enrichment, 3 in total, and the new conversation gets the rider metadata too.
        Smooch.init(app, "chat-key", null);
        send(chat, "After a reset");
        assertEquals(3, logged("Chat: Successfully enriched data"));
        assertEquals("Dana Rider", Smooch.getConversation().getMetadata().get("rider_name"));
    }

    @Test
    public void chatInitialisedEventAttachesTheDelegatesOnceWhileStarted() {
        Smooch.init(app, "", null);
        ActivityController<HostActivity> screen = Screen.open(Screen.intent("[]"));
        EventBus.getDefault().post(new SmoochChatInitializedEvent());
        // Both events are logged when received, but the listeners are attached only the first
        // time.
        EventBus.getDefault().post(new SmoochChatInitializedEvent());
        assertEquals(2, logged("Chat: Received SmoochChatInitializedEvent"));
        assertEquals(1, logged("Chat: Successfully initListeners"));

        // Once the screen is stopped it no longer receives the event, so the received count stays
        // at 2.
        screen.pause().stop();
        EventBus.getDefault().post(new SmoochChatInitializedEvent());
        assertEquals(2, logged("Chat: Received SmoochChatInitializedEvent"));
    }

    @Test
    public void helpCenterOpensWithTheRiderAndCategoryThenStopsLoading() {
        Intent intent = Screen.intent("[]").putExtra(HostActivity.EXTRA_HELP_CENTER_URL, "help.example.com")
                .putExtra(HostActivity.EXTRA_HELP_CENTER_CATEGORY_ID, 42L);
        HostActivity activity = Screen.open(intent).get();
        View loading = activity.findViewById(R.id.pbLoading);

        activity.findViewById(R.id.btnHelpCenter).performClick();
        assertEquals("https://help.example.com/", Zendesk.INSTANCE.getZendeskUrl());
        assertEquals("Dana Rider", Zendesk.INSTANCE.getIdentity().getName());
        assertEquals("dana@example.com", Zendesk.INSTANCE.getIdentity().getEmail());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpCenterActivity.class.getName(), started.getComponent().getClassName());
        // The category id from the launch extra becomes the single category the help center
        // filters on.
        assertArrayEquals(new long[]{42}, started.getLongArrayExtra(HelpCenterActivity.EXTRA_CATEGORY_IDS));
        assertEquals(app.getString(R.string.status_support_center_opened), Screen.status(activity));
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The looper is paused, so idleFor moves the clock forward: the loading indicator is still
        // visible at 499 ms and gone at 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void helpCenterNeedsAUrlAndLogsAnInvalidOne() {
        HostActivity activity = Screen.open(Screen.intent("[]")).get();
        activity.findViewById(R.id.btnHelpCenter).performClick();
        // With no URL the click opens nothing and the loading indicator never appears.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.pbLoading).getVisibility());

        // The space makes the URL invalid, so the click only logs it and shows no help center.
        HostActivity invalid = Screen.open(Screen.intent("[]").putExtra(HostActivity.EXTRA_HELP_CENTER_URL, "help example.com")).get();
        invalid.findViewById(R.id.btnHelpCenter).performClick();
        assertEquals(1, logged("SupportCenter: Invalid zendesk URL: help example.com"));
    }
}

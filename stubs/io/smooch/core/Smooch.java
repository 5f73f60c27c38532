// Stand-in for the chat SDK's entry point (no registry serves it): an in-memory conversation, no server.
package io.smooch.core;

import android.app.Application;
import java.util.Map;

public final class Smooch {
    private static InitializationStatus status = InitializationStatus.UNKNOWN;
    private static Conversation conversation;
    private static MessageModifierDelegate modifier;
    private static ConversationDelegate listener;
    private static String pushToken;

    /**
     * Success here depends only on a non-empty key, and the callback runs before the method
     * returns; the real SDK initialises asynchronously against its server.
     */
    public static void init(Application application, String integrationKey, SmoochCallback<InitializationStatus> callback) {
        boolean ok = integrationKey != null && !integrationKey.isEmpty();
        status = ok ? InitializationStatus.SUCCESS : InitializationStatus.FAILED;
        if (ok) {
            conversation = new Conversation(); // each init loads it afresh
            if (listener != null) listener.onMessagesReset(conversation, conversation.getMessages());
        }
        answer(callback, status, ok ? null : "Missing integration key");
    }

    public static InitializationStatus getInitializationStatus() { return status; }

    public static Conversation getConversation() { return conversation; }

    // No server: only the metadata is kept.
    public static void updateConversationById(String id, String name, String description, String iconUrl,
            Map<String, Object> metadata, SmoochCallback<Conversation> callback) {
        boolean found = conversation != null && conversation.getId().equals(id);
        if (found) conversation.setMetadata(metadata);
        answer(callback, found ? conversation : null, found ? null : "No conversation with id " + id);
    }

    public static void setMessageModifierDelegate(MessageModifierDelegate delegate) { modifier = delegate; }

    public static void setConversationDelegate(ConversationDelegate delegate) { listener = delegate; }

    /**
     * Only stored; the real SDK registers the token for push messages.
     */
    public static void setFirebaseCloudMessagingToken(String token) { pushToken = token; }

    // Screen helper: non-empty text passes beforeSend, then joins.
    public static void sendMessage(String text) {
        if (conversation == null || text.isEmpty()) return;
        conversation.add(modifier == null ? new Message(text) : modifier.beforeSend(new Message(text)));
    }

    // Screen helper: messages after beforeDisplay, one per line.
    public static String shownMessages() {
        if (conversation == null) return "";
        StringBuilder out = new StringBuilder();
        for (Message m : conversation.getMessages()) {
            out.append((modifier == null ? m : modifier.beforeDisplay(m)).getText()).append('\n');
        }
        return out.toString();
    }

    public static void conversationHidden() {
        if (listener != null) listener.onConversationHidden();
    }

    private static <T> void answer(SmoochCallback<T> callback, T data, String error) {
        if (callback != null) callback.run(new SmoochCallback.Response<>(data, error));
    }
}

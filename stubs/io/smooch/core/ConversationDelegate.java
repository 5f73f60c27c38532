// Stand-in for the chat SDK's conversation listener (no registry serves it).
package io.smooch.core;

import java.util.List;

public interface ConversationDelegate {
    void onMessagesReset(Conversation conversation, List<Message> messages);

    void onConversationHidden();
}

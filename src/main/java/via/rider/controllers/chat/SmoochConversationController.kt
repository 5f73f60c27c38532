/*
 * Bridges two chat SDK delegate interfaces to one listener. Each callback becomes a single event
 * value, and the two message hooks return the message they were given, so the SDK shows or sends
 * it unaltered. The listener, fixed at construction, is the only state.
 */
package via.rider.controllers.chat

import io.smooch.core.Conversation
import io.smooch.core.ConversationDelegate
import io.smooch.core.Message
import io.smooch.core.MessageModifierDelegate

/**
 * Turns the chat SDK's delegate calls into conversation events for its listener; messages pass
 * unchanged.
 */
class SmoochConversationController(
    private val listener: ConversationEventListener,
) : MessageModifierDelegate, ConversationDelegate {

    interface ConversationEventListener {
        fun onConversationEvent(event: SmoochConversationEventType)
    }

    enum class SmoochConversationEventType {
        CHAT_MESSAGE_RESET,
        CHAT_CONVERSATION_HIDDEN,
        CHAT_WILL_DISPLAY_MESSAGE,
        CHAT_WILL_SEND_MESSAGE,
    }

    /**
     * Fires for every message about to be displayed, so the listener can receive many of these
     * events in a row.
     */
    override fun beforeDisplay(message: Message): Message {
        listener.onConversationEvent(SmoochConversationEventType.CHAT_WILL_DISPLAY_MESSAGE)
        return message
    }

    override fun beforeSend(message: Message): Message {
        listener.onConversationEvent(SmoochConversationEventType.CHAT_WILL_SEND_MESSAGE)
        return message
    }

    /**
     * The conversation and the new message list are ignored; only the fact of a reset is passed
     * on.
     */
    override fun onMessagesReset(conversation: Conversation, messages: List<Message>) {
        listener.onConversationEvent(SmoochConversationEventType.CHAT_MESSAGE_RESET)
    }

    override fun onConversationHidden() {
        listener.onConversationEvent(SmoochConversationEventType.CHAT_CONVERSATION_HIDDEN)
    }
}

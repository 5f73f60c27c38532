// Stand-in for the chat SDK's message hook (no registry serves it).
package io.smooch.core;

public interface MessageModifierDelegate {
    Message beforeDisplay(Message message);

    Message beforeSend(Message message);
}

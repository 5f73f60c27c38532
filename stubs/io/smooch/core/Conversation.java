// Stand-in for the chat SDK's conversation (no registry serves it), in memory.
package io.smooch.core;

import java.util.*;

public class Conversation {
    private final String id = UUID.randomUUID().toString();
    private final List<Message> messages = new ArrayList<>();
    private Map<String, Object> metadata = new HashMap<>();

    public String getId() { return id; }

    public Map<String, Object> getMetadata() { return metadata; }

    public List<Message> getMessages() { return messages; }

    void setMetadata(Map<String, Object> metadata) { this.metadata = new HashMap<>(metadata); }

    void add(Message message) { messages.add(message); }
}

// Stand-in for the chat SDK's message (no registry serves it).
package io.smooch.core;

public class Message {
    private final String text;

    public Message(String text) { this.text = text; }

    public String getText() { return text; }
}

/*
 * Immutable: all three values are set once in the constructor. getType returns the same code as
 * getCode, and getSendEventByView returns the same name as getSendName, so either accessor of a
 * pair reads the same value.
 */
package com.renrerio.live.event;

/**
 * A general message between screens: content is the text, sendName the sender, code what it is
 * about (100/150 new messages, 200 read, 250 check for an unfinished live; progress for downloads).
 */
public class EventMessage {
    private String content;
    private String sendName;
    private int code;

    /**
     * Nothing is checked; a null text or sender is kept as given.
     */
    public EventMessage(String content, String sendName, int code) {
        this.content = content;
        this.sendName = sendName;
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public String getSendName() {
        return sendName;
    }

    public int getCode() {
        return code;
    }

    /**
     * The kind of the message, which is its code.
     */
    public int getType() {
        return code;
    }

    /**
     * The screen (view) that sent the message, which is its sender name.
     */
    public String getSendEventByView() {
        return sendName;
    }
}

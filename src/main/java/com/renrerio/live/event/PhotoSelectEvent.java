/*
 * Immutable request: action, category and source are set in the constructor and only read
 * afterwards. Action is not checked against 1 and 2, so any other value passes to the receiver
 * unchanged.
 */
package com.renrerio.live.event;

/**
 * Asks BaseActivity to take (action 1) or pick (action 2) a photo for upload; category and source
 * say what it is for.
 */
public class PhotoSelectEvent {
    private int action;
    private int category;
    private String source;

    public PhotoSelectEvent(int action, int category, String source) {
        this.action = action;
        this.category = category;
        this.source = source;
    }

    public int getAction() {
        return action;
    }

    public int getCategory() {
        return category;
    }

    public String getSource() {
        return source;
    }
}

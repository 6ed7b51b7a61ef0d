/*
 * Wraps one int flag, which reads 0 when the source lacks it.
 */
package com.renrerio.live.model;

/**
 * Whether a room is public: content is its public flag.
 */
public class RoomStatusModel {
    private int content;

    public int getContent() {
        return content;
    }
}

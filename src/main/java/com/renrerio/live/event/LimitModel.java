/*
 * Holds one int from the constructor, with no accessor.
 */
package com.renrerio.live.event;

/**
 * Posted when a recruiting meeting was created.
 */
public class LimitModel {
    private int value;

    public LimitModel(int value) {
        this.value = value;
    }
}

/*
 * Holds one int set at construction, with no accessor.
 */
package com.renrerio.live.event;

/**
 * Tells the department list to reload.
 */
public class IntWrapper {
    private int value;

    public IntWrapper(int value) {
        this.value = value;
    }
}

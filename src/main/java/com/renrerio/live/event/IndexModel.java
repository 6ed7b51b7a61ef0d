/*
 * The index is set once in the constructor and is only read afterwards, through getValue.
 */
package com.renrerio.live.event;

/**
 * Puts the department at this index of the list into edit mode.
 */
public class IndexModel {
    private int value;

    public IndexModel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

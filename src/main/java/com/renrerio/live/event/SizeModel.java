/*
 * The count is set once at construction and only read afterwards, through getValue.
 */
package com.renrerio.live.event;

/**
 * The number of new task posts, shown as a badge.
 */
public class SizeModel {
    private int value;

    public SizeModel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

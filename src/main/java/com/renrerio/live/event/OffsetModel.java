/*
 * The tab value is fixed at construction and read through getValue; it is not range-checked here.
 */
package com.renrerio.live.event;

/**
 * Asks the recruiting or discovery page to show one of its tabs (value = the tab).
 */
public class OffsetModel {
    private int value;

    public OffsetModel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

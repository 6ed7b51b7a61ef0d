/*
 * The page value is fixed at construction and read through getValue; no range check is made here.
 */
package com.renrerio.live.event;

/**
 * Asks the main screen (sticky) to switch to one of its pages (value = the page).
 */
public class RangeModel {
    private int value;

    public RangeModel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

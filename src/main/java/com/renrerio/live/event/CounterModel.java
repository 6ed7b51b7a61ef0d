/*
 * Holds the role value, set only in the constructor, with no getter.
 */
package com.renrerio.live.event;

/**
 * Posted when the user's role changed (0 = applicant, 1 = HR); the recruiting pages rebuild.
 */
public class CounterModel {
    private int value;

    public CounterModel(int value) {
        this.value = value;
    }
}

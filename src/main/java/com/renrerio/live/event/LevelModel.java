/*
 * Carries one int fixed at construction; no getter exposes it.
 */
package com.renrerio.live.event;

/**
 * Posted when the organisation was dissolved; the department list shows the empty state.
 */
public class LevelModel {
    private int value;

    public LevelModel(int value) {
        this.value = value;
    }
}

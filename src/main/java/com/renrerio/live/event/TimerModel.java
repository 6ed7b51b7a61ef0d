/*
 * Carries one int set at construction; the class gives no way to read it.
 */
package com.renrerio.live.event;

/**
 * Posted by the main screen when its check for an unfinished live has finished.
 */
public class TimerModel {
    private int value;

    public TimerModel(int value) {
        this.value = value;
    }
}

/*
 * Carries one int fixed at construction; the class offers no accessor for it.
 */
package com.renrerio.live.event;

/**
 * Tells the department list to reload (1 after an organisation was created, 0 otherwise).
 */
public class CountHolder {
    private int value;

    public CountHolder(int value) {
        this.value = value;
    }
}

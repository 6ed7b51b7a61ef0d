/*
 * getName and getText return the same string, so either one reads the recognised text; it never
 * changes after construction.
 */
package com.renrerio.live.event;

/**
 * Text recognised from speech.
 */
public class NameHolder {
    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return name;
    }
}

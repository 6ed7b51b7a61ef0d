/*
 * The network state int is set at construction and has no getter.
 */
package com.renrerio.live.event;

/**
 * Network state from ConnectNetWorkReceiver: 1 = connected, 2 = disconnected.
 */
public class PriorityModel {
    private int value;

    public PriorityModel(int value) {
        this.value = value;
    }
}

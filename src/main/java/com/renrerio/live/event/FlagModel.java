package com.renrerio.live.event;

/**
 * Posted when a meeting or schedule was created, changed or deleted; the lists reload.
 */
public class FlagModel {
}

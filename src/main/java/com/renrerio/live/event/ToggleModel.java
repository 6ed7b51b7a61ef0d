package com.renrerio.live.event;

/**
 * Posted when a friend was deleted; the friend list reloads.
 */
public class ToggleModel {
}

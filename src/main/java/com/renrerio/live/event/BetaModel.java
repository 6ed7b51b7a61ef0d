package com.renrerio.live.event;

/**
 * Tells the schedule detail screen to reload.
 */
public class BetaModel {
}

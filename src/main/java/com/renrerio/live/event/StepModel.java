package com.renrerio.live.event;

/**
 * Tells the department list to redraw.
 */
public class StepModel {
}

package com.renrerio.live.event;

/**
 * Posted when a task was created or changed; the task list reloads.
 */
public class AlphaModel {
}

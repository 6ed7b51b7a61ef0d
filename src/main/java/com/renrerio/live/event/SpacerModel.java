package com.renrerio.live.event;

/**
 * Posted when the user's profile or posts changed; the "me" pages reload.
 */
public class SpacerModel {
}

package com.renrerio.live.event;

/**
 * Posted (sticky) to the main screen to clear the news badge.
 */
public class ItemModel {
}

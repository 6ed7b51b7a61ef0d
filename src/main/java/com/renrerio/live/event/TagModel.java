package com.renrerio.live.event;

/**
 * Posted when people were invited or authorized from a friend list.
 */
public class TagModel {
}

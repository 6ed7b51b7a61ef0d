package com.renrerio.live.model;

/**
 * 更新动态
 */

public class EventUpdateDynamic {
}

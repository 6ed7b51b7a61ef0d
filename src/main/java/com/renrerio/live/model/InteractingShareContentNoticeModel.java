package com.renrerio.live.model;

/**
 * The room message saying someone shared a content; only its arrival matters.
 */
public class InteractingShareContentNoticeModel {
}

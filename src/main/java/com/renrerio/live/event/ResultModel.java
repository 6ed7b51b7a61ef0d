package com.renrerio.live.event;

/**
 * Posted (sticky) when an authorization was answered; the authorization lists reload.
 */
public class ResultModel {
}

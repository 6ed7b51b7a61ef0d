package com.renrerio.live.model;

/**
 * An entry of the position filter on the recruiting page.
 */
public class PositionSceenModel {
}

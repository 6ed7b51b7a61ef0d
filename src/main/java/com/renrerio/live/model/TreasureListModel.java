package com.renrerio.live.model;

/**
 * A row of the treasure box list; the rows' texts are fixed in the adapter.
 */
public class TreasureListModel {
}

/*
 * Wraps a value of any type T as one row of a multi-type list. getItemType tells the adapter
 * whether the row is a header or an entry, and pinnedHeaderName gives the group label. The label
 * is stored on entry rows as well as header rows.
 */
package com.renrerio.live.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a list with pinned letter headers: itemType 1 = header, 2 = entry holding data.
 */
public class PinnedHeaderEntity<T> implements MultiItemEntity {
    private T data;
    private int itemType;
    private String pinnedHeaderName;

    public PinnedHeaderEntity(T data, int itemType, String pinnedHeaderName) {
        this.data = data;
        this.itemType = itemType;
        this.pinnedHeaderName = pinnedHeaderName;
    }

    public T getData() {
        return data;
    }

    public String getPinnedHeaderName() {
        return pinnedHeaderName;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

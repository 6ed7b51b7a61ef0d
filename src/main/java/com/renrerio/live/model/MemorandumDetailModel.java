/*
 * Wraps a room's memos as a list of MemoranContentBean objects, returned as stored.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * The memos of one room.
 */
public class MemorandumDetailModel {
    private List<MemoranContentBean> content;

    public List<MemoranContentBean> getContent() {
        return content;
    }
}

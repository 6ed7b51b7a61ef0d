/*
 * Holds only a list of MemoranContentBean under content. It is null until filled and returned by
 * reference.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * The memos this user wrote in a room.
 */
public class Interact_memorandumModel {
    private List<MemoranContentBean> content;

    public List<MemoranContentBean> getContent() {
        return content;
    }
}

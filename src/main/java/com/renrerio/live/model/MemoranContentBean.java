/*
 * One memo record, read only through getters; nothing in the class assigns its fields.
 */
package com.renrerio.live.model;

import java.util.ArrayList;

/**
 * One memo: its text and pictures.
 */
public class MemoranContentBean {
    private String content;
    /**
     * The stored ArrayList itself is returned, so adding a picture through it changes this memo.
     */
    private ArrayList<String> imageList;
    private String recordId;

    public String getContent() {
        return content;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getRecordId() {
        return recordId;
    }
}

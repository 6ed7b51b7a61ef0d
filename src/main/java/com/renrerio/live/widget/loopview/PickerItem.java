/*
 * Holds one picker entry: a display text and an id, both fixed after construction and null when
 * built with the no-argument constructor. PickerScrollView draws getContent() and
 * setSelected(String) matches on it.
 */
package com.renrerio.live.widget.loopview;

import java.io.Serializable;

/**
 * 选择器显示项
 */
public class PickerItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private String id;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public PickerItem(String content, String id) {
        this.content = content;
        this.id = id;
    }

    public PickerItem() {

    }

    @Override
    public String toString() {
        return "Pickers{" +
                "showContent='" + content + '\'' +
                ", showId='" + id + '\'' +
                '}';
    }
}

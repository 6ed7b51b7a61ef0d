/*
 * Wraps a list of PptListBean entries in content. It is readable only through its getter and is
 * null until filled.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * The pages of the presentation a room switched to.
 */
public class SwitchPptModel {
    private List<PptListBean> content;

    public List<PptListBean> getContent() {
        return content;
    }
}

/*
 * Wraps a settable list under content whose element type declares no fields, so an entry carries
 * nothing beyond its place in the list.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Majors offered for an education entry.
 */
public class MajorModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Stores the reference as given; passing null clears it.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {
    }
}

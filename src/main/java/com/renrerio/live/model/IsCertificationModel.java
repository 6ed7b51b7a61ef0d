/*
 * Wraps a single int under content; if never filled it reads 0, which is not the certified value.
 */
package com.renrerio.live.model;

/**
 * Whether this user is certified: content 1 = yes.
 */
public class IsCertificationModel {
    private int content;

    public int getContent() {
        return content;
    }
}

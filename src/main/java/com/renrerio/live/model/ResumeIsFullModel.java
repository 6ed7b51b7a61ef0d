/*
 * Wraps a single boolean, which is false until it is filled.
 */
package com.renrerio.live.model;

/**
 * Whether this student's resume is complete.
 */
public class ResumeIsFullModel {
    private boolean content;

    public boolean isContent() {
        return content;
    }
}

/*
 * Wraps the single String that a file upload returns, read through getContent.
 */
package com.renrerio.live.model;

/**
 * The answer of a file upload: content is the file's id or address.
 */
public class PostFileModel {
    private String content;

    public String getContent() {
        return content;
    }
}

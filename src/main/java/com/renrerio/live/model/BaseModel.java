/*
 * Holds only content and has no setter; content is null when the reply has none.
 */
package com.renrerio.live.model;

/**
 * An answer whose content is one string (the address of an uploaded file).
 */
public class BaseModel {
    private String content;

    public String getContent() {
        return content;
    }
}

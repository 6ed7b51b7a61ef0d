/*
 * Wraps a list of day strings in whatever format the source uses; nothing here parses them.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * The days of a month that have schedules.
 */
public class RichengHaveTripModel {
    private List<String> content;

    public List<String> getContent() {
        return content;
    }
}

/*
 * Holds one page of watched lives as ContentEntity rows. Each row has a room name and a start date
 * kept as a string, not parsed.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * The lives a user watched; more is nonzero while further pages exist.
 */
public class UsersFootprintsModel {
    private List<ContentEntity> content;
    /**
     * Reads 0 when absent, so a missing value means no further pages.
     */
    private int more;

    public List<ContentEntity> getContent() {
        return content;
    }

    public int getMore() {
        return more;
    }

    public static class ContentEntity {
        private String roomName;
        private String startDate;

        public String getRoomName() {
            return roomName;
        }

        public String getStartDate() {
            return startDate;
        }
    }
}

/*
 * One presentation page with its picture address, uuid and current-page flag; Serializable, so a
 * page can be passed whole.
 */
package com.renrerio.live.model;

import java.io.Serializable;

/**
 * A page of a presentation; isCurrentPage 1 = the page on show.
 */
public class PptListBean implements Serializable {
    private int isCurrentPage;
    private String picUrl;
    private String uuid;

    public int getIsCurrentPage() {
        return isCurrentPage;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUuid() {
        return uuid;
    }
}

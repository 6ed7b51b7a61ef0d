/*
 * Pairs a label with an address, both fixed at construction and never changed afterwards. Only the
 * url is readable from outside, through getUrl.
 */
package com.renrerio.live.model;

/**
 * One source of a video player: a label ("清晰", a title, ...) and the address.
 */
public class SwitchVideoModel {
    private String name;
    private String url;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

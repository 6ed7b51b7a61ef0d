/*
 * Holds a list of id and name pairs; the list and each pair's fields all have setters, so a result
 * can be built or edited in code as well as read.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * The areas of a city.
 */
public class GetAreaModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

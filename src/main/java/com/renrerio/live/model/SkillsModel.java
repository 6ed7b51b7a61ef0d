/*
 * Holds the selectable skills as a list of ContentBean pairs, each an int id with a display name.
 * There are only getters, so entries are read-only here.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Skill tags to pick from.
 */
public class SkillsModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

/*
 * Holds a list of positions to pick from, whose selection state is an int changed in place through
 * setSelected.
 */
package com.renrerio.live.model;

import java.util.List;

/**
 * Positions to pick from; selected 1 = picked.
 */
public class PositionListModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private int id;
        private String name;
        /**
         * An int, so a row reads as not picked (0) until setSelected(1) is called.
         */
        private int selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }
}

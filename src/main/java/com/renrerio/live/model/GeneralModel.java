/*
 * Both fields are set once by the constructor and have no setters, so a pair never changes after
 * it is built.
 */
package com.renrerio.live.model;

/**
 * An id and a name, the items of the pickers in the recruiting screens.
 */
public class GeneralModel {
    private int id;
    private String name;

    public GeneralModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

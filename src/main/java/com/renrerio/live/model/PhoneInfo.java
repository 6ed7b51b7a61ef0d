/*
 * Pairs a contact name with a number, both set only by the constructor since there are no setters;
 * Serializable, so a contact can be passed whole.
 */
package com.renrerio.live.model;

import java.io.Serializable;

/**
 * A contact of the phone's address book.
 */
public class PhoneInfo implements Serializable {
    private String name;
    private String number;

    public PhoneInfo(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}

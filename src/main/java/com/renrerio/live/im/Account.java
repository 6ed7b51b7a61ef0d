/*
 * One static field shared by the whole process; each setUserName call replaces the previous name.
 */
package com.renrerio.live.im;

/**
 * The IM (NIM) account of the signed-in user, set at login before the IM login starts.
 */
public class Account {

    private static String userName;

    public static void setUserName(String name) {
        userName = name;
    }
}

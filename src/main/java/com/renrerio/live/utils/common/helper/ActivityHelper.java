/*
 * Static wrappers that let a screen register itself in the ActivityStack singleton with a single
 * call. Removal is not done here; it goes through ActivityStack.removeActivity.
 */
package com.renrerio.live.utils.common.helper;

import android.app.Activity;

import com.renrerio.live.utils.ActivityStack;

/**
 * Registers a screen in the app's {@link ActivityStack}, so that logout and exit close it too.
 * The four names are the same call; registering twice keeps one entry.
 */
public class ActivityHelper {

    public static void attach(Activity activity) {
        ActivityStack.getInstance().addActivity(activity);
    }

    public static void setup(Activity activity) {
        attach(activity);
    }

    public static void init(Activity activity) {
        attach(activity);
    }

    public static void addActivity(Activity activity) {
        attach(activity);
    }
}

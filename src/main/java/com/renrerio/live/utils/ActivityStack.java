/*
 * Singleton list of the live activities, kept in creation order. addActivity and removeActivity
 * keep it current; finishAll closes every entry, and exitApp also ends the process.
 */
package com.renrerio.live.utils;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities of the app, oldest first. Activities add themselves when created and remove
 * themselves when destroyed, so the whole app can be closed at once (logout, exit).
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** Adding an activity that is already held does nothing. */
    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every held activity and forgets them. */
    public static void finishAll() {
        // The list is copied and cleared before any finish() call. removeActivity calls made as
        // those screens are destroyed then find nothing left and cannot disturb the loop.
        List<Activity> open = new ArrayList<>(INSTANCE.activities);
        INSTANCE.activities.clear();
        for (Activity activity : open) {
            // Screens already closing are skipped, so finish() is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Closes every screen, then ends the process. */
    public static void exitApp() {
        finishAll();
        // finish() only requests closing, so the process may be killed before those screens'
        // onDestroy runs.
        Process.killProcess(Process.myPid());
    }
}

/* Stand-in for SuperCalendar's Utils (the library is not served): the marked days ("y-m-d" keys) the
   day renderers read, and the slide of the list under the calendar between month and week height. */
package com.ldf.calendar;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;

import java.util.HashMap;

public final class Utils {

    private static HashMap<String, String> markData = new HashMap<>();

    private Utils() {
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data;
    }

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    /** Moves the list so that its top sits y pixels below the top of the parent, over duration ms. */
    public static void scrollTo(CoordinatorLayout parent, RecyclerView child, int y, int duration) {
        child.animate().translationY(y - child.getTop()).setDuration(duration).start();
    }
}

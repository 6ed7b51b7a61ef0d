/*
 * Adds up the measured heights of all of a ListView's adapter rows and the dividers between them,
 * giving the height the list needs to show every row without scrolling.
 */
package com.renrerio.live.yafei.utils;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListUtils {

    /**
     * Height the list needs to show all its rows at once: every row measured at its own height,
     * plus the dividers between them. 0 without an adapter.
     */
    public static int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh row view is built for each position, with no recycling. It is measured with
            // no width or height limit, so it takes its own natural size.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // Three rows of 100 px with a 2 px divider give 300 + 2*2 = 304. An empty adapter gives 0
        // because max keeps the divider count at zero. The list's padding is not added.
        return height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
    }
}

/*
 * Lays out every adapter item side by side in a LinearLayout inside a horizontal scroll view.
 * setAdapter and both data notifications call fill, which discards and rebuilds all item views.
 * Nothing is recycled, so the cost of each rebuild grows with the item count. The click listener
 * is read at tap time, so it may be set before or after the adapter.
 */
package com.renrerio.live.widget.flexiblerv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * One scrolling row of the adapter's views. The row is rebuilt whenever the adapter's data
 * changes; a tap on an item reaches the item click listener with its position (the AdapterView
 * argument is null).
 */
public class HorizontalListView extends HorizontalScrollView {

    private LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener listener;
    /**
     * A single final instance, so the same observer that was registered can be unregistered from
     * the old adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops a replaced adapter from rebuilding this row on its later data
        // changes.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    private void fill() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Captured per item so each click reports its own index; e.g. tapping the third item
            // gives position 2 and the adapter's id for 2.
            final int position = i;
            // convertView is always null, so the adapter creates a fresh view for every item on
            // every rebuild.
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }
}

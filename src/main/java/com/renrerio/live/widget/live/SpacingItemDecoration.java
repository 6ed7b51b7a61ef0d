/*
 * Adds a bottom gap between RecyclerView items: every item except the last gets spacing pixels
 * below it, and with skipFirst the first item gets no gap either.
 */
package com.renrerio.live.widget.live;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrerio.live.utils.display.DensityUtils;

/**
 * 描述:为item设置底部间距, 最后一项没有间距, 可选第一项也没有间距
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing; // 边距
    private boolean skipFirst;  // 跳过第一条

    public SpacingItemDecoration(int spacing) {
        this.spacing = DensityUtils.dp2px(spacing);
    }

    public SpacingItemDecoration(int spacing, boolean skipFirst) {
        this.spacing = DensityUtils.dp2px(spacing);
        this.skipFirst = skipFirst;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);  // item position
        // The last index comes from the adapter count, so in a one-item list that item is both
        // first and last and gets no gap.
        int lastPosition = parent.getAdapter().getItemCount() - 1;
        if (skipFirst && position == 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (position == lastPosition) {
            outRect.set(0, 0, 0, 0);
        } else {
            // 设置底部间距
            outRect.set(0, 0, 0, spacing);
        }
    }
}

/*
 * ItemTouchHelper callback that lets images in the grid be dragged to reorder them, or deleted by
 * dropping them near the bottom edge. During a drag, onMove swaps entries in both lists and
 * notifies the adapter. onChildDraw tracks whether the dragged row is over the delete band, and
 * clearView acts on the last tracked state once the finger lifts. The listener is told to show the
 * band when a drag starts, and to hide it and reset when the drag ends.
 */
package com.renrerio.live.util;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drag handling for the post's image grid. A dragged image swaps places with the ones it passes
 * (never with the "+" tile, the last entry); dropped on the band at the bottom of the list it is
 * removed. The two lists (shown paths and original paths) are kept in the same order.
 */
public class SwipeDeleteCallback extends ItemTouchHelper.Callback {

    /** Height of the delete band at the bottom of the list, in dp. */
    private static final int DELETE_BAND_DP = 50;

    /** What the screen shows while an image is dragged. */
    public interface ItemSwipeListener {
        /** The delete band is shown while a drag lasts. */
        void setDeleteVisible(boolean visible);

        /** True while the dragged image is over the delete band. */
        void setDeleteHighlight(boolean highlight);

        /** The drag ended and the list may have changed. */
        void reset();
    }

    private final PhotoAdapter adapter;
    private final ArrayList<String> displayPaths;
    private final ArrayList<String> imagePaths;
    private ItemSwipeListener listener;
    /**
     * Last computed over/not-over state. clearView uses it to decide whether to delete, then
     * resets it so the next drag starts outside the band.
     */
    private boolean overDeleteBand;

    public SwipeDeleteCallback(PhotoAdapter adapter, ArrayList<String> displayPaths, ArrayList<String> imagePaths) {
        this.adapter = adapter;
        this.displayPaths = displayPaths;
        this.imagePaths = imagePaths;
    }

    /**
     * Must be set before the helper is attached. Drag start, every band crossing and drag end all
     * call listener without a null check.
     */
    public void setListener(ItemSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The "+" tile is the last entry of displayPaths; returning no flags means it can never be
        // picked up.
        if (viewHolder.getAdapterPosition() == displayPaths.size() - 1) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // The swipe flags are 0, so rows are only dragged, never swiped; onSwiped therefore stays
        // empty.
        return makeMovementFlags(dragFlags, 0);
    }

    /** Drags start from the screen's own long-press handling. */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Refusing a move onto the last slot keeps the "+" tile at the end. With 4 images plus the
        // tile (size 5), a target at position 4 is rejected.
        if (to == displayPaths.size() - 1) {
            return false;
        }
        // Both lists are swapped at the same indices, so each shown path stays paired with its
        // original path. The adapter must then be told of the move, or ItemTouchHelper and the
        // list fall out of step.
        Collections.swap(displayPaths, from, to);
        Collections.swap(imagePaths, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            listener.setDeleteVisible(true);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // isCurrentlyActive is false while the dropped row animates back, so the state freezes at
        // the moment the finger lifted.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            // The band is converted from dp to pixels on every frame. At density 3 it is 150 px,
            // so in a list 1200 px tall a row counts as over once its bottom edge plus the drag
            // offset reaches 1050.
            int band = (int) (DELETE_BAND_DP * recyclerView.getResources().getDisplayMetrics().density);
            boolean over = viewHolder.itemView.getBottom() + dY >= recyclerView.getHeight() - band;
            // The listener is called only when the state flips, not on every frame.
            if (over != overDeleteBand) {
                overDeleteBand = over;
                listener.setDeleteHighlight(over);
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The position is read again here because earlier moves changed it. A negative value means
        // the row is no longer in the adapter, and nothing is removed. The upper bound keeps the
        // "+" tile from ever being deleted.
        int position = viewHolder.getAdapterPosition();
        if (overDeleteBand && position >= 0 && position < displayPaths.size() - 1) {
            displayPaths.remove(position);
            imagePaths.remove(position);
            adapter.notifyItemRemoved(position);
        }
        overDeleteBand = false;
        listener.setDeleteHighlight(false);
        listener.setDeleteVisible(false);
        listener.reset();
    }
}

/*
 * A vertical picker wheel that draws WheelAdapter items around a fixed centre band. The shown
 * position is initPosition plus totalScrollY pixels; drags change that scroll directly, taps shift
 * it, and flings change it through a FlingTask. Animations run on one shared daemon scheduler and
 * post messages 1000 and 3000 to a ScrollHandler, 3000 being the selection report. Only one future
 * runs per wheel, since every new animation or touch first cancels the previous one.
 */
package com.renrerio.live.pickers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renrerio.live.pickers.adapter.WheelAdapter;
import com.renrerio.live.pickers.common.FlingTask;
import com.renrerio.live.pickers.common.ScrollHandler;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Vertical wheel of text items. The selected item sits in the middle band; dragging moves
 * totalScrollY, a fling runs a FlingTask, and every stop is finished by a smooth scroll that
 * snaps to the nearest item and then reports it through the listener.
 */
public class WheelView extends View {

    public enum ActionType {
        CLICK, FLING, DRAG
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;
    /**
     * One daemon thread serves every wheel, so the tasks of all wheels run one after another and
     * never keep the process alive.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "wheel-scroll");
            thread.setDaemon(true);
            return thread;
        }
    });

    public Handler handler;
    /**
     * Pixels scrolled away from initPosition. Positive values move toward later items, because
     * dragging the finger up increases it.
     */
    public float totalScrollY;
    public boolean isLoop = true;
    public float itemHeight;
    /**
     * Index of the item that is centred when totalScrollY is 0.
     */
    public int initPosition;

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private String label;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(16 * density);
        textPaint.setColor(0xFFAAAAAA);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(17 * density);
        centerPaint.setColor(0xFF333333);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(density);
        // 40 dp per row; with five visible rows the measured height is 200 dp.
        itemHeight = 40 * density;
        handler = new ScrollHandler(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                // Any running snap or fling is cancelled first. The FlingTask then runs every 5 ms
                // with the vertical velocity.
                future = EXECUTOR.scheduleWithFixedDelay(new FlingTask(WheelView.this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Setting a new adapter always returns the wheel to the first item with zero scroll.
        setCurrentItem(0);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    /**
     * Text drawn after the selected item, e.g. "年".
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCurrentItem(int index) {
        cancelFuture();
        int count = getItemsCount();
        // The index is clamped into the adapter's range, so 7 with 5 items becomes 4, and an empty
        // adapter gives 0. Resetting the scroll puts the whole position into initPosition.
        initPosition = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // For example, with initPosition 2, itemHeight 40 and totalScrollY 130, round(3.25) adds
        // 3, giving 5. With 4 items that wraps to 1 in loop mode and clamps to 3 otherwise.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            // Java's % keeps the sign, so -1 % 4 is -1. Adding count and taking % again gives 3.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        return index;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public void cancelFuture() {
        // This is also called from inside the snap task itself once it finishes. cancel(true) may
        // interrupt the running thread.
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Moves to the nearest whole item, then reports the selection (message 3000).
     */
    public void smoothScroll(ActionType action) {
        cancelFuture();
        // The offset into the current row, kept in [0, itemHeight) even when the scroll is
        // negative.
        float offset = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        // This snaps to the nearer row edge, with itemHeight 40. Scroll 130 has offset 10, so it
        // moves -10 to 120. Scroll 150 has offset 30, so it moves +10 to 160. The cast drops
        // fractions, which getCurrentItem's rounding absorbs.
        final int target = (int) (offset > itemHeight / 2 ? itemHeight - offset : -offset);
        future = EXECUTOR.scheduleWithFixedDelay(new TimerTask() {
            private int remaining = target;

            @Override
            public void run() {
                // Each tick moves 10% of what is left, truncated, and at least one pixel in the
                // right direction so the animation always ends. Remaining 30 steps 3, and
                // remaining -15 steps -1.
                int step = (int) (remaining * 0.1f);
                if (step == 0) {
                    step = remaining < 0 ? -1 : 1;
                }
                // Within one pixel, the rest is applied at once and the task cancels itself. Only
                // then is 3000 posted, so the selection is reported once, after snapping.
                if (Math.abs(remaining) <= 1) {
                    totalScrollY += remaining;
                    cancelFuture();
                    handler.sendEmptyMessage(1000);
                    handler.sendEmptyMessage(3000);
                    return;
                }
                totalScrollY += step;
                remaining -= step;
                handler.sendEmptyMessage(1000);
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    public void onItemSelected() {
        if (listener != null) {
            listener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height; resolveSize still honours an exact or smaller parent
        // limit.
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float bandTop = centerY - itemHeight / 2;
        canvas.drawLine(0, bandTop, getWidth(), bandTop, linePaint);
        canvas.drawLine(0, bandTop + itemHeight, getWidth(), bandTop + itemHeight, linePaint);
        if (count == 0) {
            return;
        }
        // floor, not a cast, keeps offset non-negative. Scroll -50 with height 40 gives whole -2
        // and offset 30.
        int whole = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - whole * itemHeight;
        // half is 3, so seven rows are drawn, one beyond each visible edge, so rows sliding in are
        // already painted.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + whole + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            // The row whose centre lies within half a row of the middle gets the dark paint and
            // the label. With offset 10, row 0 sits 10 px above the middle and qualifies.
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = center ? centerPaint : textPaint;
            String text = String.valueOf(adapter.getItem(index));
            if (center && label != null) {
                text = text + label;
            }
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Shifting by half of ascent plus descent centres the glyphs vertically on y instead
            // of putting the baseline there.
            canvas.drawText(text, getWidth() / 2f, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    private void keepInRange() {
        if (!isLoop) {
            // Without looping, the scroll is limited so the first through the last item can be
            // centred. With initPosition 2 of 5 items and height 40, the range is -80 to 80.
            float top = -initPosition * itemHeight;
            float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
            totalScrollY = Math.max(top, Math.min(totalScrollY, bottom));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports a fling, the UP event stops here, so this method does not
        // start a snap after a fling.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                // Stops parent scroll containers from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used so the drag distance is not affected by the
                // view's own position.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += dy;
                keepInRange();
                invalidate();
                break;
            // UP, CANCEL and any other action end by snapping to the nearest item.
            default:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap above or below the band moves by the tapped distance.
                    float distance = event.getY() - getHeight() / 2f;
                    // A touch shorter than 120 ms outside the centre band counts as a tap. A tap
                    // 90 px below the middle with height 40 rounds 2.25 to 2 and moves by 80 px.
                    if (event.getEventTime() - event.getDownTime() < 120 && Math.abs(distance) > itemHeight / 2) {
                        totalScrollY += Math.round(distance / itemHeight) * itemHeight;
                        keepInRange();
                        smoothScroll(ActionType.CLICK);
                        break;
                    }
                }
                smoothScroll(ActionType.DRAG);
                break;
        }
        return true;
    }
}

/*
 * Custom view that draws a recording volume meter of rising bars, lit from the left up to the
 * level last given. setLevel clamps the level and asks for a redraw, and onDraw paints every bar
 * from that stored level.
 */
package com.renrerio.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Volume meter shown while a voice message is recorded: 13 bars side by side, the first `level`
 * of them lit (level 0 to 13).
 */
public class AudioChatView extends View {

    private static final int BARS = 13;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;

    public AudioChatView(Context context) {
        super(context);
    }

    public AudioChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(int level) {
        // Out-of-range input is clamped: 20 becomes 13 and -3 becomes 0.
        this.level = Math.max(0, Math.min(level, BARS));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            paint.setColor(i < level ? 0xFF3A9EFB : 0x33999999);
            // Bar i is (i + 1) / 13 of the view's height, so the bars form a rising staircase from
            // left to right.
            float barHeight = getHeight() * (i + 1) / (float) BARS;
            // Each bar fills its slot less 20% on both sides. With a width of 130 the slot is 10,
            // so bar 0 spans x = 2 to x = 8.
            canvas.drawRect(i * slot + slot * 0.2f, getHeight() - barHeight, (i + 1) * slot - slot * 0.2f, getHeight(), paint);
        }
    }
}

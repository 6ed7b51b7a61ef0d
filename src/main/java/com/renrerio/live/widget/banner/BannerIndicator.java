/*
 * Paints the page dots of a banner onto a given canvas: one circle per page, the current one
 * opaque white and the rest half-transparent.
 */
package com.renrerio.live.widget.banner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws the banner's page dots: one per page, the current one opaque.
 */
public class BannerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param style 1 centres the dots at the bottom, 2 puts them at the bottom right
     */
    public void draw(Canvas canvas, int width, int height, int count, int current, int style, float radius) {
        if (count < 2) {
            return;
        }
        float gap = radius * 3;
        float total = gap * (count - 1);
        // Example: radius 3 gives a gap of 9. Four dots span 27. On a width of 300, centred dots
        // start at 136.5; with style 2 they start at 261, leaving 12 at the right. Any style other
        // than 2 centres.
        float startX = style == 2 ? width - total - radius * 4 : (width - total) / 2;
        float y = height - radius * 4;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(startX + i * gap, y, radius, paint);
        }
    }
}

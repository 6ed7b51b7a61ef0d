/*
 * Redraws itself every animation frame while visible. Each frame draws a full faint ring and a
 * quarter arc whose start angle advances, so the arc appears to spin.
 */
package com.renrerio.live.widget.progreebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading ring of the welcome screen: an arc turning round a faint circle while the view is
 * visible.
 */
public class SpecialProgressBarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;

    public SpecialProgressBarView(Context context) {
        this(context, null);
    }

    public SpecialProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // 3dp stroke, e.g. 9px at density 3.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the stroke, which is centred on the oval's edge,
        // inside the view.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x33FFFFFF);
        canvas.drawOval(oval, paint);
        paint.setColor(0xFF3A9EFB);
        // A 90-degree arc starting at angle; false leaves it unconnected to the centre.
        canvas.drawArc(oval, angle, 90, false, paint);
        if (getVisibility() == VISIBLE) {
            // 6 degrees a frame makes one turn every 60 frames, about a second at 60 frames per
            // second. The modulo keeps angle below 360.
            angle = (angle + 6) % 360;
            // Schedules the next frame. When this view's own visibility is not VISIBLE, the loop
            // stops until the view is drawn again.
            postInvalidateOnAnimation();
        }
    }
}

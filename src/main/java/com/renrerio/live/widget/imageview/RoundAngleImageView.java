/*
 * Clips the image drawing to a rounded rectangle that is rebuilt on each draw from the current
 * size, so the corners follow any resize.
 */
package com.renrerio.live.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose corners are clipped round, 5dp unless setRoundWidth says otherwise.
 */
public class RoundAngleImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float roundWidth;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 5dp, e.g. 10px at density 2.
        roundWidth = 5 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Corner radius in pixels.
     */
    public void setRoundWidth(int roundWidth) {
        // No density conversion is done here, unlike the constructor default.
        this.roundWidth = roundWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clip.addRoundRect(bounds, roundWidth, roundWidth, Path.Direction.CW);
        // The clip covers only the image drawn by super.onDraw. View draws the background before
        // onDraw, so the background is not rounded. restoreToCount keeps the clip from reaching
        // any later drawing.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

/*
 * Draws the image through one Matrix that holds fit scale, zoom and pan together. fit rebuilds the
 * matrix from scratch whenever the drawable or the view size changes. The gesture callbacks apply
 * relative post-operations on top of it. zoom tracks the multiplier over baseScale; it limits
 * pinching and decides whether dragging pans. onTouchEvent feeds every event to both detectors, so
 * pinches and taps are recognised side by side.
 */
package com.renrerio.live.widget.imageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen picture viewer: the image is fitted to the view, pinching zooms (1x to 4x),
 * dragging pans a zoomed image, a double tap toggles 1x/2x and a single tap closes the activity
 * set with setActivity.
 */
public class ZoomImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * The scale that fits the whole drawable inside the view; zoom multiplies on top of it.
     */
    private float baseScale = 1f;
    private float zoom = 1f;
    private Activity activity;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so zoom stays between 1 and 4. For example, at zoom 3 a
                // pinch factor of 1.5 is cut to 4/3, and zoom becomes 4.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), 4f / zoom));
                zoom *= factor;
                // Scaling about the pinch focus keeps the point under the fingers in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (activity != null) {
                    activity.finish();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, a factor of 1/zoom returns to 1x (e.g. 0.4 from 2.5). Otherwise
                // the factor is 2, doubling about the tapped point.
                float factor = zoom > 1f ? 1f / zoom : 2f;
                zoom *= factor;
                matrix.postScale(factor, factor, e.getX(), e.getY());
                // Back at 1x, the image is re-fitted so it is centred again, instead of staying
                // where the scale about the tap point left it.
                if (zoom <= 1f) {
                    fit();
                } else {
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom > 1f) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // negating them moves the image with the finger. Panning has no bounds.
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture resets the view to the fitted 1x state.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /**
     * Centres the image, scaled to fit inside the view.
     */
    private void fit() {
        Drawable drawable = getDrawable();
        // Before layout the view size is 0. In that case onSizeChanged calls fit again once the
        // view is sized.
        if (drawable == null || getWidth() == 0 || getHeight() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        // The smaller ratio keeps both sides inside the view; e.g. a 2000x1000 image in a
        // 1080x1920 view gets 0.54 and is drawn at 1080x540.
        baseScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        zoom = 1f;
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        // Centres the scaled image; in that example the offsets are 0 and (1920 - 540) / 2 = 690.
        matrix.postTranslate((getWidth() - dw * baseScale) / 2, (getHeight() - dh * baseScale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so the detectors see the whole gesture, including later pointers.
        return true;
    }
}

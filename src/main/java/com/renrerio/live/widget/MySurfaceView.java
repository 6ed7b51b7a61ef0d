/*
 * Shows a live camera preview on a surface clipped to rounded corners. The SurfaceHolder callbacks
 * drive the camera's life: surfaceCreated opens the default camera and binds it to this view's
 * holder, surfaceChanged starts the preview, and surfaceDestroyed releases the camera and clears
 * the field. The corner radius and an orientation value are read once, in the constructor.
 */
package com.renrerio.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renrerio.live.R;

import java.io.IOException;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private final SurfaceHolder holder;
    private static final String TAG = "GD>>>";
    private final int orientation;
    private final int cornerRadius;
    private Camera camera;

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Screen_Orientation);
        // Reads the first attribute of the Screen_Orientation styleable, with 0 as the default;
        // here the value is only logged.
        orientation = typedArray.getInteger(0, 0);
        Log.i(TAG, "mDimension: " + orientation);

        // getDimension converts the dp resource to pixels, and the cast drops any fraction.
        cornerRadius = (int) getResources().getDimension(R.dimen.dp_8);
    }

    @Override
    public void draw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CCW);
        // The rounded rectangle is intersected with any clip already set on the canvas before
        // super.draw.
        canvas.clipPath(path);
        super.draw(canvas);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The null check stops a repeated surfaceCreated from opening the camera while it is still
        // held.
        if (camera == null) {
            camera = Camera.open();
            try {
                camera.setPreviewDisplay(MySurfaceView.this.holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This runs after surfaceCreated, so the camera is already open and bound, and each size
        // or format change starts the preview again.
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.release();
            // Clearing the reference lets the next surfaceCreated reopen the camera.
            camera = null;
        }
    }
}

/*
 * Animation that resizes a view's layout width and height, from the view's size at initialization
 * to a target size, by rewriting its layout params each frame.
 */
package com.renrerio.live.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;


public class ResizeAnimation extends Animation {
    private int startWidth;
    private int targetWidth;
    private int startHeight;
    private int targetHeight;
    private View view;

    public ResizeAnimation(View view, int targetWidth, int targetHeight) {
        this.targetHeight = targetHeight;
        this.targetWidth = targetWidth;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend per frame: going from 100 to 300 at interpolated time 0.5 gives 100 +
        // (int)(200 * 0.5) = 200. The cast truncates toward zero.
        int newHeight = startHeight + (int) ((targetHeight - startHeight) * interpolatedTime);
        int newWidth = startWidth + (int) ((targetWidth - startWidth) * interpolatedTime);
        view.getLayoutParams().height = newHeight;
        view.getLayoutParams().width = newWidth;
        // Editing the params object alone does not re-measure the view, so a layout pass is
        // requested.
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        // The size passed in here before the first frame becomes the start size that the blend
        // moves away from.
        this.startHeight = height;
        this.startWidth = width;
        super.initialize(width, height, parentWidth, parentHeight);
    }
}

/*
 * ImageView whose frame animation, taken from its background drawable, runs while the view is
 * VISIBLE and stops when it is hidden; setVisibility starts or stops it before passing any change
 * to the superclass.
 */
package com.renrerio.live.widget.live;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 音频动画
 */

public class AudioAnimateView extends ImageView {

    /**
     * Field initializers run after the superclass constructor, so this reads the background
     * already set from the XML attributes.
     */
    AnimationDrawable frameAnimation = ((AnimationDrawable) getBackground());

    public AudioAnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioAnimateView(Context context) {
        super(context);
    }

    @Override
    public void setVisibility(int visibility) {

        switch (visibility) {
            case VISIBLE:
                // Start is posted to the view's message queue, so it runs later on the UI thread,
                // and only if not already running.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!frameAnimation.isRunning()){
                            frameAnimation.start();
                        }
                    }
                });
                break;
            case INVISIBLE:
            case GONE:
                if (frameAnimation.isRunning()){
                    frameAnimation.stop();
                }
                break;
        }
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
        }
    }
}

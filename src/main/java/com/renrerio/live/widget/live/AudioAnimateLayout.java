/*
 * Wraps an inflated layout_audio_animate view, centred in this RelativeLayout over the bg
 * drawable, and ties that child's visibility to the layout's own. setVisibility pushes each change
 * down at once, and a pre-draw listener repeats the same mapping before every frame. A GONE or
 * INVISIBLE layout leaves the child INVISIBLE, so the child keeps its measured size.
 */
package com.renrerio.live.widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.renrerio.live.R;

/**
 * 描述：动画布局
 * <br/>
 */
public class AudioAnimateLayout extends RelativeLayout {

    View animateView;

    public AudioAnimateLayout(Context context) {
        super(context);
        initView(context);
    }

    public AudioAnimateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null root, so the XML root's layout params are dropped and the centred
        // WRAP_CONTENT params built below take their place.
        this.animateView = LayoutInflater.from(context).inflate(R.layout.layout_audio_animate, null);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(animateView, params);
        setBackgroundResource(R.drawable.bg);
        // Returning true lets every frame draw; the listener only re-applies the visibility
        // mapping.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (getVisibility() == VISIBLE){
                    animateView.setVisibility(VISIBLE);
                }else {
                    animateView.setVisibility(INVISIBLE);
                }
                return true;
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // The superclass is called only on a real change, but the child is still updated below, so
        // a repeated call re-syncs it.
        if (getVisibility()!=visibility){
            super.setVisibility(visibility);
        }
        switch (visibility){
            case View.VISIBLE:
                animateView.setVisibility(VISIBLE);
                break;
            case View.GONE:
            case View.INVISIBLE:
                animateView.setVisibility(INVISIBLE);
                break;
        }
    }

}

/*
 * Supplies BaseQuickAdapter with the animators played on each row as it appears.
 */
package com.renrerio.live.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.chad.library.adapter.base.animation.BaseAnimation;

/**
 * Item load animation for the lists: the row grows from 80% to full size while fading in.
 */
public class LoadAnimation implements BaseAnimation {

    @Override
    public Animator[] getAnimators(View view) {
        // Returns the three animators together. Scale starts at 0.8 and alpha at 0, so the row
        // begins smaller and invisible.
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        };
    }
}

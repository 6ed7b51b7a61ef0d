/*
 * Implements all five callbacks as empty methods, so an anonymous subclass overrides only the ones
 * it needs. An override needs no super call because the base bodies do nothing.
 */
package com.renrerio.live.listener;

import android.transition.Transition;

/**
 * A {@link Transition.TransitionListener} whose callbacks do nothing, so a screen overrides only
 * the ones it needs (mostly {@link #onTransitionEnd}).
 */
public class TransitionEndListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}

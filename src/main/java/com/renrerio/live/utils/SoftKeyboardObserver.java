/*
 * Watches an activity's window for the soft keyboard opening or closing and reports the change to
 * a listener. observe builds an observer that holds the activity weakly and attaches a global
 * layout listener to its decor view. That listener keeps the last keyboard height and visibility
 * between layouts and calls back only when visibility flips.
 */
package com.renrerio.live.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * 软键盘状态变化监听器
 */

public class SoftKeyboardObserver {

    private WeakReference<Activity> activityRef;
    private KeyboardListener listener;

    private SoftKeyboardObserver(Activity activity, KeyboardListener listener){
        activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    public void attachLayoutListener(){
        if (listener == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        setListener(listener);
        final View decorView = activity.getWindow().getDecorView();
        // The layout listener holds decorView and this observer, so both stay alive as long as it
        // remains registered.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int lastKeyboardHeight = -1;
            Rect visibleFrame = new Rect();
            boolean wasVisible = false;

            @Override
            public void onGlobalLayout() {
                visibleFrame.setEmpty();
                decorView.getWindowVisibleDisplayFrame(visibleFrame);//Retrieve the current rectangle in which the window view would like to be visible
                int visibleHeight = visibleFrame.height();
                int louTuHeight = decorView.getHeight();
                // Keyboard height is the decor view height minus the visible frame height, for
                // example 1920 - 1000 = 920.
                int keyboardHeight = louTuHeight - visibleHeight;
                //取前后两次的键盘高度比较
                if (lastKeyboardHeight != keyboardHeight) {
                    // The keyboard counts as shown when under 75% of the decor view stays visible:
                    // 1000 of 1920 is about 0.52, so it is shown. A height change with no flip
                    // only updates lastKeyboardHeight and does not call back.
                    boolean isVisible = ((1.0f * visibleHeight / (1.0f * louTuHeight)) * 1.0f) < 0.75f;
                    if (isVisible != wasVisible) {
                        //回调状态监听器
                        listener.onKeyboardChanged(keyboardHeight, isVisible);
                        wasVisible = isVisible;
                    }
                    lastKeyboardHeight = keyboardHeight;
                }
            }
        });
    }

    public static void observe(Activity activity, KeyboardListener listener) {
        SoftKeyboardObserver observer = new SoftKeyboardObserver(activity,listener);
        observer.attachLayoutListener();
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardChanged(int keyboardHeight, boolean visible);
    }
}

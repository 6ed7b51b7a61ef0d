/*
 * Static helpers that style the system status bar for an Activity's window. They set its colour,
 * switch to dark icons, or let the page draw under a black bar at a given alpha. They also report
 * the bar's height. Each one changes the window directly, and does nothing on releases older than
 * the one it checks for. setColor, apply and applyStatusBarStyle only forward to the colour and
 * light-mode methods.
 */
package com.renrerio.live.utils.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours of the system status bar and its height.
 */
public class StatusBarUtils {

    /** Height of the status bar in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension by name. An id of 0 means the
        // platform has none, so 0 is returned.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Android ignores setStatusBarColor while FLAG_TRANSLUCENT_STATUS is set and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is unset. Both flags are changed first so the
            // colour takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Same as setStatusBarColor.
     */
    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /** Dark status bar icons (for light bars), where the system supports it. */
    public static void setStatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // ORed into the current flags so that flags set elsewhere, such as the fullscreen
            // layout flags from setStatusBarTint, are kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Same as setStatusBarLightMode.
     */
    public static void apply(Activity activity) {
        setStatusBarLightMode(activity);
    }

    /**
     * Same as setStatusBarLightMode.
     */
    public static void applyStatusBarStyle(Activity activity) {
        setStatusBarLightMode(activity);
    }

    /**
     * Lets the page draw under the status bar, which is tinted black at the given alpha (0-255).
     * A non-null offsetView is moved down by the status bar height so it stays below the bar;
     * pages that reserve the space with their own placeholder view pass null.
     */
    public static void setStatusBarTint(Activity activity, int alpha, View offsetView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content start at the very top of the screen, under the bar.
        // LAYOUT_STABLE keeps the insets the same when bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Only the alpha varies. 0 gives a fully clear bar, 128 a half-black bar and 255 a solid
        // black one.
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        // A view without margin layout params is left where it is.
        if (offsetView != null && offsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) offsetView.getLayoutParams();
            lp.topMargin += getStatusBarHeight(activity);
            offsetView.setLayoutParams(lp);
        }
    }
}

/*
 * All dp conversions go through toPx, and the dpToPx names forward to the dp2px ones. The status
 * bar helpers change only window flags and colour, and setStatusBar is another name for
 * setStatusBarTransparent.
 */
package com.renrerio.live.utils.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * dp to pixel conversion and the screen width. The one-argument forms use the system display
 * metrics, the Context forms those of the given context.
 */
public class DensityUtils {

    /** Width of the screen in pixels, read once when the class loads. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int dp2px(float dp) {
        return toPx(Resources.getSystem(), dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(context.getResources(), dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    private static int toPx(Resources resources, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 2.75, 10 dp is
        // 27.5, and adding 0.5 gives 28.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    /**
     * Lets the content draw under a transparent status bar (for pages whose header image runs to
     * the top edge).
     */
    public static void setStatusBarTransparent(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A translucent status flag would override the colour set below, so it is cleared.
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets the content start at the top of the screen, under the bar.
            // LAYOUT_STABLE keeps the reported insets the same whether or not the system bars are
            // shown.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Before Lollipop the bar colour cannot be set, so a translucent bar is the nearest
            // option.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBar(Window window) {
        setStatusBarTransparent(window);
    }
}

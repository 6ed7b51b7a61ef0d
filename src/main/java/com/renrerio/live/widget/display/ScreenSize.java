/*
 * Caches the default display's width and height in static fields the first time each one is
 * requested. After that, calls return the cached value without reading the display.
 */
package com.renrerio.live.widget.display;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;


public class ScreenSize {
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    private static float cachedScale = 0f;

    private static int cachedOffset = 0;

    private static int cachedCount = 0;

    public static int getScreenWidth(Context context) {
        // Zero marks a value not read yet. The width is fetched once per process and is not
        // refreshed on rotation, so it reflects the orientation at the first call.
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            screenWidth = display.getWidth();
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        // Same lazy read as the width, cached independently, so the two values may be taken at
        // different times.
        if (screenHeight == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            screenHeight = display.getHeight();
        }
        return screenHeight;
    }


}

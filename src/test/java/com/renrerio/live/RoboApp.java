package com.renrerio.live;

import com.renrerio.live.app.ZrApplication;

/**
 * The app under Robolectric: Robolectric leaves the native library folder unset, which Fresco's
 * SoLoader reads at start; point it at the app's data folder, then start as the app does.
 */
public class RoboApp extends ZrApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir;
        super.onCreate();
    }
}

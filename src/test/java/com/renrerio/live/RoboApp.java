/*
 * Adjusts process state that the app's own start-up depends on, then hands over to it; both
 * adjustments must come before super.onCreate.
 */
package com.renrerio.live;

import com.renrerio.live.app.ZrApplication;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app under Robolectric: Robolectric leaves the native library folder unset, which Fresco's
 * SoLoader reads at start; point it at the app's data folder, then start as the app does. Each test
 * is a new process, so the default EventBus starts afresh too: the screens of earlier tests stay
 * registered on the old one and hear nothing of this test.
 */
public class RoboApp extends ZrApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir;
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // For a static field the instance argument is ignored, and a null defaultInstance
            // makes the next EventBus.getDefault() build a new bus.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Runs last so that whatever the app's start-up does with the default bus or the native
        // library folder sees the values set above.
        super.onCreate();
    }
}

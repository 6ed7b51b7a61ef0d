/*
 * Walks the app from its launcher, printing each screen's class name and visible texts, and stops
 * once AppRunner.next returns null; it asserts nothing.
 */
package com.renrerio.live;

import android.app.Activity;

import com.renrerio.live.activity.WelcomeActivity_schema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher under Robolectric, with the backend stand-in on a loopback port,
 * and prints each screen it reaches. Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + AppRunner.backend().url());
        Activity screen = Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get();
        while (screen != null) {
            System.out.println("screen: " + screen.getClass().getSimpleName() + " " + AppRunner.texts(screen));
            screen = AppRunner.next(screen);
        }
    }
}

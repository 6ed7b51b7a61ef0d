/* Stand-in for the Baidu speech SDK's factory (the SDK is not served): makes the stand-in event
   manager for "asr". */
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {

    /**
     * Ignores both arguments, where the SDK picks the manager by name.
     */
    public static EventManager create(Context context, String name) {
        return new EventManager();
    }
}

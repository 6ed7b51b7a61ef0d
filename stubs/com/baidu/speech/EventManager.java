/* Stand-in for the Baidu speech SDK's event manager (the SDK is not served and no recognizer can be
   reached here): commands are accepted, and a started recognition ends at once, on the main thread,
   with an "asr.finish" error event and then "asr.exit"; no text is ever recognized. */
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EventManager {

    private final List<EventListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        if (!"asr.start".equals(name)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String error = "{\"error\":2,\"desc\":\"speech recognition service not available\"}";
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onEvent("asr.finish", error, null, 0, 0);
                    listener.onEvent("asr.exit", "{}", null, 0, 0);
                }
            }
        });
    }
}

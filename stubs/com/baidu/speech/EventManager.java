/* Stand-in for the Baidu speech SDK's event manager (the SDK is not served and no recognizer can be
   reached here). The microphone is the queue speak() fills: a started recognition ("asr.start")
   hears the next sentence said and reports it on the main thread as the SDK does, a partial result
   ("asr.partial", partial_result), the final one (final_result), then "asr.finish" and "asr.exit".
   With nothing said it ends with an "asr.finish" error event and then "asr.exit". Other commands are
   accepted; "asr.cancel" stops a recognition that has not reported yet. */
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EventManager {

    private static final LinkedList<String> SAID = new LinkedList<>();
    private final List<EventListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable running;

    /** What the person says next into the phone's microphone. */
    public static synchronized void speak(String sentence) {
        SAID.add(sentence);
    }

    private static synchronized String heard() {
        return SAID.poll();
    }

    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Only "asr.start" and "asr.cancel" do anything here, while the SDK also acts on "asr.stop". A
     * real start also reports "asr.ready", "asr.begin" and "asr.end" around the results, and this
     * stub never sends them.
     */
    public void send(String name, String params, byte[] data, int offset, int length) {
        if ("asr.cancel".equals(name) && running != null) {
            mainHandler.removeCallbacks(running);
            running = null;
        }
        if (!"asr.start".equals(name)) {
            return;
        }
        running = new Runnable() {
            @Override
            public void run() {
                running = null;
                String sentence = heard();
                if (sentence == null) {
                    tell("asr.finish", "{\"error\":2,\"desc\":\"speech recognition service not available\"}");
                } else {
                    tell("asr.partial", result(sentence.substring(0, (sentence.length() + 1) / 2), "partial_result"));
                    tell("asr.partial", result(sentence, "final_result"));
                    tell("asr.finish", "{\"error\":0}");
                }
                tell("asr.exit", "{}");
            }
        };
        mainHandler.post(running);
    }

    private static String result(String text, String type) {
        try {
            return new JSONObject().put("results_recognition", new JSONArray().put(text))
                    .put("result_type", type).put("error", 0).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void tell(String name, String params) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(name, params, null, 0, 0);
        }
    }
}

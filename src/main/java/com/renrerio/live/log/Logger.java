/*
 * Sends error messages to Android's log with the subject as tag and, when a static Handler is
 * held, also posts them to it; the enabled flag silences both.
 */
package com.renrerio.live.log;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class Logger {
    private static Handler handler;
    private static boolean enabled = true;

    public static void error(String msg_subject, String msg_body) {
        log("ERROR", msg_subject, msg_body);
    }

    private static void log(String level, String msg_subject, String msg_body) {
        if (!enabled) return;

        if (level.equals("INFO")) {
            Log.i(msg_subject, msg_body);
        } else if (level.equals("ERROR")) {
            Log.e(msg_subject, msg_body);
        }
        if (handler != null) {
            Message message = Message.obtain();
            // Only the level and body reach the handler, e.g. "[ERROR]timeout\n"; the subject is
            // dropped.
            message.obj = "[" + level + "]" + msg_body + "\n";
            handler.sendMessage(message);
        }
    }
}

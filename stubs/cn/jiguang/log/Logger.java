/* Stand-in for JCore's logger (JCore is not served), used by cn.jiguang.net.HttpUtils: writes to the
   Android log. */
package cn.jiguang.log;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}

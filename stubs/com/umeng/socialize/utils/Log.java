/* Stand-in for Umeng share's log helper (the share SDK is not served): writes to the Android log. */
package com.umeng.socialize.utils;

public class Log {

    private static final String TAG = "umengsocial";

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}

/*
 * Toast helpers. showErrorCode appends the numeric code to a fixed failure prefix, so code 27
 * shows the prefix followed by 27.
 */
package com.renrerio.live.maputil;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the map search screen.
 */
public class MessageUtil {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Reports a failed AMap search by its result code. */
    public static void showErrorCode(Context context, int code) {
        showMessage(context, "搜索失败，错误码：" + code);
    }
}

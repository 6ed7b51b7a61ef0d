/*
 * Static storage settings shared app-wide: the QV root folder on external storage and a
 * string-to-integer map.
 */
package com.renrerio.live.utils;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储配置类
 */

public class StorageConfig {

    /**
     * 存储根目录路径
     */
    public static String storagePath = Environment.getExternalStorageDirectory() + "/QV/";

    public static Map<String,Integer> emojiResourceMap = new HashMap<>();
}

/*
 * Reports whether a path names an existing file or directory; a null path reads as not existing.
 */
package com.renrerio.live.utils.common;

import java.io.File;

public class FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}

/*
 * Creates the directory at the given path, with any missing parents, when it is not already a
 * directory.
 */
package com.renrerio.live.utils.file;

import java.io.File;

public class FileUtils {

    /** Makes sure the directory exists, creating it and its parents when missing. */
    public static void checkDir(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }
}

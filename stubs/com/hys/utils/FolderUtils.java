/* Stand-in for the com.hys.utils folder helper (no registry serves it): makes <storage root>/<folder>/<sub>. */
package com.hys.utils;

import java.io.File;

public class FolderUtils {

    public static boolean createFolder(String folder, String sub) {
        File dir = new File(new StoragePathUtils().getStoragePath() + folder + "/" + sub);
        return dir.isDirectory() || dir.mkdirs();
    }
}
